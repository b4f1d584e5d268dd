/*
 * Mutable holder for what a media player needs to begin one playback, read and written through
 * public fields. The full constructor copies its arguments as given, with no checks.
 */
package ucux.share.mediaplayer;

import java.util.List;

import ucux.live.bean.video.VideoAct;

/**
 * 播放数据类
 */
public class PlayerData {

    /**
     * Repeats the field initializer defaults: start automatically, allow forward seeking, both
     * positions at 0, and no URL or activity list.
     */
    public PlayerData() {
        url = null;
        autoStart = true;
        position = 0;
        maxPosition = 0;
        canforward = true;
        extraParams = null;
    }

    public PlayerData(String url,
                      boolean autoStart,
                      long position,
                      long maxPosition,
                      boolean canforward,
                      List<VideoAct> extraParams) {
        this.url = url;
        this.autoStart = autoStart;
        this.position = position;
        this.maxPosition = maxPosition;
        this.canforward = canforward;
        this.extraParams = extraParams;
    }

    /**
     * 播放地址
     */
    public String url;

    /**
     * True both here and in the no-arg constructor; only the full constructor can start with
     * false.
     */
    public boolean autoStart = true;

    /**
     * 当前播放时间点
     */
    public long position;

    /**
     * 最大可播放时间点
     */
    public long maxPosition;

    /**
     * 是否可以快进
     */
    public boolean canforward = true;

    /**
     * 活动数据
     */
    public List<VideoAct> extraParams;
}
