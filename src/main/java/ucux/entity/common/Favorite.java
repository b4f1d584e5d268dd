/*
 * Stores one item a user has saved: who saved it, from which scene, the business record with its
 * owner's name and picture, and the content as a type code plus a raw string. getContent turns
 * that string into a BaseContent object on first use and keeps the result, so later calls return
 * the same instance. For sorting it gives favID as the comparison id and date as the comparison
 * date, and isAsc returns false.
 */
package ucux.entity.common;

import com.alibaba.fastjson.annotation.JSONField;

import halo.common.util.Util_stringKt;

import java.util.Date;
import java.util.List;

import ucux.entity.content.BaseContent;
import ucux.entity.content.InfoContent;
import ucux.entity.relation.user.UserTag;
import ucux.impl.DateComparator;
import ucux.impl.IDComparator;

public class Favorite implements IDComparator, DateComparator {

    public Favorite(long favID, long UID, int Scence, long BID, long BUID, String BUName, String BUPic,
                    int contType, String cont, Date date) {
        this.favID = favID;
        this.UID = UID;
        this.Scence = Scence;
        this.BID = BID;
        this.BUID = BUID;
        this.BUName = BUName;
        this.BUPic = BUPic;
        this.contType = contType;
        this.cont = cont;
        this.date = date;
    }

    public Favorite() {
    }

    /**
     * Excluded from JSON in both directions, so the sort direction never appears in stored data.
     */
    @JSONField(deserialize = false, serialize = false)
    @Override
    public boolean isAsc() {
        return false;
    }

    @JSONField(serialize = false)
    @Override
    public long getComparatorID() {
        return favID;
    }

    @Override
    public Date getDate() {
        return date;
    }

    /**
     * 收藏标识
     */
    private long favID;
    public long getFavID() {
        return this.favID;
    }
    public void setFavID(long favID) {
        this.favID = favID;
    }

    /**
     * 用户标识
     */
    private long UID;

    public long getUID() {
        return this.UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    /**
     * 应用
     */
    private int Scence;

    public int getScence() {
        return this.Scence;
    }

    public void setScence(int Scence) {
        this.Scence = Scence;
    }

    /**
     * 业务ID
     */
    private long BID;

    public long getBID() {
        return this.BID;
    }

    public void setBID(long BID) {
        this.BID = BID;
    }

    /**
     * 业务者标识
     */
    private long BUID;

    public long getBUID() {
        return this.BUID;
    }

    public void setBUID(long BUID) {
        this.BUID = BUID;
    }

    /**
     * 业务者姓名
     */
    private String BUName;

    public String getBUName() {
        return this.BUName;
    }

    public void setBUName(String BUName) {
        this.BUName = BUName;
    }

    /**
     * 业务者头像
     */
    private String BUPic;

    public String getBUPic() {
        return this.BUPic;
    }

    public void setBUPic(String BUPic) {
        this.BUPic = BUPic;
    }

    /**
     * 内容类型（0：文本；1：图文；2：文件、3：链接、4：图片，5：语音、6：视频）
     */
    private int contType;

    public int getContType() {
        return this.contType;
    }

    public void setContType(int contType) {
        this.contType = contType;
    }

    /**
     * 内容
     */
    private String cont;

    public String getCont() {
        return this.cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    /**
     * A public list with no accessors, and neither constructor sets it, so it stays null until
     * assigned.
     */
    public List<UserTag> Tags;

    private Date date;

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Parses only when nothing is cached and cont has text; for null or empty cont it returns
     * null. If BaseContent.toRealContent throws, the stack trace is printed and an InfoContent
     * whose description is the raw cont is used instead. That fallback is cached too. A later
     * setCont or setContType does not clear the cache.
     */
    @JSONField(deserialize = false)
    public BaseContent getContent() {
        if (_realContent == null && !Util_stringKt.isNullOrEmpty(cont)) {
            try {
                _realContent = BaseContent.toRealContent(contType, cont);
            } catch (Exception e) {
                e.printStackTrace();
                _realContent = new InfoContent();
                _realContent.setDesc(cont);
            }
        }
        return _realContent;
    }

    @JSONField(serialize = false, deserialize = false)
    private BaseContent _realContent;
}
