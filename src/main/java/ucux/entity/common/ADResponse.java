/*
 * Records one user action on an ad in an ad space: who acted (UID, DevID), which ad (ADID,
 * ADSpaceID), the kind of action (OpType), a running count and whether the record has been
 * uploaded yet. It is a plain data holder with public fields and matching accessors. No method
 * changes Cnt or isUpload on its own, so callers update them through the setters.
 */
package ucux.entity.common;

import java.util.Date;

public class ADResponse {

    /**
     * 广告响应标识
     */
    public Long id;
    /**
     * id is a boxed Long and may be null. ADID and UID are primitives and default to zero.
     */
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * ID
     */
    public long ADID;
    public long getADID() {
        return this.ADID;
    }
    public void setADID(long ADID) {
        this.ADID = ADID;
    }

    /**
     * 用户ID
     */
    public long UID;
    public long getUID() {
        return this.UID;
    }
    public void setUID(long UID) {
        this.UID = UID;
    }

    /**
     * 设备编号
     */
    public String DevID;
    public String getDevID() {
        return this.DevID;
    }
    public void setDevID(String DevID) {
        this.DevID = DevID;
    }

    /**
     * 空间ID
     */
    public long ADSpaceID;
    public long getADSpaceID() {
        return this.ADSpaceID;
    }
    public void setADSpaceID(long ADSpaceID) {
        this.ADSpaceID = ADSpaceID;
    }

    /**
     * 操作类型
     */
    public int OpType;
    public int getOpType() {
        return this.OpType;
    }
    public void setOpType(int OpType) {
        this.OpType = OpType;
    }

    /**
     * 累计点击
     */
    public int Cnt;
    public int getCnt() {
        return this.Cnt;
    }
    public void setCnt(int Cnt) {
        this.Cnt = Cnt;
    }

    /**
     * 是否已经上传
     */
    public boolean isUpload;
    /**
     * The accessor is named getIsUpload rather than isUpload, so bean tools see a property called
     * isUpload.
     */
    public boolean getIsUpload() {
        return this.isUpload;
    }
    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * 创建时间
     */
    public Date CreateDate;
    public Date getCreateDate() {
        return this.CreateDate;
    }
    public void setCreateDate(Date CreateDate) {
        this.CreateDate = CreateDate;
    }

    /**
     * Fills every field. The counter and the upload flag are taken as given and are not reset.
     */
    public ADResponse(Long id, long ADID, long UID, String DevID, long ADSpaceID, int OpType, int Cnt, boolean isUpload, Date CreateDate) {
        this.id = id;
        this.ADID = ADID;
        this.UID = UID;
        this.DevID = DevID;
        this.ADSpaceID = ADSpaceID;
        this.OpType = OpType;
        this.Cnt = Cnt;
        this.isUpload = isUpload;
        this.CreateDate = CreateDate;
    }

    public ADResponse() {
    }

}
