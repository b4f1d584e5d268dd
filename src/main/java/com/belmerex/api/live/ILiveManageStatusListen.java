package com.belmerex.api.live;

/**
 * 直播回调事件
 */
public interface ILiveManageStatusListen {
    /**
     * 加入频道
     */
    void onLoginRoomSuccess(int code);

    /**
     * 移除本地流
     * @param streamId
     */
    void onStreamRemove(int streamId);
    /**
     * 添加本地流
     * @param steamId
     */
    void onStreamAdd(int steamId);

    /**
     * 邀请上麦成功
     */
    void onResponseJoinLive(int requestType,int fromID);
    /**
     * 结束上麦成功
     */
    void onEndJoinLive(int requestType);

    /**
     * 接收到加入直播邀请
     * @param requestType
     * @param uid
     * @param channel
     */
    void onJoinRoomRequest(int requestType,int uid,String channel);
}
