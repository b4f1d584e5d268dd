/*
 * Holds one address-book match record. Each of its ten fields is public and also has a get/set
 * pair, so code can reach the same storage either way. UserMatchCategory groups these records in
 * its userMatchList.
 */
package ucux.entity.relation.user;

public class UserAddrBookMatchModel {

    public long MchID;
    public String Tel;
    public long FUID;
    public String Name;
    public String Pic;
    public int Act;
    public String Desc;
    public int status;
    public String MName;
    public int Relation;

    /**
     * Assigns each argument to the field of the same position. mchID, name, pic, act, desc and
     * relation land in the capitalised fields of the same name.
     */
    public UserAddrBookMatchModel(long mchID, String tel, long FUID, String name, String pic,
                                  int act, String desc,
                                  int status, String MName,
                                  int relation) {
        MchID = mchID;
        Tel = tel;
        this.FUID = FUID;
        Name = name;
        Pic = pic;
        Act = act;
        Desc = desc;
        this.status = status;
        this.MName = MName;
        Relation = relation;
    }

    /**
     * Leaves the numbers at 0 and the strings at null for a mapper or caller to fill.
     */
    public UserAddrBookMatchModel() {
    }

    public long getMchID() {
        return MchID;
    }

    public void setMchID(long MchID) {
        this.MchID = MchID;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public long getFUID() {
        return FUID;
    }

    public void setFUID(long FUID) {
        this.FUID = FUID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public int getAct() {
        return Act;
    }

    public void setAct(int Act) {
        this.Act = Act;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    /**
     * status is the only lowercase field name, so its accessor pair maps straight onto it, while
     * the other pairs map onto capitalised fields.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMName() {
        return MName;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }

    public int getRelation() {
        return Relation;
    }

    public void setRelation(int Relation) {
        this.Relation = Relation;
    }
}
