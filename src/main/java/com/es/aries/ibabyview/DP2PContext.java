package com.es.aries.ibabyview;

import android.app.Application;
import android.util.Log;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DP2PContext extends Application {	
	public static final int EVENT_CHANNEL_ID = 20;
	public static final int AUDIO_CHANNEL_STERO = 1;
	public static final int AUDIO_SAMPLE_44K = 7;
	public static final int AUDIO_DATABITS_16 = 1;
	public static final byte MEDIA_CODEC_AUDIO_ADPCM = (byte) 0x8B;
	
	public static final int IOTYPE_USER_IPCAM_AUDIOSTART = 0x0300;
	public static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 0x0320;
	public static final int IOTYPE_USER_IPCAM_SPEAKERSTART = 0x0350;
	public static final int IOTYPE_USER_IPCAM_SPEAKERSTOP = 0x0351;
	public static final int IOTYPE_USER_IPCAM_START = 0x01FF;
	
	public static final int MAX_SIZE_IOCTRL_BUF = 1024;
	private String m_lastCGICommandResult = null;
	
	private St_SInfo m_info = null;
	
	private IOTCAPIs m_iotc = null;
	private AVAPIs m_av = null;
	
	private String m_username = null;
	private String m_password = null;
	
	private int m_connection_status = 0;
	private int m_session_status = 0;
	
	private int m_max_num_allowed = 0;
	
	private String m_uid = null;
	private int m_sid = -1;
	private int m_avIndex = -1;
	private int m_eventIndex = -1;
	private String m_device_IP = null;
	private String m_remote_WAN_IP = null;
	private String m_NAT_mode = null;
	
	private int m_talkChannelID = -1;
	private int m_TalkSessionAVIndex = -1;
	private boolean talkSessionStopping = false;
	
	public DP2PContext() {
		m_info = new St_SInfo();
		m_iotc = new IOTCAPIs();
		m_av = new AVAPIs();
	}
	
	public DP2PContext(String UID) {
		m_uid = UID;
		m_info = new St_SInfo();
		m_iotc = new IOTCAPIs();
		m_av = new AVAPIs();
	}
	
	public boolean Initialize(int UDPPort, String P2PHostNamePrimary, String P2PHostNameSecondary,
										String P2PHostNameThird, String P2PHostNameFourth) {
		boolean result = false;
		
		//streaming client
        long[] verL = new long[1];
		IOTCAPIs.IOTC_Get_Version(verL);
		Log.d("avInitialize", "--------------------------- IOTC_Get_Version = " + verL[0]+"\n");
		
		int ver = AVAPIs.avGetAVApiVer();
        String av_version = Integer.toHexString(ver);
        Log.d("avInitialize", "--------------------------- avGetAVApiVer = " + av_version +"\n");
        
        m_connection_status = this.m_iotc.IOTC_Initialize(UDPPort, P2PHostNamePrimary, P2PHostNameSecondary, P2PHostNameThird, P2PHostNameFourth);
		
        if (m_connection_status == IOTCAPIs.IOTC_ER_NoERROR || m_connection_status == IOTCAPIs.IOTC_ER_ALREADY_INITIALIZED) {
        	result = true;
		}
        else {
        	System.out.printf("Device connect exit...!!\n");
		}
		
		return result;
	}
	
	public int avInitialize(int nMaxNumAllowed) {
		m_max_num_allowed = nMaxNumAllowed;
		return this.m_av.avInitialize(m_max_num_allowed);
	}
	
	public int Connect() {
		m_sid = this.m_iotc.IOTC_Connect_ByUID(m_uid);
		return m_sid;
	}

	public int Connect_ByUID(String UID) {
		m_uid = UID;
		m_sid = this.m_iotc.IOTC_Connect_ByUID(m_uid);
		return m_sid;
	}
	
	public int Session_Check() {
		m_session_status = this.m_iotc.IOTC_Session_Check(m_sid, m_info);
		m_remote_WAN_IP = new String(m_info.RemoteIP).trim();
		if (m_info.Mode == 0)
		{
			this.m_device_IP = this.m_remote_WAN_IP;
		}
		else if (m_info.Mode == 2) {
			this.m_device_IP = m_remote_WAN_IP;
		}
		
		return m_session_status;
	}
	
	public int avClientStart(String viewAcc, String viewPwd, long timeout_sec) {
	   long[] pSrvType = new long[1];
	   int ChID = 0;
	   
	   m_username = viewAcc;
	   m_password = viewPwd;
	   m_avIndex = this.m_av.avClientStart(m_sid, this.m_username, this.m_password, timeout_sec, pSrvType, ChID);
	   
	   return m_avIndex;
	}
	
	public int avEventStart(long timeout_sec) {
	   long[] pSrvType = new long[1];
	   
	   m_eventIndex = this.m_av.avClientStart(m_sid, this.m_username, this.m_password, timeout_sec, pSrvType, EVENT_CHANNEL_ID);
	   
	   return m_eventIndex;
	}
	
	byte[] videoQualityBuffer = new byte[8];
	
	public void setVideoQ(boolean vga, boolean run) {
		if(vga)
			videoQualityBuffer[4] = 1;
		else
			videoQualityBuffer[4] = 0;
		
		if(run) {
			int ret = this.m_av.avSendIOCtrl(m_avIndex, IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ, videoQualityBuffer, videoQualityBuffer.length);
			if (ret < 0)
			{
				System.out.printf("start_ipcam_stream failed[%d]\n", ret);
			}
		}
	}
	
	public boolean getVideoQ() {
		return videoQualityBuffer[4] == 1;
	}
	
	public boolean startStreaming() {
		boolean result = false;
		
		m_session_status = this.m_av.avSendIOCtrl(m_avIndex, 0xFF, new byte[2], 2);
		if (m_session_status < 0)
        {
        	System.out.printf("start_ipcam_stream failed[%d]\n", m_session_status);
        }
		else {
			m_session_status = this.m_av.avSendIOCtrl(m_avIndex, IOTYPE_USER_IPCAM_START, new byte[8], 8);
			if(m_session_status < 0) {
				System.out.printf("start_ipcam_stream failed[%d]\n", m_session_status);
			}
			else {
				m_session_status = this.m_av.avSendIOCtrl(m_avIndex, IOTYPE_USER_IPCAM_AUDIOSTART, new byte[8], 8);
				if(m_session_status < 0) {
					System.out.printf("start_ipcam_stream failed[%d]\n", m_session_status);
				}
				else {
					//start alarm stream
					final int EventStructLength = 8;
					byte[] ioMsg = new byte[EventStructLength];
					byte[] bytes = ByteBuffer.allocate(4).putInt(EVENT_CHANNEL_ID).array();
					ioMsg[0] = bytes[3];
					ioMsg[1] = bytes[2];
					ioMsg[2] = bytes[1];
					ioMsg[3] = bytes[0];
					m_session_status = this.m_av.avSendIOCtrl(m_avIndex, AVIOCTRL_MSGTYPE.IOTYPE_USER_IPCAM_EL_EVENT_START, ioMsg, EventStructLength);
					if(m_session_status < 0) {
						System.out.printf("start_ipcam_stream failed[%d]\n", m_session_status);
					}
					else {
						result = true;
					}
				}
			}
		}
		
		return result;
	}
	
	public void avClientStop() {
		this.m_av.avClientStop(m_avIndex);
		System.out.printf("avClientStop OK\n");
	}
	
	public void avEventStop() {
		this.m_av.avClientStop(m_eventIndex);
		m_eventIndex = -1;
		System.out.printf("avEventStop OK\n");
	}
	
	public void Session_Close() {
		this.m_iotc.IOTC_Session_Close(m_sid);
		System.out.printf("IOTC_Session_Close OK\n");
	}
	
	public void DeInitialize() {
		this.m_iotc.IOTC_DeInitialize();
		System.out.printf("StreamClient exit...\n");
	}
	
	public void setUID(String UID) {
		m_uid = UID;
	}
	
	public int getConnectionMode() {
		return m_info.Mode;
	}
	
	public String getDeviceIP() {
		return this.m_device_IP;
	}
	
	public int getConnectionStatus() {
		return m_connection_status;
	}
	
	public int getSessionStatus() {
		return m_session_status;
	}
	
	public static byte[] intToByteArray(int value) { 
	    byte[] b = new byte[4];
	    b[3] = (byte) (value & 0xFF);
	    b[2] = (byte) ((value >> 8) & 0xFF); 
	    b[1] = (byte) ((value >> 16) & 0xFF); 
	    b[0] = (byte) ((value >> 24) & 0xFF); 
	    return b;
	}
	
	public String getDeviceIP_via_P2P() {
		int IO_timeout_ms = 2000;
		int[] pioType = new int[1];
		byte[] ioCtrlBuf = new byte[MAX_SIZE_IOCTRL_BUF];
		
		String request_cmd = "/param.cgi?action=list&group=Interface1.Net.IPAddress";
		int timeouts = 0;
		
	    while(true) {
	    	// send: "/param.cgi..." + 0x00
			int msg_len = request_cmd.length() + "\u0000".length();
			byte[] sendBuf = new byte[8 + msg_len];
			int write_pos = 0;

			sendBuf[write_pos] = 0; write_pos++;
			sendBuf[write_pos] = 0; write_pos++;
			sendBuf[write_pos] = 0; write_pos++;
			sendBuf[write_pos] = 0; write_pos++;

			byte[] byte2 = intToByteArray(msg_len);

			for(int i = 0; i < 4; i++) {
				sendBuf[write_pos] = byte2[i];
				write_pos++;
			}

			byte[] payload = request_cmd.getBytes();

			for(int i = 0; i < msg_len-1; i++) {
				sendBuf[write_pos] = payload[i];
				write_pos++;
			}

			sendBuf[write_pos] = 0;
	    	
			m_session_status = this.m_av.avSendIOCtrl(m_avIndex, AVIOCTRL_MSGTYPE.IOTYPE_USER_IPCAM_EL_API_REQ, sendBuf, sendBuf.length);
			if (m_session_status < 0)
	        {
	        	System.out.printf("start_ipcam_stream failed[%d]\n", m_session_status);
	        	return null;
	        }
	        
	    	m_session_status = this.m_av.avRecvIOCtrl(m_avIndex, pioType, ioCtrlBuf, MAX_SIZE_IOCTRL_BUF, IO_timeout_ms);
	        if (m_session_status >= 0)
	        {
	        	if(pioType[0] == AVIOCTRL_MSGTYPE.IOTYPE_USER_IPCAM_EL_API_RESP) {
	        		String tmpString = new String(ioCtrlBuf).trim();
	        		
	        		if(tmpString.startsWith("Interface1.Net.IPAddress=")) {
	        			this.m_device_IP = tmpString.replace("Interface1.Net.IPAddress=", "");
	        		}
	        		
	        		System.out.printf("m_target_ip_address = %s\n", this.m_device_IP);
	        		return this.m_device_IP;
	        	} // if(pioType[0] == AVIOCTRL_MSGTYPE.IOTYPE_USER_IPCAM_EL_API_RESP)
		        else {
		        	continue;
		        }
	        }
	        // receive timed out: send the request again, up to three times in all
	        else if (m_session_status == AVAPIs.AV_ER_TIMEOUT && ++timeouts < 3) {
	        	continue;
			}
	        else
	        {
	        	System.out.printf("avRecvIOCtrl error, code[%d]\n", m_session_status);
	        	this.m_device_IP = null;
	        	break;
	        }
	    }
	    
	    return this.m_device_IP;
	}
	
	public int avRecvFrameData(byte[] buf, int bufMaxSize, byte[] pFrmInfo, int FrmInfoMaxSize, int[] pFrmNo) {
		int[] outBufSize = {0};
		int[] outFrmSize = {0};
		int[] outFrmInfoSize = {0};
		
		return this.m_av.avRecvFrameData2(m_avIndex, buf, bufMaxSize, outBufSize, outFrmSize, pFrmInfo, FrmInfoMaxSize, outFrmInfoSize, pFrmNo);
	}
	
	public int avRecvAudioData(byte[] buf, int bufMaxSize, byte[] pFrmInfo, int FrmInfoMaxSize, int[] pFrmNo) {
		return this.m_av.avRecvAudioData(m_avIndex, buf, bufMaxSize, pFrmInfo, FrmInfoMaxSize, pFrmNo);
	}
	
	public int avRecvEventData(byte[] buf, int bufMaxSize, byte[] pFrmInfo, int FrmInfoMaxSize, int[] pFrmNo) {
		int[] outBufSize = {0};
		int[] outFrmSize = {0};
		int[] outFrmInfoSize = {0};
		
		return this.m_av.avRecvFrameData2(m_eventIndex, buf, bufMaxSize, outBufSize, outFrmSize, pFrmInfo, FrmInfoMaxSize, outFrmInfoSize, pFrmNo);
	}
	
	public int avCheckAudioBuf() {
		return this.m_av.avCheckAudioBuf(m_avIndex);
	}
	
	public int avCheckEventBuf() {
		return this.m_av.avCheckAudioBuf(m_eventIndex);
	}
	
	public int sendCGICommand(String commandString) {
		m_lastCGICommandResult = null;
		
		byte[] ctrlBuf = new byte[MAX_SIZE_IOCTRL_BUF/2];
		
		ctrlBuf[0] = 0;
		byte[] commandBytes = commandString.getBytes();
		int commandStringLength = commandBytes.length;
		byte[] bytes = ByteBuffer.allocate(4).putInt(commandStringLength).array();
		ctrlBuf[4] = bytes[3];
		ctrlBuf[5] = bytes[2];
		ctrlBuf[6] = bytes[1];
		ctrlBuf[7] = bytes[0];
		
		System.arraycopy(commandBytes, 0, ctrlBuf, 8, commandStringLength);
		
		int ret = this.m_av.avSendIOCtrl(m_avIndex, AVIOCTRL_MSGTYPE.IOTYPE_USER_IPCAM_EL_API_REQ, ctrlBuf, ctrlBuf.length);
		if(ret < 0) {
			System.out.printf("Send CGI Command failed[%d]\n", ret);
		}
		
		return ret;
	}
	
	public String waitCGICommandResult() {
		int IO_timeout_ms = 30000;
		int[] pioType = new int[1];
		byte[] ioCtrlBuf = new byte[MAX_SIZE_IOCTRL_BUF];
		
		boolean bShouldFinished = false;
		String resultString = "";
		
		int nTotalSize = 0;
		
		while(false == bShouldFinished && m_session_status >= 0) {
			Arrays.fill(ioCtrlBuf, (byte) 0);
	    	int ret = this.m_av.avRecvIOCtrl(m_avIndex, pioType, ioCtrlBuf, MAX_SIZE_IOCTRL_BUF, IO_timeout_ms);
	        if (ret == 0)
	        {
	        	continue;
	        }
	        else if ( ret <= 0) {
	        	break;
			}
	        if(pioType[0] == AVIOCTRL_MSGTYPE.IOTYPE_USER_IPCAM_EL_API_RESP) {
        		String tmpString = new String(ioCtrlBuf).trim();
        		
        		resultString += tmpString;
        		if(nTotalSize > 0) {
        			nTotalSize -= ret;
        		}
        		
        		if(nTotalSize == 0) {
        			bShouldFinished = true;
        			m_lastCGICommandResult = resultString;
        		}
	        } // if(pioType[0] == AVIOCTRL_MSGTYPE.IOTYPE_USER_IPCAM_EL_API_RESP)
	    }
	    
	    return resultString;
	}
	
	public String getLastCGICommandResult() {
		return m_lastCGICommandResult;
	}
	
	public int avTalkStart(long timeout_sec) {
		//Get free ch
		int freeChannelID = this.m_iotc.IOTC_Session_Get_Free_Channel(m_sid);
		//Send control to start audio channel service
		final int IOMsgStructLength = 8;
		byte[] ioMsg = new byte[IOMsgStructLength];
		byte[] bytes = ByteBuffer.allocate(4).putInt(freeChannelID).array();
		ioMsg[0] = bytes[3];
		ioMsg[1] = bytes[2];
		ioMsg[2] = bytes[1];
		ioMsg[3] = bytes[0];
		
		this.m_session_status = this.m_av.avSendIOCtrl(m_avIndex, IOTYPE_USER_IPCAM_SPEAKERSTART, ioMsg, IOMsgStructLength);
		if(this.m_session_status < 0)
		{
			Log.e("DP2PContext", "IOTYPE_USER_IPCAM_SPEAKERSTART failed[" + String.valueOf(this.m_session_status) + "]\n");
			
			return -1;
		}
		
		//Start audio service
		m_TalkSessionAVIndex = this.m_av.avServStart(m_sid, null, null, timeout_sec, 0, freeChannelID);
		if(m_TalkSessionAVIndex < 0) {
			Log.e("DP2PContext", "avServStart failed[" + String.valueOf(m_TalkSessionAVIndex) + "]\n");
			return -1;
		}
		
		m_talkChannelID = freeChannelID;
		
		return m_talkChannelID;
	}
	
	public boolean sendAudioToTalkSession(byte[] adpcmData) {
		boolean result = false;
		if(talkSessionStopping)
			return result;
		
		if(m_TalkSessionAVIndex == -1)
			return result;
		
		FRAMEINFO_t talkSessionFrameInfo = new FRAMEINFO_t();
		talkSessionFrameInfo.codec_id = MEDIA_CODEC_AUDIO_ADPCM;
		talkSessionFrameInfo.flags = (AUDIO_SAMPLE_44K<<2) | (AUDIO_DATABITS_16<<1) | AUDIO_CHANNEL_STERO;
		talkSessionFrameInfo.timestamp = (int)(System.nanoTime() / 1000000);
		talkSessionFrameInfo.reserve2 = 64;
		
		byte[] talkSessionFrameInfoByteArray = new byte[16];
		// codec = AUDIO_ADPCM
		talkSessionFrameInfoByteArray[0] = MEDIA_CODEC_AUDIO_ADPCM;
		// flags = AUDIO_SAMPLE_44K, AUDIO_DATABITS_16, AUDIO_CHANNEL_STERO
		talkSessionFrameInfoByteArray[2] = (AUDIO_SAMPLE_44K<<2) | (AUDIO_DATABITS_16<<1) | AUDIO_CHANNEL_STERO;
		byte[] bytes = ByteBuffer.allocate(4).putInt(adpcmData.length).array();
		talkSessionFrameInfoByteArray[8] = bytes[3];
		talkSessionFrameInfoByteArray[9] = bytes[2];
		talkSessionFrameInfoByteArray[10] = bytes[1];
		talkSessionFrameInfoByteArray[11] = bytes[0];
		bytes = ByteBuffer.allocate(4).putInt((int)(System.nanoTime() / 1000000)).array();
		talkSessionFrameInfoByteArray[12] = bytes[3];
		talkSessionFrameInfoByteArray[13] = bytes[2];
		talkSessionFrameInfoByteArray[14] = bytes[1];
		talkSessionFrameInfoByteArray[15] = bytes[0];
		
		int ret = this.m_av.avSendAudioData(m_TalkSessionAVIndex, adpcmData, adpcmData.length, talkSessionFrameInfoByteArray, 16);
		if(ret < 0) {
			Log.e("DP2PClientContext", "avSendAudioData fail,error code:[" + String.valueOf(ret) + "]");
		}
		else {
			result = true;
		}
		
		return result;
	}
	
	public boolean avTalkStop() {
		boolean result = false;
		if(talkSessionStopping)
			return result;
		
		talkSessionStopping = true;
		
		this.m_av.avServStop(m_TalkSessionAVIndex);
		m_TalkSessionAVIndex = -1;
		
		final int IOMsgStructLength = 8;
		byte[] ioMsg = new byte[IOMsgStructLength];
		byte[] bytes = ByteBuffer.allocate(4).putInt(m_talkChannelID).array();
		ioMsg[0] = bytes[3];
		ioMsg[1] = bytes[2];
		ioMsg[2] = bytes[1];
		ioMsg[3] = bytes[0];
				
		this.m_session_status = this.m_av.avSendIOCtrl(m_avIndex, IOTYPE_USER_IPCAM_SPEAKERSTOP, ioMsg, IOMsgStructLength);
		if(this.m_session_status < 0)
		{
			System.out.printf("IOTYPE_USER_IPCAM_SPEAKERSTOP failed[%d]\n", this.m_session_status);
			talkSessionStopping = false;
			
			return false;
		}
		
		m_talkChannelID = -1;
		
		talkSessionStopping = false;
		
		return true;
	}
	
	public class FRAMEINFO_t {
		public short codec_id;
		public byte flags;
		public byte cam_index;
		public byte onlineNum;  //online number
		public byte[] reserve1 = new byte[3];
		public int reserve2;
		public int timestamp;
	}
}
