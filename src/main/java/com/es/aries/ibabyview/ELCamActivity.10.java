package com.es.aries.ibabyview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.es.aries.ibabyview.custom._option;
import com.es.aries.ibabyview.playRecord.PlaybackView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ELCamActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	boolean isLedOn;
	
	ArrayList<RecordObject> record_record=null;//用于获取定时录像中的每个记录
	RecordAdapter m_adapter=null;//定时录像记录框
	private int i=0;
	private int j=0;
	private Handler handler = new Handler();

	private boolean isAudioRecording = false;
	
	private boolean lastLightIsOn = false;
	
	boolean shouldPlayAudio = false;

	private SeekBar volumSeekBar = null;
	private SeekBar speakerVolumSeekBar = null;

	public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
		private File mFile;
		private MediaScannerConnection mMs;
		public SingleMediaScanner(Context context, File f) {
			mFile = f;
			mMs = new MediaScannerConnection(context, this);
			mMs.connect();
		}
		@Override
		public void onMediaScannerConnected() {
			mMs.scanFile(mFile.getAbsolutePath(), null);
		}
		@Override
		public void onScanCompleted(String path, Uri uri) {
			mMs.disconnect();
		}
	}
	
	private void launchSpeakerVolumeDialog() {
		LayoutInflater factory =(LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View textEntryView = factory.inflate(R.layout.volumdialog,(ViewGroup)findViewById(R.id.volumLayout));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(textEntryView);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		ImageView headImage = (ImageView)textEntryView.findViewById(R.id.Volum_head_Image);
		headImage.setImageResource(R.drawable.microphone);
		alertDialog.show();

		final SeekBar d_volumSeekBar = (SeekBar)textEntryView.findViewById(R.id.volumSeekBar);
		speakerVolumSeekBar = d_volumSeekBar;
		
		Button volumOkBtn = (Button)textEntryView.findViewById(R.id.volumOkBtn);

		d_volumSeekBar.setMax(10);
		
		d_volumSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
	            ArrayList<String> extraHeaderFields = null;
	            ArrayList<String> extraHeaderValues = null;
	            if(m_httpAuthorizationString != null){
		            extraHeaderFields = new ArrayList<String>();
		            extraHeaderValues = new ArrayList<String>();
		            extraHeaderFields.add("Authorization");
		            extraHeaderValues.add(m_httpAuthorizationString);
		        }
				startHttpGet("http://"+m_IPString+"/param.cgi?action=update&AudioVolume.Spk="+String.valueOf(d_volumSeekBar.getProgress()),false,null,null,extraHeaderFields,extraHeaderValues);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
			}
		});

		volumOkBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				volumSeekBar = null;
				alertDialog.dismiss();
			}
		});
	}

	public void talkButtonOnClick(View v)//会话按钮的点击函数响应函数
	{
		if(get_InitCam == false)//摄像头初始化未成功
		{
			Toast.makeText(this,getString(R.string.busy), Toast.LENGTH_SHORT).show();	//Toast提示“摄像头正忙”
		}
		else //摄像头初始化成功后，点击按钮时会话功能正常
		{
			if(isAudioRecording == false && shouldPlayAudio == false)
			{
				shouldPlayAudio = true;
			}
			handleTalkAudioAction();
		}
	}
	
	public void p2pTalkProcess() throws UnknownHostException, IOException
	{
		int sampleRate = 22050;  // 采样频率
		if(hasAudioHz == true)   //用于支持音频变频
		{
			sampleRate = SetAudioSR;//音频初始变频
		}
		int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;  //该标志表示基于单声道麦克风下音频信息的获取
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;    //该标志表示录音时的采样精度
		int bufferReadResult=0;
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding);   //函数的作用返回录音对象录制结果的缓冲区大小，在这里设置为4倍的缓冲区大小
		bufferSize = bufferSize * 4;
		byte[] buffer = new byte[bufferSize];   //录制文件时的读取创建一个字节数组作为缓冲区，缓冲区的大小为上面的设置值
		byte[] pcm = null; //PCM数据
		
		AudioRecord audioRecordInst = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfiguration, audioEncoding, bufferSize);//申请一个录音对象
		audioRecordInst.startRecording();
		
		while (((bufferReadResult = audioRecordInst.read(buffer, 0, bufferSize)) != -1) && (isAudioRecording == true)) //开始录音
		{
			int loopPCM = 0;
			pcm = new byte[256];
			while (loopPCM < bufferReadResult && (isAudioRecording == true))
			{
				int PCMSize = 256;
				if(loopPCM + PCMSize > bufferReadResult)
				{
					PCMSize = bufferReadResult - loopPCM;
				}
				byte[] pcmOut = new byte[PCMSize/4];
				System.arraycopy(buffer, loopPCM, pcm, 0, PCMSize);
				cameraView.pcmToAdpcmConvert(pcm, PCMSize, pcmOut);

				loopPCM+=PCMSize;
				
				m_DP2PInstance.sendAudioToTalkSession(pcmOut);
				
			}
		}
		
		audioRecordInst.stop();
		audioRecordInst.release();
		
		isAudioRecording = false;
	}
	
	public void talkProcess() throws UnknownHostException, IOException
	{
		String boundary = "---------------------------7db1c523809b2";
		byte[] Bound = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
		StringBuilder voiceContent = new StringBuilder();
		
		Socket postSocket = new Socket(m_IPString, m_ServPort);
    	OutputStream postOS = postSocket.getOutputStream();
		
		AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
		int sampleRate = 44100;  // 采样频率
		int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		if(hasAudioHz == true)   //用于支持音频变频
		{
			sampleRate = SetAudioSR;//音频初始变频
			channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;  //该标志表示基于单声道麦克风下音频信息的获取
		}
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;    //该标志表示录音时的采样精度
		int bufferReadResult=0;
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding);   //函数的作用返回录音对象录制结果的缓冲区大小，在这里设置为4倍的缓冲区大小
		bufferSize = bufferSize * 4;
		byte[] buffer = new byte[bufferSize];   //录制文件时的读取创建一个字节数组作为缓冲区，缓冲区的大小为上面的设置值
		
		AudioRecord audioRecordInst = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfiguration, audioEncoding, bufferSize);//申请一个录音对象
		audioRecordInst.startRecording();
		
		voiceContent.append("POST /audio.upload?format=g711 HTTP/1.1\r\n");
		//HEAD for upload voice
		voiceContent.append("Host: " + m_IPString + ":" + m_ServPort + "\r\n");
		voiceContent.append("Keep-Alive: 115\r\n");
		voiceContent.append("Connection: keep-alive\r\n");
		voiceContent.append("Referer: http://" + m_IPString + "/upload.html\r\n");
		voiceContent.append("Content-Type: multipart/form-data; boundary=" + boundary + "\r\n");
		voiceContent.append("\r\n");
		voiceContent.append("--" + boundary + "\r\n");
		voiceContent.append("Content-Disposition: form-data; name=\"file\"; filename=\"test.pcm\"\r\n");
		voiceContent.append("Content-Type: application/octet-stream\r\n");
		voiceContent.append("\r\n");
		
		postOS.write(voiceContent.toString().getBytes("UTF-8"));
		while (((bufferReadResult = audioRecordInst.read(buffer, 0, bufferSize)) != -1) && (isAudioRecording == true)) //开始录音
		{
			postOS.write(buffer, 0, bufferReadResult);
		}
		
		postOS.write(Bound);
    	audioRecordInst.stop();
		audioRecordInst.release();
		postOS.close();
    	postSocket.close();
		
		isAudioRecording = false;
	}
	
	public void snapshotButtonOnClick(View v) {
		if(getExternalStorageFreeSpace()<1024*1024*1024)//截图时要求存储空间大于1GB
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);//弹窗提示内存不够
			builder.setMessage(getString(R.string.free_space_less_1024M_snapshot));
			builder.setNeutralButton(getString(R.string.button_ok), null);
			
			AlertDialog alert = builder.create();//执行弹窗
			alert.show();
		}
		else //存储空间大于1GB
		{
			if(v != null)//当截图按钮存在时，再次截图前暂时设为不可点击状态
			{
				v.setClickable(false);
			}
			
			Toast.makeText(ELCamActivity.this, getString(R.string.saving_image), Toast.LENGTH_LONG).show();//toast提示“正在截图”
			
			_option.playSound(ELCamActivity.this, 0);
			Bitmap tmpBitmap = cameraView.getSnapshot();//通过SDK接口(Jni)截图保存至变量Bitmap中

			if(tmpBitmap != null)
			{
				if(!FileUtil.checkSDCard())//没有检测到存储空间，提示“未找到存储卡”
				{
					Toast.makeText(ELCamActivity.this, getString(R.string.not_find_memory_card), Toast.LENGTH_LONG).show();
					if(v != null)
					{
						v.setClickable(true);
					}
					return;
				}

				String _folderPath=Environment.getExternalStorageDirectory()+"/BabyCam/";//截图文件存放路径
				String _fileName=FileUtil.getTimeName()+".jpg";//获取当前时间用于截图文件命名

				FileUtil.createFolder(_folderPath);//如果存放路径的文件夹不存在，则创建，若已存在，则忽略
				if(tmpBitmap!=null)
				{
					try
					{
						FileUtil.saveBitmap(_folderPath, tmpBitmap, _fileName);
						File file = new File(_folderPath+_fileName);
						new SingleMediaScanner(this, file);
						Toast.makeText(ELCamActivity.this, getString(R.string.image_save_album), Toast.LENGTH_LONG).show();
					}
					catch(IOException e)
					{
						e.printStackTrace();
						Toast.makeText(ELCamActivity.this, ""+e, Toast.LENGTH_LONG).show();
					}
				}
			}
			if(v != null)
			{
				v.setClickable(true);
			}
		}
	}

	public void browsePhotoButtonOnClick(View v)
	{
		if(!FileUtil.checkSDCard())
		{
			Toast.makeText(ELCamActivity.this, getString(R.string.not_find_memory_card), Toast.LENGTH_LONG).show();
			v.setClickable(true);
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName(ELCamActivity.this, "com.android.camera.ImageGallery");
			startActivity(intent);
			finish();
		}
	}

	public void lightButtonOnClick(View v) {
		if (m_SourceType == 1){
			ImageButton lightButton = (ImageButton) findViewById(R.id.lightButton);
			if (isLedOn == true) {//如果灯亮，再次点击时关灯
				isLedOn = false;
				lightButton.setImageResource(R.drawable.ir_on);//显示对应按钮图片
				Toast.makeText(this, "Turning light OFF.", Toast.LENGTH_LONG).show();//toast提示
			} else {
				isLedOn = true;
				lightButton.setImageResource(R.drawable.ir_off);
				Toast.makeText(this, "Turning light ON.", Toast.LENGTH_LONG).show();
			}
		}else {//灯光控制
			if (lastLightIsOn)
			{
				Toast.makeText(this, "Turning light ON.", Toast.LENGTH_LONG).show();
				ArrayList<String> extraHeaderFields = null;
				ArrayList<String> extraHeaderValues = null;
				if(m_httpAuthorizationString != null){
					extraHeaderFields = new ArrayList<String>();
					extraHeaderValues = new ArrayList<String>();
					extraHeaderFields.add("Authorization");
					extraHeaderValues.add(m_httpAuthorizationString);
				}
				startHttpGet("http://"+m_IPString+"/output.cgi?action=5:/",false,null,null,extraHeaderFields,extraHeaderValues);
			}
			else
			{
				Toast.makeText(this, "Turning light OFF.", Toast.LENGTH_LONG).show();
				ArrayList<String> extraHeaderFields = null;
				ArrayList<String> extraHeaderValues = null;
				if(m_httpAuthorizationString != null){
					extraHeaderFields = new ArrayList<String>();
					extraHeaderValues = new ArrayList<String>();
					extraHeaderFields.add("Authorization");
					extraHeaderValues.add(m_httpAuthorizationString);
				}
				startHttpGet("http://"+m_IPString+"/output.cgi?action=5:%5C",false,null,null,extraHeaderFields,extraHeaderValues);
			}
		}
	}

	public void queryMicVolumeValue()//麦克风音量查询
	{
		ArrayList<String> extraHeaderFields = null;
        ArrayList<String> extraHeaderValues = null;
        if(m_httpAuthorizationString != null){
	        extraHeaderFields = new ArrayList<String>();
	        extraHeaderValues = new ArrayList<String>();
	        extraHeaderFields.add("Authorization");
	        extraHeaderValues.add(m_httpAuthorizationString);
	    }
		startHttpGet("http://"+m_IPString+"/param.cgi?action=list&group=AudioVolume.Mic",true,getString(R.string.query_setting),getString(R.string.please_wait),extraHeaderFields,extraHeaderValues);
	}
	
	public void querySpkVolumeValue()
	{
		ArrayList<String> extraHeaderFields = null;
        ArrayList<String> extraHeaderValues = null;
        if(m_httpAuthorizationString != null){
	        extraHeaderFields = new ArrayList<String>();
	        extraHeaderValues = new ArrayList<String>();
	        extraHeaderFields.add("Authorization");
	        extraHeaderValues.add(m_httpAuthorizationString);
	    }
		startHttpGet("http://"+m_IPString+"/param.cgi?action=list&group=AudioVolume.Spk",true,getString(R.string.query_setting),getString(R.string.please_wait),extraHeaderFields,extraHeaderValues);
	}
	
	public void irBtnOnClick(View v)
	{
		
	}

	private void popAlert_ToSetting()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.can_not_connect_camera_check_wifi));
		builder.setNeutralButton(getString(R.string.button_ok), null);
		builder.show();
	}

	public void recordButtonOnClick(View v) {
		if(isPlayingRecordVideoFile())//当前是否播放录像
		{
			playRecordedButtonOnClick(null);
			Toast.makeText(ELCamActivity.this, getString(R.string.video_play_back_stop_due_to_record), Toast.LENGTH_LONG).show();//因录像放弃播放
		}

		ImageButton recordButton=(ImageButton)findViewById(R.id.recordButton);//录像按钮
		if(!isRecording())//若当前不处于录像状态
		{
			if(getExternalStorageFreeSpace()>1024*1024*1024)//若存储空间大于1G
			{
				startRecord();//开始录像
				recordButton.setImageResource(R.drawable.stop_2);//录像按钮图标显示为“正在录像”
				Toast.makeText(ELCamActivity.this, getString(R.string.vide_record_start), Toast.LENGTH_LONG).show();//toast提示“录像开始”
			}
			else//若空间不足1G,弹窗提示存储空间不足
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(getString(R.string.free_space_less_1024M_video_record));
				builder.setNeutralButton(getString(R.string.button_ok), null);
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
		else//若当前处于录像状态，点击后会停止录像
		{
			stopRecord();//停止录像
			recordButton.setImageResource(R.drawable.record_2);
			Toast.makeText(ELCamActivity.this, getString(R.string.vide_record_stop), Toast.LENGTH_LONG).show();
		}

	}
	
	public void enableOtherButton(boolean isShow)
	{
		ImageButton settingBtn = (ImageButton)findViewById(R.id.imageButton11);
		ImageButton uploadMP3Button = (ImageButton)findViewById(R.id.uploadMP3Button);
		ImageButton videoButton = (ImageButton)findViewById(R.id.videoButton);
		ImageButton audioButton = (ImageButton)findViewById(R.id.audioButton);
		ImageButton talkButton = (ImageButton)findViewById(R.id.talkButton);
		ImageButton lightButton = (ImageButton)findViewById(R.id.lightButton);
		ImageButton ImageButtonSnapshot = (ImageButton)findViewById(R.id.ImageButtonSnapshot);
		ImageButton recordButton = (ImageButton)findViewById(R.id.recordButton);
		ImageView volumBtn = (ImageView)findViewById(R.id.volumBtn);
		ImageButton micBtn = (ImageButton)findViewById(R.id.imageButton6);
		settingBtn.setEnabled(isShow);
		uploadMP3Button.setEnabled(isShow);
		videoButton.setEnabled(isShow);
		audioButton.setEnabled(isShow);
		talkButton.setEnabled(isShow);
		lightButton.setEnabled(isShow);
		ImageButtonSnapshot.setEnabled(isShow);
		recordButton.setEnabled(isShow);
		volumBtn.setEnabled(isShow);
		micBtn.setEnabled(isShow);
	}

	@Override
	public void onStopPlayingRecordedFile() {
		super.onStopPlayingRecordedFile();
		PlaybackView.isPlaying=false;//播放完之后存储录像播放状态的数据值isPlaying重新置否
		LinearLayout layout_sView= (LinearLayout) findViewById(R.id.ll_video_Layout);
		layout_sView.removeAllViews();//删除录像layout
		layout_sView.setVisibility(View.INVISIBLE);//不可见
		LinearLayout sideButtonsLayout1 = (LinearLayout)findViewById(R.id.sideButtonsLayout1);
		LinearLayout sideButtonsLayout3 = (LinearLayout)findViewById(R.id.sideButtonsLayout3);
		LinearLayout sideButtonsLayout4 = (LinearLayout)findViewById(R.id.sideButtonsLayout4);
		LinearLayout sideButtonsLayout5 = (LinearLayout)findViewById(R.id.sideButtonsLayout5);
		LinearLayout sideButtonsLayout7 = (LinearLayout)findViewById(R.id.sideButtonsLayout7);
		ImageButton recordButton=(ImageButton)findViewById(R.id.recordButton);
		FrameLayout sliderfamelayout= (FrameLayout)findViewById(R.id.cameraFrameLayout);

		sideButtonsLayout1.setVisibility(View.VISIBLE);//播放结束后按钮回显
		sideButtonsLayout3.setVisibility(View.VISIBLE);
		sideButtonsLayout4.setVisibility(View.VISIBLE);
		sideButtonsLayout5.setVisibility(View.VISIBLE);
		sideButtonsLayout7.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.VISIBLE);
		sliderfamelayout.setVisibility(View.VISIBLE);

		ImageButton playRecordButton=(ImageButton)findViewById(R.id.playRecordButton);
		playRecordButton.setImageResource(R.drawable.playback_2);//图标还原
		enableOtherButton(true);//按钮可用
		Toast.makeText(ELCamActivity.this,getString(R.string.vide_playback_stop), Toast.LENGTH_LONG).show();
	}

	protected void getHzInfo()//获取电源频率
	{
		ArrayList<String> extraHeaderFields;
		ArrayList<String> extraHeaderValues;
		extraHeaderFields = new ArrayList<String>();
		extraHeaderValues = new ArrayList<String>();
		extraHeaderFields.add("Authorization");
		extraHeaderValues.add(m_httpAuthorizationString);
		startHttpGet("http://"+m_IPString+"/param.cgi?action=list&group=ImageSource.I0.LightBand",false,null,null,extraHeaderFields,extraHeaderValues);
	}

	private void getCurrentVersion()//获取当前版本
	{
		ArrayList<String> extraHeaderFields;
		ArrayList<String> extraHeaderValues;
		extraHeaderFields = new ArrayList<String>();
		extraHeaderValues = new ArrayList<String>();
		extraHeaderFields.add("Authorization");
		extraHeaderValues.add(m_httpAuthorizationString);
		startHttpGet("http://"+m_IPString+"/param.cgi?action=list&group=Root.Properties.Firmware",false,null,null,extraHeaderFields,extraHeaderValues);
	}

	public void setSechdule(ArrayList<String> days, String time, String command, int index) {
		String daysString="";
		for (int i=0;i<days.size();i++)
		{
			if (i==0)
			{
				daysString=days.get(i);
			}
			else
			{
				daysString+=","+days.get(i);
			}
		}
			String targetIndex=String.valueOf(index);
			startHttpGet("http://"+m_IPString+"/param.cgi?action=update&ScheduleRecord.Rule"+targetIndex+".Week="+daysString+"&ScheduleRecord.Rule"+targetIndex+".Time="+time+"&ScheduleRecord.Rule"+targetIndex+".Command="+command+"&ScheduleRecord.Rule"+targetIndex+".Enabled="+"1",true,getString(R.string.setting),null,null,null);
		DBForChannelStroage db = new DBForChannelStroage(this);
		Cursor cursor;
		cursor = db.getAll();
		for(int i = 0;i < cursor.getCount(); i ++)
		{
			cursor.moveToPosition(i);
			String IndexString = cursor.getString(1);
			if(IndexString.equals(targetIndex))
			{
				int targetID=cursor.getInt(0);
				db.delete(targetID);
			}
		}
		db.create(targetIndex,daysString,time,command,"Able");
		db.close();
		cursor.close();

		Runnable rr = new Runnable() {
			@Override
			public void run() {
				updateScheduleTable();
			}
		};
		handler.postDelayed(rr, 100);
	}

	public void updateScheduleTable()
	{
		DBForChannelStroage db = new DBForChannelStroage(this);
		Cursor cursor;
		cursor = db.getAll();
		for(int i = 0;i < cursor.getCount(); i ++)
		{
			cursor.moveToPosition(i);
			String IndexString = cursor.getString(1);
			String timeString = cursor.getString(3);
			String commandString = cursor.getString(4);
			String enable = cursor.getString(5);
			String dayss = cursor.getString(2);
			ArrayList<String> dayssString = new ArrayList<String>();
			String []daysBasic=dayss.split(",");
			for (int j=0;j<daysBasic.length;j++)
			{
				dayssString.add(daysBasic[j]);
			}
			RecordObject targetRecordObject=new RecordObject(IndexString,timeString,commandString,enable);
			targetRecordObject.days=dayssString;
			record_record.set(Integer.valueOf(targetRecordObject.index)-1, targetRecordObject);
		}
		db.close();
		cursor.close();

		m_adapter.notifyDataSetChanged();
	}

	/**
	 * Returns to the main camera layout.
	 */
	public void backToCameraLayout(View v){
		setContentView(R.layout.main);
	}

	private void setCurrentTime()//同步摄像头时间
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		String currentDateandTime = sdf.format(new Date());
		Log.i("bird", "http://"+m_IPString+"/date.cgi?action=set&time="+currentDateandTime);
		startHttpGet("http://"+m_IPString+"/date.cgi?action=set&time="+currentDateandTime,false,null,null,null,null);
	}

	public static String colorDecToHex(int _redValue, int _greenValue, int _blueValue)    {
        String adapterHex;
        String RedHex;
        String GreenHex;
        String BlueHex;

        RedHex= Integer.toHexString(_redValue);
        GreenHex = Integer.toHexString(_greenValue);
        BlueHex = Integer.toHexString(_blueValue);

        if (RedHex.length() == 1){
            RedHex = "0" + RedHex;
        }

        if (GreenHex.length() == 1){
            GreenHex = "0" + GreenHex;
        }

        if (BlueHex.length() == 1){
            BlueHex = "0" + BlueHex;
        }
        adapterHex = "#" + RedHex + GreenHex + BlueHex;

        return adapterHex;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		seekBar.setProgress(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		setVolumeNotiNumber(seekBar.getProgress());
	}

}
