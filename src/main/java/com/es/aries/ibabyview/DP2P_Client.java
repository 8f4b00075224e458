/*
 * Runs one session. start blocks in a polling loop that reads video, audio and event data in turn,
 * and it ends when stop sets the flag or a read fails hard. Other threads read the frame lists
 * under each list's own lock, and read the status and readings through volatile fields.
 * sendCGICommand locks the DP2PContext itself, so each request gets its reply before the next one
 * is sent. The static currentContext lets setVideoQ reach the newest client's context without
 * holding a client.
 */
package com.es.aries.ibabyview;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * A P2P viewing session on a DP2PContext: start connects and streams, filling the frame
 * buffers, and sendCGICommand carries camera CGI requests over the session.
 * currentStatus: 0 idle, 1 connecting, 2 connected, 3 disconnected, 4 failed.
 * The camera's readings come on its event channel (DP2PContext.EVENT_CHANNEL_ID): each event
 * frame holds two 32-bit little-endian integers, the byte order DP2PContext writes its own IO
 * messages in: the temperature in °C, then the sound level in dB.
 */
public class DP2P_Client {
	/**
	 * One array of this size is reused for every video read, so each frame is copied out at its
	 * real length.
	 */
	private static final int FRAME_BUFFER_SIZE = 200000;
	private static final int AUDIO_BUFFER_SIZE = 1024;
	/**
	 * Results carrying these two codes do not end the session; isBroken lets the loop carry on
	 * after them.
	 */
	private static final int AV_ER_DATA_NOREADY = -20012;
	private static final int AV_ER_LOSED_THIS_FRAME = -20014;

	/** The context of the newest client, reached by setVideoQ. */
	private static DP2PContext currentContext = null;

	private final DP2PContext m_DP2PInstance;
	private volatile boolean bShouldStop = false;
	private int lastCGICode = -1;

	public volatile int currentStatus = 0;
	public volatile int currentTemperature = 0;
	public volatile double currentVolume = 0;
	public final ArrayList<byte[]> videoFrameBuffer = new ArrayList<byte[]>();
	public final ArrayList<byte[]> audioFrameBuffer = new ArrayList<byte[]>();

	public DP2P_Client(DP2PContext DP2PInstance) {
		m_DP2PInstance = DP2PInstance;
		currentContext = DP2PInstance;
	}

	public static void setVideoQ(boolean vga, boolean run) {
		if (currentContext != null) {
			currentContext.setVideoQ(vga, run);
		}
	}

	/**
	 * Connects to the camera and queues its frames until stop or until the session breaks.
	 * Runs on the caller's thread.
	 */
	public void start(String UID, String login, String password) {
		currentStatus = 1;
		// The steps run in order and stop at the first failure, which leaves status 4 and never
		// starts the loop.
		if (m_DP2PInstance == null || m_DP2PInstance.Connect_ByUID(UID) < 0 || m_DP2PInstance.Session_Check() < 0
				|| m_DP2PInstance.avClientStart(login, password, 20) < 0 || !m_DP2PInstance.startStreaming() || m_DP2PInstance.avEventStart(20) < 0) {
			currentStatus = 4;
			return;
		}
		currentStatus = 2;

		byte[] frame = new byte[FRAME_BUFFER_SIZE];
		byte[] audio = new byte[AUDIO_BUFFER_SIZE];
		byte[] event = new byte[8];
		byte[] frameInfo = new byte[16];
		int[] frameNumber = new int[1];
		while (!bShouldStop) {
			// Each source is polled once per pass, so a pass with no video still checks audio and
			// events.
			int videoSize = m_DP2PInstance.avRecvFrameData(frame, frame.length, frameInfo, frameInfo.length, frameNumber);
			if (videoSize > 0) {
				synchronized (videoFrameBuffer) {
					videoFrameBuffer.add(copyOf(frame, videoSize));
				}
			}
			int audioSize = m_DP2PInstance.avRecvAudioData(audio, audio.length, frameInfo, frameInfo.length, frameNumber);
			if (audioSize > 0) {
				synchronized (audioFrameBuffer) {
					audioFrameBuffer.add(copyOf(audio, audioSize));
					// about a second and a half of sound waits for Listen; older frames are dropped
					if (audioFrameBuffer.size() > 32) audioFrameBuffer.remove(0);
				}
			}
			int eventSize = m_DP2PInstance.avRecvEventData(event, event.length, frameInfo, frameInfo.length, frameNumber);
			// A short event is ignored, and the readings keep their last values.
			if (eventSize >= event.length) {
				ByteBuffer reading = ByteBuffer.wrap(event).order(ByteOrder.LITTLE_ENDIAN);
				currentTemperature = reading.getInt();
				// The second integer is widened to a double; for example, the bytes 1E 00 00 00
				// read as 30.
				currentVolume = reading.getInt();
			}
			// This check comes after the reads, so data received in this pass is kept before the
			// loop ends on a hard error.
			if (isBroken(videoSize) || isBroken(audioSize) || isBroken(eventSize)) {
				Log.e("DP2P_Client", "session lost: " + videoSize + "/" + audioSize + "/" + eventSize);
				currentStatus = 3;
				break;
			}
			// The loop sleeps only when all three reads came up empty, so a busy stream is read
			// without delay.
			if (videoSize <= 0 && audioSize <= 0 && eventSize <= 0) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// An interrupt ends the loop just as stop does, and in both cases status stays
					// 2.
					break;
				}
			}
		}
		// This runs on every exit from the loop, but not after a failed start, which returns
		// earlier.
		m_DP2PInstance.avEventStop();
	}

	private static boolean isBroken(int result) {
		// For example, AV_ER_DATA_NOREADY keeps the session alive, but -1 ends it.
		return result < 0 && result != AV_ER_DATA_NOREADY && result != AV_ER_LOSED_THIS_FRAME;
	}

	private static byte[] copyOf(byte[] source, int length) {
		byte[] copy = new byte[length];
		System.arraycopy(source, 0, copy, 0, length);
		return copy;
	}

	public void stop() {
		bShouldStop = true;
	}

	/**
	 * Sends a CGI path such as "/param.cgi?action=list&group=..." and waits for the camera's
	 * reply; getLastCGICode is 0 when a reply came, else negative.
	 */
	public String sendCGICommand(String command) throws InterruptedException {
		// The context's own lock makes the send and the wait a single unit, so two callers on the
		// same context take turns.
		synchronized (m_DP2PInstance) {
			lastCGICode = m_DP2PInstance.sendCGICommand(command);
			if (lastCGICode < 0) {
				return null;
			}
			String result = m_DP2PInstance.waitCGICommandResult();
			// The code is set from whether the context kept a result, not from the string returned
			// by the wait.
			lastCGICode = (m_DP2PInstance.getLastCGICommandResult() != null) ? 0 : -1;
			return (lastCGICode == 0) ? result : null;
		}
	}

	/**
	 * This is -1 until the first command is sent.
	 */
	public int getLastCGICode() {
		return lastCGICode;
	}
}
