/*
 * Camera entry for a list view, with private fields behind plain getters and setters; the Closed
 * (-1) and Normal (0) constants name two values the Status field can hold.
 */
package ucux.live.bean;

public class CameraDisplay {
    /// 编号
    private long CID;
    /// 摄像头位置描述
    private String Position;
    /// 位置类型
    private int PosType;
    /// 状态
    private int Status;

    /// 状态：关闭
    public static final int Closed = -1;
    /// 状态：正常
    public static final int Normal = 0;

    public long getCID() {
        return CID;
    }

    public void setCID(long CID) {
        this.CID = CID;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        this.Position = position;
    }

    public int getPosType() {
        return PosType;
    }

    public void setPosType(int POSType) {
        this.PosType = POSType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }
}
