package com.es.aries.ibabyview;

import java.util.ArrayList;

public class MotionDetectionHtmlParser {

	public static ArrayList<MotionDetectionObject> parse(final String html) {
		ArrayList<MotionDetectionObject> objects = new ArrayList<MotionDetectionObject>();
		String[] htmlArray = html.split("\n");
		// Scans motion windows M0 to M3. A window is added to the result only when its
		// SensitivityThreshold line is found.
		for (int j=0; j<4; j++) {
			MotionDetectionObject object = new MotionDetectionObject();
			for (int i=0; i<htmlArray.length; i++) {
				if (htmlArray[i].contains("Root.Motion.M"+j)) {
					String str = substringBetween(htmlArray[i], "Root.Motion.M"+j, "=");
					// Example: "Root.Motion.M0.Enabled=1" gives key ".Enabled" and status 1. Lines
					// without "=" after the prefix give null here and are skipped.
					if (str == null) {
						// skipped
					}
					else if (str.equals(".Enabled")) {
						String[] temp = htmlArray[i].split("=");
						object.setStatus(Integer.parseInt(temp[1]));
					}
					else if (str.equals(".Name")) {
						// Example: "Root.Motion.M2.Name=Window2" gives window 2.
						String[] temp = htmlArray[i].split("=Window");
						object.setWindow(Integer.parseInt(temp[1]));
					}
					else if (str.equals(".ImageSource")) {
						// image source is ignored
					}
					else if (str.equals(".X")) {
						String[] temp = htmlArray[i].split("=");
						object.setX(Integer.parseInt(temp[1]));
					}
					else if (str.equals(".Y")) {
						String[] temp = htmlArray[i].split("=");
						object.setY(Integer.parseInt(temp[1]));
					}
					else if (str.equals(".Width")) {
						String[] temp = htmlArray[i].split("=");
						object.setWidth(Integer.parseInt(temp[1]));
					}
					else if (str.equals(".Height")) {
						String[] temp = htmlArray[i].split("=");
						object.setHeight(Integer.parseInt(temp[1]));
					}
					else if (str.equals(".SensitivityThreshold")) {
						String[] temp = htmlArray[i].split("=");
						object.setThreshold(Integer.parseInt(temp[1]));
						// Stores a reference, so field lines that come after the threshold line
						// still change this object.
						objects.add(object);
					}
				}
			}
		}
		return objects;
	}
	
	private static MotionDetectionObject parseContent(String target) {
		MotionDetectionObject object = new MotionDetectionObject();
		String[] items = target.split("</td>");
		// Cell 0 and the text after the last "</td>" are ignored. Cells 1 to 5 fill X, Y, width,
		// height and threshold.
		for (int i=0; i<items.length-1; i++) {
			String temp = substringBetween(items[i], "20px;\">", "<br>");
			switch(i) {
			case 1:
				object.setX(Float.parseFloat(temp));
				break;
			case 2:
				object.setY(Float.parseFloat(temp));
				break;
			case 3:
				object.setWidth(Float.parseFloat(temp));
				break;
			case 4:
				object.setHeight(Float.parseFloat(temp));
				break;
			case 5:
				object.setThreshold(Integer.parseInt(temp));
				break;
			}
		}
		return object;
	}
	
	/**
	 * Gets the substring between the first occurrence of open and the next
	 * occurrence of close after it. The separators are not returned.
	 *
	 * @param str  the string to get a substring from, may be null
	 * @param open  the open to find, may be null
	 * @param close  the close to find, may be null
	 * @return the substring, <code>null</code> if any input is null or no match
	 */
	public static String substringBetween(final String str, final String open, final String close) {
		if (str == null || open == null || close == null) {
			return null;
		}
		int start = str.indexOf(open);
		if (start != -1) {
			int end = str.indexOf(close, start+open.length());
			if (end != -1) {
				return str.substring(start+open.length(), end);
			}
		}
		return null;
	}
	
}
