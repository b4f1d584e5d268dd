package ucux.live.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 视频互动触发条件
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VideoActCondType {
    /**按播放位置触发*/
    public static final int VIDEO_ACT_TYPE_POSITION=0;
    /**按播放时长触发*/
    public static final int VIDEO_ACT_TYPE_DURATION=1;
    /**按播放动作触发*/
    public static final int VIDEO_ACT_TYPE_ACTION=2;
}
