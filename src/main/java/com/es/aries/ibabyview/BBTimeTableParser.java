/*
 * Turns a flat array of schedule key=value lines into rule objects, four lines per rule, starting
 * after element 0. Each group yields the days, a zero-padded time, the command and an enabled
 * flag, with each key prefix stripped.
 */
package com.es.aries.ibabyview;

import java.util.ArrayList;

public class BBTimeTableParser {

    public static ArrayList<BBTimeTableObj> parserTimeTable(String[] defaultStringArray) {
        ArrayList<BBTimeTableObj>    retArray;
        int                          allDataNum;
        BBTimeTableObj               tempObj;
        String[]                     time;
        String                       hr;
        String                       min;

        retArray = new ArrayList<BBTimeTableObj>();
        // Element 0 is excluded and leftover lines short of four are dropped, e.g. length 10 gives
        // (10-1)/4 = 2 rules; an empty array gives 0 rules.
        allDataNum = (defaultStringArray.length - 1)/4;

        for(int i = 0; i < allDataNum; i++) {
            tempObj = new BBTimeTableObj();
            tempObj.ruleIndex = String.valueOf(i + 1);
            // Rule i reads indices 4i+1 to 4i+4, and each stripped prefix must carry the 1-based
            // rule number, or the whole line is kept.
            for(int j = i*4 + 1; j <= (i + 1)*4; j++) {
                if(j == i*4 + 1)	{		//Week
                    tempObj.ruleDays = defaultStringArray[j].replace("ScheduleRecord.Rule" + (String.valueOf(i + 1)) + ".Week=", "");
                }
                if(j == i*4 + 2) {			//Time
                    String targetTime = defaultStringArray[j].replace("ScheduleRecord.Rule" + (String.valueOf(i + 1)) + ".Time=", "");
                    if(targetTime.equals("*")) {
                        tempObj.ruleTime = "*";
                    }
                    else {
                        time = targetTime.split(":");
                        hr = time[0];
                        min = time[1];

                        // Single-digit parts get a leading zero, so "7:5" becomes "07:05"; a
                        // non-numeric part throws NumberFormatException, and a value without a
                        // colon fails on time[1].
                        if(Integer.valueOf(hr).intValue() < 10) {
                            hr = "0" + hr;
                        }

                        if(Integer.valueOf(min).intValue() < 10) {
                            min = "0" + min;
                        }

                        tempObj.ruleTime = hr + ":" +min;
                    }
                }
                if(j == i*4 + 3) {				//command
                    tempObj.ruleCommand = defaultStringArray[j].replace("ScheduleRecord.Rule" + (String.valueOf(i + 1)) + ".Command=", "");
                }

                if(j == i*4 + 4)	{	//enabled
                    String enabled = defaultStringArray[j].replace("ScheduleRecord.Rule" + (String.valueOf(i + 1)) + ".Enabled=", "");
                    // Only an exact "1" enables the rule; anything else leaves it off.
                    if(enabled.equals("1")) {
                        tempObj.fireUp = true;//it's on.
                    }
                    else {
                        tempObj.fireUp = false;
                    }
                }
            }

            retArray.add(tempObj);
        }

        return retArray;
    }
}
