/*
 * Stand-in for the P2P SDK's session information (stubs/, see README): the connection mode and
 * the camera's address as the session reports them.
 */
package com.tutk.IOTC;

public class St_SInfo {
	/** 0 direct P2P, 1 relay, 2 LAN. */
	public int Mode;
	/** The camera's address, NUL padded. */
	public byte[] RemoteIP = new byte[47];
}
