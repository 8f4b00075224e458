/*
 * Binds each BBTimeTableObj to a row that shows its days, time and command, with a check box for
 * fireUp. Checking or unchecking the box updates the rule object at once. It then sends the change
 * to the camera on a new thread through test_run.gHttpCmd, using a URL built from the camera IP
 * and the rule's index.
 */
package com.es.aries.ibabyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the camera's recording schedule rules; the check box turns a rule on or off on the
 * camera.
 */
public class ScheduleAdapter extends ArrayAdapter<BBTimeTableObj> {
	private final int resource;
	private final String cameraIP;

	public ScheduleAdapter(Context context, int resource, ArrayList<BBTimeTableObj> rules, String cameraIP) {
		super(context, resource, rules);
		this.resource = resource;
		this.cameraIP = cameraIP;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(resource, null);
		}
		final BBTimeTableObj rule = getItem(position);
		((TextView) v.findViewById(R.id.daysText)).setText(rule.ruleDays);
		((TextView) v.findViewById(R.id.timeText)).setText(rule.ruleTime);
		((TextView) v.findViewById(R.id.tv_intervalName)).setText(rule.ruleCommand);
		CheckBox enabled = (CheckBox) v.findViewById(R.id.cb_intervalStatus);
		// The old listener is removed before setChecked, so binding a recycled row does not send a
		// command for the previous rule's state.
		enabled.setOnCheckedChangeListener(null);
		enabled.setChecked(rule.fireUp);
		enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, final boolean isChecked) {
				rule.fireUp = isChecked;
				new Thread("ScheduleEnable") {
					public void run() {
						// For example, turning rule 2 off sends
						// /param.cgi?action=update&ScheduleRecord.Rule2.Enabled=0 after the camera
						// IP; the return value is ignored.
						test_run.gHttpCmd(cameraIP + "/param.cgi?action=update&ScheduleRecord.Rule" + rule.ruleIndex
								+ ".Enabled=" + (isChecked ? "1" : "0"));
					}
				}.start();
			}
		});
		return v;
	}
}
