/*
 * Plain data holder for one camera: its ID, position text, whether play may be requested, minutes
 * left, the page address for viewing, and its list of stream segments.
 */
package ucux.live.bean;

import java.util.List;

public class CameraDetail {
    public long CID;

    /// 摄像头位置描述
    public String Postion;
    /// 可否申请播放权限
    public boolean AllowPlay;
    /// 剩余分钟数
    public int RemainMinutes;
    /// 摄像头前端或其他客户端访问的html文件地址
    public String LiveUrl;

    /// 当前摄像头的摄像头视频流片段列表
    public List<CameraStreamSegment> Segments;
}
