package com.belmerex.api.live;

import android.view.TextureView;

import com.belmerex.api.live.caption.CaptionManage;
import com.belmerex.api.live.model.DBLiveAVConfigModel;
import com.belmerex.api.live.model.FUManagerModel;

/**
 * Each method is abstract, so every live backend has to supply all of them, and the listener given
 * to setLiveManageStatusListen is how events come back.
 */
public abstract class LiveManage {
    //视频相关属性
    /**
     * 开启摄像头
     */
    public abstract void joinChannel(String channel,int uid,int videoProfile);

    /**
     * 结束连麦
     */
    public abstract void leaveChannel();

    /**
     * 设置前后摄像头
     * @param enable
     */
    public abstract void setFrontCammera(boolean enable);

    /**
     * 设置前置摄像头镜像翻转
     * @param mirror
     */
    public abstract void setFrontCameraMirror(boolean mirror);

    /**
     * 设置预览窗口
     * @param previewSurface
     */
    public abstract void setPreviewView(TextureView previewSurface);

    /**
     * Declared without a description; each implementation decides what position and isScreen mean.
     */
    public abstract void setVideoProfile(int position,boolean isScreen);
    /**
     * 启动预览
     */
    public abstract void startPreviewView();

    /**
     * 停止预览
     */
    public abstract void stopPreviewView();

    /**
     * 开启麦克风
     */
    public abstract void startRecording(String recordChannel);

    /**
     * 关闭麦克风
     */
    public abstract void stopRecording();

    /**
     * 拉取对方视频流
     * @param renderSurface
     * @param userId
     */
    public abstract void startPullStream(TextureView renderSurface,int userId);

    /**
     * 停止拉取视频
     */
    public abstract void stopPullStream(int userId);


    /**
     * 开始自己视频流
     */
    public abstract void startPushStream(TextureView localSurface);

    /**
     * 停止推自己视频流
     */
    public abstract void stopPushStream();

    /**
     * 表示重置系统
     */
    public abstract void onPause();

    /**
     * 表示还原系统
     */
    public abstract void onResume();

    /**
     * 设置旋转的角度
     * @param rotateDegrees
     */
    public abstract void setRotateDegrees(int rotateDegrees);


    /**
     * 设置美颜级别
     * @param level
     */
    public abstract void setFaceBeautifyLevel(int level);

    /**
     * 获取美颜管理器
     * @return
     */
    public abstract FUManagerModel getFUManagerModel();


    /**
     * 请求推流
     * @param userId
     * @param role
     * @param channel
     */
    public abstract void requestJoinLive(int userId,int role,String channel,String reason);

    /**
     * 回复推流响应
     * @param userId
     * @param role
     * @param status
     */
    public abstract void respondJoinLive(int userId,int role,int status);

    /**
     * 结束连麦
     * @param userId
     */
    public abstract void endJoinLive(int userId,int role);

    /**
     * 连麦回调
     * @param listen
     */
    public abstract void setLiveManageStatusListen(ILiveManageStatusListen listen);

    /**
     * 设置直播配置
     * @param config
     */
    public abstract void setLiveAVConfing(DBLiveAVConfigModel config);

    /**
     * 获取字幕管理器
     * @return
     */
    public abstract CaptionManage getOnCaptionManage();
}
