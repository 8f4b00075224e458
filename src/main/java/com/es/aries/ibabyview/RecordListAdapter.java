/*
 * Adapts a sparse array of string lists to list cells. Each cell shows a label and a thumbnail,
 * and the thumbnail is loaded through ImageLoader from the first string of the cell's list.
 */
package com.es.aries.ibabyview;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class RecordListAdapter extends BaseAdapter {

    private Activity activity;
    private SparseArray<ArrayList<String>> objects;
    private LayoutInflater inflater;
    private ImageLoader loader; 
    
    public RecordListAdapter(Activity a, Context context, SparseArray<ArrayList<String>> snapList) {
        activity = a;
        objects = snapList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loader = new ImageLoader(context);
    }

    public int getCount() {
        // Counts the keys in the sparse array; the list from parseRecordFile has one key, 0, so it
        // gives a single cell.
        return objects.size();
    }

    public Object getItem(int position) {
        // Looks up by key, not by index, so positions match only when the keys run 0, 1, 2 and so
        // on.
        return objects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        View vi = convertView;
        if(convertView == null)
        	vi = inflater.inflate(R.layout.record_cell, null);
        
        String[] text;
        // When the first entry is a jpg, the label comes from the second entry:
        // ["rec/a.jpg","rec/a.mp4"] gives "a.mp4". Otherwise the first entry's last path part is
        // used, with ".jpg" removed.
        if (objects.get(position).get(0).contains("jpg")) {
        	text = objects.get(position).get(1).split("/");
        }
        else {
        	text	= objects.get(position).get(0).split("/");
        }
        
        ((TextView)vi.findViewById(R.id.textView1)).setText(text[text.length-1].replace(".jpg", ""));
        loader.DisplayImage(objects.get(position).get(0), activity, (ImageView)vi.findViewById(R.id.imageView1));
        return vi;
    }
    
}
