/*
 * Region record implementing ISingleLine, which exposes its name as the title and RID as the
 * primary key. createAllRegion builds a fixed 全部 entry with zero IDs.
 */
package ucux.entity.base;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.impl.ISingleLine;

public class Region implements ISingleLine {

    private long RID; // 区域主键
    private String code;// 编码
    private String name;// 名称
    /**
     * Stored as a byte, so values run from -128 to 127.
     */
    private byte type;// 区域类型
    private long PRID;// 父ID（父区域主键）
    private String FName;// 全称
    private String PName;

    public long getRID() {
        return RID;
    }

    public void setRID(long RID) {
        this.RID = RID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public long getPRID() {
        return PRID;
    }

    public void setPRID(long PRID) {
        this.PRID = PRID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    /**
     * Uses the short name, not the full name FName.
     */
    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public long getPrimaryKey() {
        return RID;
    }

    @JSONField(serialize = false)
    public static Region createAllRegion(){
        Region region = new Region();
        region.setType((byte) 1);
        region.setName("全部");
        region.setRID(0);
        region.setFName("全部");
        region.setPRID(0);
        region.setPName("");
        return region;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }


}
