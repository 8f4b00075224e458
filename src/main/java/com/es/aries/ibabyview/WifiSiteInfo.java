/*
 * Holds five string fields describing one Wi-Fi network, all null until assigned.
 */
package com.es.aries.ibabyview;

public class WifiSiteInfo {
	public String sAuthMode;
	public String sChannel;
	public String sEncrypType;
	public String sSignal;
	public String sSSID;
	
	public WifiSiteInfo() {
		sAuthMode = null;
		sChannel = null;
		sEncrypType = null;
		sSignal = null;
		sSSID = null;
	}
}
