/*
 * Holds one detail record of a sub-app, whose DetlType decides how DetlData is read. Type 1
 * (Notification) exposes the data as plain text through getNotifyMsg. Type 2 (ContData) parses the
 * data as ChartContent JSON on first use and caches the result. Any other type makes both
 * accessors return null.
 */
package ucux.entity.common;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ucux.entity.content.ChartContent;

public class SubAppDetail {
    /**
     * Local key with no JSON name mapping, kept apart from ID, which maps to "ID".
     */
    private Long _id;
    @JSONField(name = "ID")
    private long ID;
    @JSONField(name = "SubAppID")
    private long subAppID;
    @JSONField(name = "DetlType")
    private long detailType;
    @JSONField(name = "DetlData")
    private String detailData;
    @JSONField(name = "GID")
    private String gid;
    /**
     * Parsed once by getChartContent; it is not a JSON-mapped field.
     */
    private ChartContent chartContent;

    public SubAppDetail(Long id, long ID, long subAppID, long detailType, String detailData, String gid) {
        this._id = id;
        this.ID = ID;
        this.subAppID = subAppID;
        this.detailType = detailType;
        this.detailData = detailData;
        this.gid = gid;
    }

    public SubAppDetail() {
    }

    public long getSubAppID() {
        return subAppID;
    }

    public void setSubAppID(long subAppID) {
        this.subAppID = subAppID;
    }

    private boolean isNotification() {
        return detailType == SubAppDetailType.Notification;
    }

    private boolean isContData() {
        return detailType == SubAppDetailType.ContData;
    }

    /**
     * Returns null unless detailType is 1.
     */
    public String getNotifyMsg() {
        return isNotification() ? detailData : null;
    }

    public ChartContent getChartContent() {
        // A cached chart is returned even if detailType or detailData changed after it was parsed.
        if (chartContent != null)
            return chartContent;

        // A parse failure prints the stack trace and returns null. A null result is not cached, so
        // the next call parses again.
        try {
            if (isContData()) {
                chartContent = FastJsonKt.toObject(detailData, ChartContent.class);

                return chartContent;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SubAppDetailType {
        int Notification = 1;
        int ContData = 2;
    }

    public long getDetailType() {
        return detailType;
    }

    public void setDetailType(long detailType) {
        this.detailType = detailType;
    }

    public String getDetailData() {
        return detailData;
    }

    public void setDetailData(String detailData) {
        this.detailData = detailData;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

}
