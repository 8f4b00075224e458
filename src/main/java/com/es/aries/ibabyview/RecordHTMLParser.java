/*
 * Each method splits a directory-listing HTML page at the link-row prefix and keeps the segments
 * that don't start with "." or "<". It then cuts a fixed-length prefix from each kept segment.
 */
package com.es.aries.ibabyview;

import android.util.SparseArray;

import java.util.ArrayList;

public class RecordHTMLParser {

	public static ArrayList<String> parseRecordList(String html) {
		String[] temp = html.split("<TR><TD></TD><TD><A HREF=\"");
		ArrayList<String> objects = new ArrayList<String>();
		
		for (int i=0; i<temp.length; i++) {
			if (!temp[i].startsWith(".") && !temp[i].startsWith("putty") &&!temp[i].startsWith("<")) {
				// The three substrings join to the segment's first 8 characters, so "abcdefgh/..."
				// gives "abcdefgh"; a kept segment shorter than 8 characters throws.
				String target = temp[i].substring(0,4)+temp[i].substring(4,6)+temp[i].substring(6,8);
				objects.add(target);
			}
		}
		
		return objects;
	}
	
	public static ArrayList<String> parseRecordListHour(String html) {
		String[] temp = html.split("<TR><TD></TD><TD><A HREF=\"");
		ArrayList<String> objects = new ArrayList<String>();
		
		for (int i=0; i<temp.length; i++) {
			if (!temp[i].startsWith(".") && !temp[i].startsWith("<")) {
				String target = temp[i].substring(0,2);
				objects.add(target);
			}
		}
		
		return objects;
	}
	
	public static SparseArray<ArrayList<String>> parseRecordFile(String html, String url) {
		String[] temp = html.split("<TR><TD></TD><TD><A HREF=\"");
		ArrayList<String> objects = new ArrayList<String>();
		
		for (int i=0; i<temp.length; i++) {
			if (!temp[i].startsWith(".") && !temp[i].startsWith("<")) {
				// Keeps the first 21 characters after the URL and a slash, and returns the whole
				// list under key 0 of the sparse array.
				String target = url+"/"+temp[i].substring(0,21);
				objects.add(target);
			}
		}
		SparseArray<ArrayList<String>> obj = new SparseArray<ArrayList<String>>();
		obj.append(0, objects);
		return obj;
	}
}
