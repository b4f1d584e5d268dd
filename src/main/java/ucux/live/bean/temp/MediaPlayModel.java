/*
 * Adds resume and progress data to the shared player fields. The public fields carry the server's
 * names and each get/set pair exposes one of them under the code's name, with no checks, so any
 * value set is kept as it is.
 */
package ucux.live.bean.temp;

import java.util.List;

import ucux.live.bean.video.VideoAct;

/**
 * Play info of a video or a watched live stream: where to resume (seconds), the furthest point
 * reached (-1 when unknown), the size of the media in bytes (0 when unknown; shown before playing
 * over mobile data) and the actions the app runs at given play times.
 */
public class MediaPlayModel extends PlayerModel {
    public long Position;
    /**
     * Starts at -1 so that an absent value reads as unknown rather than as position zero.
     */
    public long MaxPosition = -1;
    public long Size;
    /**
     * Left null unless set, so a reader must handle a missing list.
     */
    public List<VideoAct> AppCallBackConfig;

    public long getPosition() {
        return Position;
    }

    public void setPosition(long position) {
        Position = position;
    }

    public long getMaxPosition() {
        return MaxPosition;
    }

    public void setMaxPosition(long maxPosition) {
        MaxPosition = maxPosition;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        Size = size;
    }

    public List<VideoAct> getAppCallBackConfig() {
        return AppCallBackConfig;
    }

    public void setAppCallBackConfig(List<VideoAct> appCallBackConfig) {
        AppCallBackConfig = appCallBackConfig;
    }
}
