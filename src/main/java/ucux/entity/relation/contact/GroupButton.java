/*
 * Describes one action button for a group: the owning group id, an operate code from the
 * GROUP_OPERATE_ constants, a label and a sequence number. The sequence number is offered to
 * ISnoCpt callers through getCptSNO. Fields are public and also reachable through getters and
 * setters.
 */
package ucux.entity.relation.contact;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ucux.mgr.cpt.ISnoCpt;

public class GroupButton implements ISnoCpt {

    /**
     * 0 无操作权限
     */
    public static final int GROUP_OPERATE_NONE = 0;
    /**
     * 1 可退群/解散群
     */
    public static final int GROUP_OPERATE_BREAK = 1;
    /**
     * 2  可申请加群
     */
    public static final int GROUP_OPERATE_JOIN = 2;
    /**
     * 3 可退群
     */
    public static final int GROUP_OPERATE_EXIT = 3;

    /**
     * Kept only in source and declares no elements, so it places no check on the values given to
     * Operate.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupOperate {
    }

    /**
     * 自增长主键
     */
    public Long id;
    /**
     * 隶属于哪个群ID
     */
    public long gid;
    /**
     * 按钮操作类型
     */
    public int Operate = GROUP_OPERATE_NONE;
    /**
     * 按钮名
     */
    public String Name;
    /**
     * 顺序号
     */
    public int SNO;

    /**
     * Operate keeps its initializer GROUP_OPERATE_NONE here, so a bare button grants no action
     * until it is set.
     */
    public GroupButton() {
    }

    public GroupButton(Long id, long gid, int Operate, String Name, int SNO) {
        this.id = id;
        this.gid = gid;
        this.Operate = Operate;
        this.Name = Name;
        this.SNO = SNO;
    }

    /**
     * Hidden from fastjson in both directions, so SNO is written and read only under its own
     * property and not a second time as cptSNO.
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getCptSNO() {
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

    public int getOperate() {
        return Operate;
    }

    public void setOperate(int operate) {
        Operate = operate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }
}
