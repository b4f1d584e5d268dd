package ucux.live.bean.temp;

import java.util.List;

import ucux.live.bean.video.VideoAct;

/**
 * Play info of a video or a watched live stream: where to resume (seconds), the furthest point
 * reached (-1 when unknown) and the actions the app runs at given play times.
 */
public class MediaPlayModel extends PlayerModel {
    public long Position;
    public long MaxPosition = -1;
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

    public List<VideoAct> getAppCallBackConfig() {
        return AppCallBackConfig;
    }

    public void setAppCallBackConfig(List<VideoAct> appCallBackConfig) {
        AppCallBackConfig = appCallBackConfig;
    }
}
