/*
 * One display row on a group's detail page, with a key, title, subtitle and action string, owned
 * by a group id. Rows carry two order numbers, a major GSNO and a minor SNO. These are exposed to
 * TowSnoCpt callers as the first and second values. enableClick is separate from the stored fields
 * and neither constructor sets it.
 */
package ucux.entity.relation.contact;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.mgr.cpt.TowSnoCpt;

/**
 * 群组展示元素
 */
public class GroupDisplay implements TowSnoCpt {
    /**
     * 自增长主键
     */
    public Long id;
    /**
     * 隶属于哪个群ID
     */
    public long gid;
    /**
     * 标识键，如：GroupsName，GroupActivity等
     */
    public String Key;
    /**
     * 标题
     */
    public String Title;
    /**
     * 副标题 如：量化版 999人（最大1000人）
     */
    public String SubTitle;
    /**
     * 大顺序号
     */
    public int GSNO;
    /**
     * 小顺序号
     */
    public int SNO;
    /**
     * 按钮操作类型
     */
    public String Action;

    public GroupDisplay() {
    }

    /**
     * Sets every stored field from the arguments but leaves enableClick at its default.
     */
    public GroupDisplay(Long id, long gid, String Key, String Title, String SubTitle, int GSNO, int SNO, String Action) {
        this.id = id;
        this.gid = gid;
        this.Key = Key;
        this.Title = Title;
        this.SubTitle = SubTitle;
        this.GSNO = GSNO;
        this.SNO = SNO;
        this.Action = Action;
    }

    /**
     * Starts false in every new instance, so a row is not clickable until some code sets this.
     */
    public boolean enableClick = false;

    /**
     * Hidden from fastjson in both directions, so GSNO and SNO are not serialized a second time
     * under these names.
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getFirstSnoValue() {
        return GSNO;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getSecondSnoValue() {
        return SNO;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        this.SubTitle = subTitle;
    }

    public int getGSNO() {
        return GSNO;
    }

    public void setGSNO(int gSNO) {
        this.GSNO = gSNO;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        this.Action = action;
    }
}
