/*
 * Stand-in for the P2P SDK's audio/video layer (stubs/, see README). A client start checks the
 * login and password against the stub camera; IO control 0x2000 carries a CGI path, which is
 * fetched from the camera with the session's credentials and answered as type 0x2001 with the
 * camera's reply; IO control 0x2003 names the session's event channel (a 32-bit little-endian
 * channel ID). Other IO controls and talk audio are accepted. Audio frames are the camera's
 * sound, read from its stand-in stream (/stub/stream, see stubs/server/stub/CameraServer.java)
 * once a channel asks for audio; the event channel gets one frame for each line of that stream,
 * its temperature and sound level as two 32-bit little-endian integers. No video frames come;
 * the receive calls report the session closed once the camera stops answering.
 */
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AVAPIs {
	public static final int AV_ER_INVALID_ARG = -20000;
	public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
	public static final int AV_ER_INVALID_SID = -20010;
	public static final int AV_ER_TIMEOUT = -20011;
	public static final int AV_ER_DATA_NOREADY = -20012;
	public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;

	private static final int IOTYPE_CGI_REQ = 0x2000;
	private static final int IOTYPE_CGI_RESP = 0x2001;
	private static final int IOTYPE_EVENT_START = 0x2003;

	/**
	 * A started channel: its session, channel ID, credentials, the IO control replies waiting
	 * for it and its frames from the camera's stream (sound, or events on the event channel).
	 */
	private static class Channel {
		int sid;
		int channelID;
		String authorization;
		long lastCheck = System.currentTimeMillis();
		LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<byte[]>();
		LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>(64);
		Thread listener;
	}

	private static int nextIndex = 0;
	private static final Map<Integer, Channel> channels = new ConcurrentHashMap<Integer, Channel>();
	/** Each session's event channel ID, as IO control 0x2003 names it. */
	private static final Map<Integer, Integer> eventChannels = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * A fixed number here, where the SDK reports the version of its native library.
	 */
	public static int avGetAVApiVer() {
		return 0x01000000;
	}

	public static int avInitialize(int maxChannels) {
		return maxChannels;
	}

	private static synchronized int open(int sid, int channelID, String authorization) {
		Channel channel = new Channel();
		channel.sid = sid;
		channel.channelID = channelID;
		channel.authorization = authorization;
		channels.put(nextIndex, channel);
		return nextIndex++;
	}

	public static int avClientStart(int sid, String account, String password, long timeoutSec, long[] serviceType, int channelID) {
		if (!IOTCAPIs.sessions.containsKey(sid)) return AV_ER_INVALID_SID;
		String authorization = "Basic " + Base64.getEncoder().encodeToString((account + ":" + password).getBytes());
		Object[] reply = IOTCAPIs.cameraGet("/param.cgi?action=list&group=Root.P2P.UID", authorization);
		if (reply == null) return AV_ER_TIMEOUT;
		if ((Integer) reply[0] != 200) return AV_ER_WRONG_VIEWACCorPWD;
		serviceType[0] = 0;
		return open(sid, channelID, authorization);
	}

	public static void avClientStop(int avIndex) {
		channels.remove(avIndex);
	}

	/**
	 * The account and password are ignored here; the SDK's server side checks a connecting client
	 * against them.
	 */
	public static int avServStart(int sid, byte[] account, byte[] password, long timeoutSec, int serviceType, int channelID) {
		if (!IOTCAPIs.sessions.containsKey(sid)) return AV_ER_INVALID_SID;
		return open(sid, channelID, null);
	}

	public static void avServStop(int avIndex) {
		channels.remove(avIndex);
	}

	public static int avSendIOCtrl(int avIndex, int ioType, byte[] data, int length) {
		Channel channel = channels.get(avIndex);
		if (channel == null || !IOTCAPIs.sessions.containsKey(channel.sid)) return AV_ER_INVALID_SID;
		if (ioType == IOTYPE_CGI_REQ) {
			if (length < 8) return AV_ER_INVALID_ARG;
			int end = 8;
			while (end < length && data[end] != 0) end++;
			String path = new String(data, 8, end - 8);
			Object[] reply = IOTCAPIs.cameraGet(path, channel.authorization);
			if (reply == null) return AV_ER_SESSION_CLOSE_BY_REMOTE;
			// A command's empty answer travels as a bare line end: a 0-byte IO control would
			// read as "nothing yet", and the app trims the line end to the same empty reply.
			byte[] body = (byte[]) reply[1];
			channel.replies.add(body.length == 0 ? "\r\n".getBytes() : body);
		} else if (ioType == IOTYPE_EVENT_START && length >= 4) {
			eventChannels.put(channel.sid, ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt());
		}
		return 0;
	}

	/**
	 * Waits up to timeoutMs for an IO control reply; returns its length (at most maxSize bytes
	 * of it are copied) and its type in ioType[0].
	 */
	public static int avRecvIOCtrl(int avIndex, int[] ioType, byte[] buffer, int maxSize, int timeoutMs) {
		Channel channel = channels.get(avIndex);
		if (channel == null) return AV_ER_INVALID_SID;
		byte[] reply;
		try {
			reply = channel.replies.poll(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return AV_ER_TIMEOUT;
		}
		if (reply == null) return AV_ER_TIMEOUT;
		int n = Math.min(reply.length, maxSize);
		System.arraycopy(reply, 0, buffer, 0, n);
		// Every reply is reported as 0x2001, whereas the SDK reports the type the device sent.
		ioType[0] = IOTYPE_CGI_RESP;
		return n;
	}

	/** No frame is ready; once a second the camera is checked, and a gone camera ends the session. */
	private static int noFrame(int avIndex) {
		Channel channel = channels.get(avIndex);
		if (channel == null) return AV_ER_INVALID_SID;
		long now = System.currentTimeMillis();
		if (now - channel.lastCheck >= 1000) {
			channel.lastCheck = now;
			if (!IOTCAPIs.cameraReachable()) return AV_ER_SESSION_CLOSE_BY_REMOTE;
		}
		return AV_ER_DATA_NOREADY;
	}

	private static boolean isEventChannel(Channel channel) {
		return Integer.valueOf(channel.channelID).equals(eventChannels.get(channel.sid));
	}

	/** Frames come on the event channel only: its events. */
	public static int avRecvFrameData2(int avIndex, byte[] buffer, int maxSize, int[] outBufSize, int[] outFrameSize,
			byte[] frameInfo, int frameInfoMaxSize, int[] outFrameInfoSize, int[] frameNumber) {
		Channel channel = channels.get(avIndex);
		// The SDK delivers video frames and fills outBufSize, outFrameSize and outFrameInfoSize;
		// this stub leaves those arrays untouched and gives frames only on the event channel.
		if (channel == null || !isEventChannel(channel)) return noFrame(avIndex);
		return received(avIndex, buffer, maxSize);
	}

	/**
	 * frameInfo and frameNumber are left untouched here, where the SDK fills them for each audio
	 * frame.
	 */
	public static int avRecvAudioData(int avIndex, byte[] buffer, int maxSize, byte[] frameInfo, int frameInfoMaxSize, int[] frameNumber) {
		return received(avIndex, buffer, maxSize);
	}

	/** The channel's next frame from the camera's stream, which it starts reading on first use. */
	private static int received(int avIndex, byte[] buffer, int maxSize) {
		Channel channel = channels.get(avIndex);
		if (channel != null && channel.listener == null) {
			channel.listener = new Thread(() -> listen(channel, maxSize), "AV stream");
			channel.listener.setDaemon(true);
			channel.listener.start();
		}
		byte[] frame = (channel == null) ? null : channel.frames.poll();
		if (frame == null) return noFrame(avIndex);
		System.arraycopy(frame, 0, buffer, 0, frame.length);
		return frame.length;
	}

	/**
	 * Queues, while the channel is open, an event frame per line of the camera's stream on the
	 * event channel, else the camera's sound in frames of at most frameSize bytes.
	 */
	private static void listen(Channel channel, int frameSize) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + IOTCAPIs.cameraAddress() + "/stub/stream").openConnection();
			c.setRequestProperty("Authorization", channel.authorization);
			c.setReadTimeout(2000);
			java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(c.getInputStream()));
			while (channels.containsValue(channel)) {
				StringBuilder line = new StringBuilder();
				for (int b = in.read(); b != '\n'; b = in.read()) {
					if (b < 0) return;
					line.append((char) b);
				}
				Map<String, Integer> reading = new java.util.HashMap<String, Integer>();
				for (String field : line.toString().split(" ")) {
					reading.put(field.substring(0, field.indexOf('=')), Integer.parseInt(field.substring(field.indexOf('=') + 1)));
				}
				byte[] sound = new byte[reading.get("audio")];
				in.readFully(sound);
				if (isEventChannel(channel)) {
					channel.frames.offer(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
							.putInt(reading.get("temperature")).putInt(reading.get("volume")).array());
					continue;
				}
				for (int at = 0; at < sound.length; at += frameSize) {
					channel.frames.offer(java.util.Arrays.copyOfRange(sound, at, Math.min(sound.length, at + frameSize)));
				}
			}
			in.close();
		} catch (Exception e) {
			// the camera stopped; noFrame ends the session
		}
	}

	/**
	 * Always 0 for an open channel; the SDK returns how many audio frames wait in its buffer.
	 */
	public static int avCheckAudioBuf(int avIndex) {
		return channels.containsKey(avIndex) ? 0 : AV_ER_INVALID_SID;
	}

	/**
	 * The data is dropped here; the SDK sends the audio frame to the device.
	 */
	public static int avSendAudioData(int avIndex, byte[] data, int length, byte[] frameInfo, int frameInfoLength) {
		return channels.containsKey(avIndex) ? 0 : AV_ER_INVALID_SID;
	}
}
