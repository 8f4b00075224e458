/*
 * Stand-in for the P2P SDK's connection layer (stubs/, see README). There is no P2P network
 * here: a session is a connection to the stub camera, whose address is the system property
 * iotc.camera (host:port, default 127.0.0.1:18080). A UID connects when the camera reports it
 * as its Root.P2P.UID, and the session is lost once the camera stops answering. The mode a
 * session reports is the property iotc.mode (default 0, P2P).
 */
package com.tutk.IOTC;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IOTCAPIs {
	public static final int IOTC_ER_NoERROR = 0;
	public static final int IOTC_ER_ALREADY_INITIALIZED = -3;
	public static final int IOTC_ER_NOT_INITIALIZED = -12;
	public static final int IOTC_ER_CAN_NOT_FIND_DEVICE = -19;
	public static final int IOTC_ER_INVALID_SID = -14;

	private static boolean initialized = false;
	private static int nextSID = 0;
	/** Open sessions: SID to the next free channel. */
	static final Map<Integer, int[]> sessions = new ConcurrentHashMap<Integer, int[]>();

	static String cameraAddress() {
		return System.getProperty("iotc.camera", "127.0.0.1:18080");
	}

	/**
	 * GETs a CGI path from the camera, with Basic credentials when given; null when the camera
	 * cannot be reached, else the status code and body.
	 */
	static Object[] cameraGet(String path, String authorization) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + cameraAddress() + path).openConnection();
			c.setConnectTimeout(3000);
			c.setReadTimeout(10000);
			if (authorization != null) c.setRequestProperty("Authorization", authorization);
			int status = c.getResponseCode();
			InputStream in = (status < 400) ? c.getInputStream() : c.getErrorStream();
			byte[] body = (in == null) ? new byte[0] : in.readAllBytes();
			c.disconnect();
			return new Object[] { status, body };
		} catch (Exception e) {
			return null;
		}
	}

	/** Whether the camera still accepts connections, which is what keeps a session up. */
	static boolean cameraReachable() {
		String[] hostPort = cameraAddress().split(":");
		try (java.net.Socket socket = new java.net.Socket()) {
			socket.connect(new java.net.InetSocketAddress(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 80), 1000);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void IOTC_Get_Version(long[] version) {
		// Always reports the same fixed value, whereas the SDK reports the version of its own
		// library.
		version[0] = 0x01000000L;
	}

	/**
	 * The UDP port and the four server names are ignored here, whereas the SDK uses them to set up
	 * its link to the P2P servers.
	 */
	public static synchronized int IOTC_Initialize(int udpPort, String host1, String host2, String host3, String host4) {
		if (initialized) return IOTC_ER_ALREADY_INITIALIZED;
		initialized = true;
		return IOTC_ER_NoERROR;
	}

	public static synchronized int IOTC_DeInitialize() {
		initialized = false;
		sessions.clear();
		return IOTC_ER_NoERROR;
	}

	public static int IOTC_Connect_ByUID(String UID) {
		synchronized (IOTCAPIs.class) {
			if (!initialized) return IOTC_ER_NOT_INITIALIZED;
		}
		Object[] reply = cameraGet("/param.cgi?action=list&group=Root.P2P.UID", null);
		if (reply == null || (Integer) reply[0] != 200
				|| !new String((byte[]) reply[1]).trim().equals("Root.P2P.UID=" + UID)) {
			return IOTC_ER_CAN_NOT_FIND_DEVICE;
		}
		synchronized (IOTCAPIs.class) {
			int sid = nextSID++;
			sessions.put(sid, new int[] { 1 });
			return sid;
		}
	}

	public static int IOTC_Session_Check(int SID, St_SInfo info) {
		if (!sessions.containsKey(SID)) return IOTC_ER_INVALID_SID;
		info.Mode = Integer.parseInt(System.getProperty("iotc.mode", "0"));
		byte[] address = cameraAddress().getBytes();
		java.util.Arrays.fill(info.RemoteIP, (byte) 0);
		System.arraycopy(address, 0, info.RemoteIP, 0, Math.min(address.length, info.RemoteIP.length));
		return IOTC_ER_NoERROR;
	}

	public static void IOTC_Session_Close(int SID) {
		sessions.remove(SID);
	}

	public static int IOTC_Session_Get_Free_Channel(int SID) {
		int[] channel = sessions.get(SID);
		if (channel == null) return IOTC_ER_INVALID_SID;
		synchronized (channel) {
			return channel[0]++;
		}
	}

	/** NAT type: not known here. */
	public static int IOTC_Get_Nat_Type() {
		return 0;
	}
}
