/*
 * Groups one entry's index, time, command and enable strings with a days list.
 */
package com.es.aries.ibabyview;

import java.util.ArrayList;

public class RecordObject {

	public String index;
	public ArrayList<String> days;
	public String time;
	public String command;
	public String enable;
	
	public RecordObject (String index, String time, String command, String enable) {
		ArrayList<String> defalutArray = new ArrayList<String>();
		// Days start as a one-element list holding "-" rather than an empty list.
		defalutArray.add("-");
		
		this.index = index;
		this.days = defalutArray;
		this.time = time;
		this.command = command;
		this.enable = enable;
	}
}
