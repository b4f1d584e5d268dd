/*
 * Wraps one KSYStreamer for camera preview and live streaming. createStreamer must run first: it
 * creates the streamer, configures preview, audio, encoder and listeners, and starts the camera
 * preview. Most other methods dereference mStreamer without a null check. The info wrapper sets
 * isOk when code 1000 arrives, and startStream then also needs isClose false and isProhibit false.
 * setResolution maps the TYPE_ constants to target size, frame rate and video bitrate, and
 * isOnlyRecord switches video to a fixed bitrate.
 */
package com.belmerex.api.stream;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TextureView;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.kit.OnAudioRawDataListener;
import com.ksyun.media.streamer.kit.OnPreviewFrameListener;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.belmerex.api.MyLog;

import java.util.UUID;

public class StreamerTools {
	
	private static final String TAG=StreamerTools.class.getSimpleName();
	
	/**
	 * Type values for setResolution; any other value changes neither resolution nor bitrate, but
	 * still updates currentType and the encode profiles.
	 */
	public final static int TYPE_HD=0;
	public final static int TYPE_SD=1;
	public final static int TYPE_FD=2;
	public final static int TYPE_AUDIO_ONLY=3;
	

	
	/**
	 * May be null, in which case createStreamer and onResume skip setDisplayPreview.
	 */
	private TextureView mTextureView; 
	
	/**
	 * Set true only by the info wrapper on code 1000 (or by setOk); startStream returns false
	 * until then.
	 */
	private boolean isOk=false;
	
	private KSYStreamer mStreamer;
	
	/**
	 * Created with the no-argument Handler constructor, so the object must be built on a thread
	 * with a Looper; setStreamer's delayed restart runs on that thread.
	 */
	private Handler mHandle=new Handler();
	
	/**
	 * Filled with "live/" plus a fresh random UUID on each createStreamer; setVideoUrl and the url
	 * argument never change it.
	 */
	private String videoUrl;
	
	private OnInfoListener onInfoListener;
	private OnErrorListener onErrorListener;
	
	private Context context;

	private Handler mHandler=new Handler();
	
	private boolean isClose=false;
	
	private boolean isProhibit=false;
	
	/**
	 * While true, setResolution gives HD, SD and FD a fixed 5*1024 = 5120 kbps and leaves kBitrate
	 * as it was.
	 */
	private boolean isOnlyRecord=true;
	
	/**
	 * Last bitrate recorded by setResolution; stays 0 until a type is applied with isOnlyRecord
	 * false, or TYPE_AUDIO_ONLY.
	 */
	private int kBitrate=0;
	public int getkBitrate() {
		return kBitrate;
	}

	public boolean isOnlyRecord() {
		return isOnlyRecord;
	}

	public void setOnlyRecord(boolean isOnlyRecord) {
		this.isOnlyRecord = isOnlyRecord;
	}

	public void setProhibitStreamer(boolean isProhibit) {
		this.isProhibit=isProhibit;
	}
	
	public void setmOnInfoListener(OnInfoListener onInfoListener) {
		this.onInfoListener = onInfoListener;
	}
	
	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}

	private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
		@Override
		public void onInfo(int i, int i1, int i2) {
			MyLog.i(TAG,"KSYStreamer onInfo i:"+i+",i1:"+i1+",i2:"+i2);
			// isOk is set before forwarding, so the outside listener already sees isOk() true for
			// code 1000.
			if(i==1000){
				isOk=true;
			}
			if(onInfoListener!=null){
				onInfoListener.onInfo(i, i1, i2);
			}
		}
	};
	
	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
		@Override
		public void onError(int type, int i1, int i2) {
			MyLog.e(TAG,"KSYStreamer 错误 i:"+type+",i1:"+i1+",i2:"+i2);
			// The outside listener is called before the stream is stopped for -1007 or -1006.
			if(onErrorListener!=null){
				onErrorListener.onError(type, i1, i2);
			}
			switch (type){
				case -1007:
					mStreamer.stopStream();
					break;
				case -1006:
					mStreamer.stopStream();
					break;
				default:
					break;
			}
		};
	};
	
	public String getVideoUrl() {
		return videoUrl;
	}
	
	public boolean isOk() {
		return isOk;
	}
	
	public void setOk(boolean isOk) {
		this.isOk = isOk;
	}
	
	/**
	 * Passes the URL straight to the streamer, so createStreamer must have run.
	 */
	public void setVideoUrl(String url) {
		mStreamer.setUrl(url);
	}

	public StreamerTools(Context context, TextureView mTextureView) {
		this.mTextureView = mTextureView;
		this.context = context;
	}
	
	/**
	 * Reuses an existing streamer on repeat calls; a null or empty url keeps whatever URL the
	 * streamer already had.
	 */
	public void createStreamer(int type,String url,boolean encodeH264Check) {
		if (mStreamer == null) {
			mStreamer = new KSYStreamer(context);
		}
		if(mTextureView!=null){
			mStreamer.setDisplayPreview(mTextureView);
		}

		videoUrl="live/"+UUID.randomUUID();
		if(!TextUtils.isEmpty(url)){
			mStreamer.setUrl(url);
		}
		// Preview runs at 30 fps, while setResolution sets the encoded target to 24 fps.
		mStreamer.setPreviewFps(30.0f);

		mStreamer.setIFrameInterval(1.0f);
		setResolution(type);

		mStreamer.setAudioSampleRate(44100);
		mStreamer.setAudioKBitrate(48);
		/**
		 * 设置声道数,1为单声道
		 */
		mStreamer.setAudioChannels(1);
		
		if(encodeH264Check){
			DeviceInfo deviceInfo=DeviceInfoTools.getInstance().getDeviceInfo();
			
			MyLog.i(TAG, "是否支持软硬编码："+deviceInfo.printDeviceInfo());
			
			MyLog.i(TAG, "是否支持软硬编码encode_h264："+deviceInfo.encode_h264);
			
			// Method 2 when the device reports encode_h264 equal to 1, otherwise 3; without the
			// check it is always 2.
			if(deviceInfo.encode_h264==1){
				mStreamer.setEncodeMethod(2);
			}else{
				mStreamer.setEncodeMethod(3);
			}
		}else{
			mStreamer.setEncodeMethod(2);
		}
		mStreamer.setRotateDegrees(0);
		// Both wrappers are registered before the camera preview starts, so events raised while it
		// starts reach them.
		mStreamer.setOnInfoListener(mOnInfoListener);
		mStreamer.setOnErrorListener(mOnErrorListener);
		//默认采用前置摄像头
		mStreamer.setCameraFacing(1);
		mStreamer.setEnableRepeatLastFrame(false);
		
		mStreamer.startCameraPreview();


		mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 16);
		
		MyLog.i(TAG, "--------------------gggggggggggggggggggg:"+mStreamer.getAudioSampleRate());
	}
	
	/**
	 * Only path to startStream on the streamer; isProhibit blocks both direct and delayed starts.
	 */
	private void start(){
		if(mStreamer!=null&&!isProhibit){
			mStreamer.startStream();
		}
	}
	
	/**
	 * Returns true at once, before the restart. It stops streaming and preview, applies the new
	 * type, and after 1000 ms restarts the preview, streaming again only if it was recording
	 * before.
	 */
	public boolean setStreamer(final int type) {
		if(mStreamer==null){
			return false;
		}
		final boolean wasRecording=mStreamer.isRecording();
		mStreamer.stopStream();
		mStreamer.stopCameraPreview();
		
		setResolution(type);
		
		mHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				mStreamer.startCameraPreview();
				if(wasRecording){
					start();
				}
			}
		}, 1000);
		return true;
	}
    
	/**
	 * Unlike setStreamer, reapplies rotation and resolution without stopping the stream or the
	 * preview.
	 */
	public boolean setRotate(final int type,int rotate){
		if(mStreamer==null){
			return false;
		}
		MyLog.i(TAG, "转屏:"+type+","+rotate);
		mStreamer.setRotateDegrees(rotate);
		setResolution(type);
		return true;
	}
	
	public int getRotate(){
		return mStreamer.getRotateDegrees();
	}
	

	
	/**
	 * Returns true even when start() skips streaming because isProhibit is set.
	 */
	public boolean startStream(){
		if(mStreamer==null){
			return false;
		}
		if(!isOk){
			return false;
		}
		if(isClose){
			return false;
		}
		start();
		 
	    return true;
    }
	
	public boolean stopStream(){
		if(mStreamer==null){
			return false;
		}
		mStreamer.stopStream();
		return true;
	}

	
	public KSYStreamer getmStreamer() {
		return mStreamer;
	}

	public void setOnAudioRawDataListener(OnAudioRawDataListener l){
		mStreamer.setOnAudioRawDataListener(l);
	}
	
	public void setOnPreviewFrameListener(OnPreviewFrameListener l){
		mStreamer.setOnPreviewFrameListener(l);
	}
	
	public void onResume() {
		if(mTextureView!=null){
			mStreamer.setDisplayPreview(mTextureView);
		}
		mStreamer.onResume();
	}

	/**
	 * After pausing, moves the preview offscreen at the current preview size; onResume attaches
	 * the TextureView again.
	 */
	public void onPause() {
		mStreamer.onPause();
		mStreamer.setOffscreenPreview(mStreamer.getPreviewWidth(), mStreamer.getPreviewHeight());
	}
	
	public void setFrontCameraMirror(boolean mirror) {
        if (mStreamer != null) {
            mStreamer.getImgTexPreviewMixer().setMirror(0, mirror);
        }
    }
	
	/**
	 * Last type passed to setResolution, even an unknown one.
	 */
	private int currentType=0;
	
	public int getCurrentType() {
		return currentType;
	}

	/**
	 * Example with isOnlyRecord false: HD uses 1280x720 at min 2048, max 2548, initial 2048 kbps,
	 * so kBitrate becomes 2048. SD uses 600 and FD uses 128. AUDIO_ONLY always uses 32, whatever
	 * isOnlyRecord is.
	 */
	public void setResolution(int type){
		this.currentType=type;
		switch (type) {
		case TYPE_HD:
			mStreamer.setPreviewResolution(3);
			mStreamer.setTargetResolution(1280,720);
			if(isOnlyRecord){
				mStreamer.setVideoKBitrate(5*1024);
			}else{
				int kBitrateMax=2548;
				int kBitrateMin=2048;
				mStreamer.setVideoKBitrate(kBitrateMin, kBitrateMax, 2048);
				kBitrate=2048;
			}
			
			mStreamer.setTargetFps(24.0f);
			break;
		case TYPE_SD:
			mStreamer.setPreviewResolution(3);
			mStreamer.setTargetResolution(640,360);
			if(isOnlyRecord){
				mStreamer.setVideoKBitrate(5*1024);
			}else{
				// The local name hides the field, so the field is written through this.kBitrate.
				int kBitrate=600;//1Mbps = 1024kbps = 1024*1024bps 1MBps = 8Mbps = 8*1024kbps = 8*1024*1024bps
				mStreamer.setVideoKBitrate(kBitrate);
				this.kBitrate=kBitrate;
			}
			mStreamer.setTargetFps(24.0f);
			break;
		case TYPE_FD:
			mStreamer.setPreviewResolution(0);
			mStreamer.setTargetResolution(320,180);
			if(isOnlyRecord){
				mStreamer.setVideoKBitrate(5*1024);
			}else{
				int kBitrate=128;//1Mbps = 1024kbps = 1024*1024bps 1MBps = 8Mbps = 8*1024kbps = 8*1024*1024bps
				mStreamer.setVideoKBitrate(kBitrate);
				this.kBitrate=kBitrate;
			}
			
			mStreamer.setTargetFps(24.0f);
			break;
		case TYPE_AUDIO_ONLY:
			mStreamer.setPreviewResolution(0);
			mStreamer.setTargetResolution(320,180);
			int kBitrate=32;//1Mbps = 1024kbps = 1024*1024bps 1MBps = 8Mbps = 8*1024kbps = 8*1024*1024bps
			mStreamer.setVideoKBitrate(kBitrate);
			this.kBitrate=kBitrate;
			mStreamer.setTargetFps(24.0f);
			break;
		default:
			break;
		}
		mStreamer.setAudioEncodeProfile(1);
		mStreamer.setVideoEncodeProfile(3);
	}

	public interface OnInfoListener{
		public void onInfo(int i, int i1, int i2);
	}
	
	public interface  OnErrorListener {
		void onError(int type, int i1, int i2);
	}
	
}
