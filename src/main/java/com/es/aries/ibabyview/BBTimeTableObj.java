/*
 * Mutable record of one schedule rule, filled field by field by BBTimeTableParser.
 */
package com.es.aries.ibabyview;

public class BBTimeTableObj {
    public String   ruleIndex;
    public String   ruleDays;
    public String   ruleTime;
    public String   ruleCommand;
    public boolean  fireUp;
}
