/*
 * Plain holder of one camera's saved strings, with no checks on any field.
 */
package com.es.aries.ibabyview;

/**
 * One saved camera, as DBforCameraList reads it from its row.
 */
public class BaseCameraObj {
	public String sUniqueID;
	public String sUID;
	public String sPassword;
	public String sDescription;
	public String sQuality;
	public String sNotification;
}
