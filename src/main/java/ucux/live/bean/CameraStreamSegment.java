/*
 * One time slice of a camera's video stream with its NVR stream address; getCptDate hands out
 * SegStartDate, so code working through IDateCpt sees the segment's start time.
 */
package ucux.live.bean;

import java.util.Date;

import ucux.mgr.cpt.IDateCpt;

public class CameraStreamSegment implements IDateCpt {
    @Override
    public Date getCptDate() {
        return SegStartDate;
    }

    /// 当前片段的开始时间（正常为当前时间减去视频片段长度）
    public Date SegStartDate;
    /// 当前片段的结束时间（正常为当前请求视频片段时间）
    public Date SegEndDate;
    /// nvr视频流地址
    public String NvrUrl;
}
