/*
 * Data holder pairing a record ID, a cloud account ID, a description and an action string with a
 * list of Button entries, each an action string plus its label text.
 */
package ucux.entity.base;

import java.util.List;

public class FloatSetting {
    private long ID;// 主键

    private long CloudID;// 云帐号

    private String Desc;// 描述
    private String Action;// 处理类型
    private List<Button> Btns;// 按钮

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getCloudID() {
        return CloudID;
    }

    public void setCloudID(long cloudID) {
        CloudID = cloudID;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    /**
     * Returns the stored list itself, not a copy, and null when setBtns was never called.
     */
    public List<Button> getBtns() {
        return Btns;
    }

    public void setBtns(List<Button> btns) {
        Btns = btns;
    }


    /**
     * Static nested class, so instances can be created without an enclosing FloatSetting.
     */
    public static class Button {
        private String Action;// 操作类型
        private String Desc;// 描述文字

        public String getAction() {
            return Action;
        }

        public void setAction(String action) {
            Action = action;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }
    }
}
