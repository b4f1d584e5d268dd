/*
 * Search-result record filled through public fields. It exposes UPic as the head, DisplayMName as
 * the title, DisplayGName as the description and MTypeName as the type text, so no lookup is done
 * at display time.
 */
package ucux.entity.relation.contact;

import ucux.entity.relation.IContactSearchDisplay;

public class MemberSearch implements IContactSearchDisplay {

    /*****************************实现 联系人Model结构******************************************************************/

    public String Title;
    public long MID;
    public String MName;
    public int MTypeID;
    public long UID;
    public String UCode;
    public String UPic;
    public String UName;
    public long GID;
    public String GName;
    public long PGID;
    public String PGName;
    public int SourseType;
    public String DisplayMName;
    public String DisplayGName;
    public String MTypeName;

    @Override
    public String getContactSearchHead() {
        return this.UPic;
    }

    @Override
    public String getContactSearchTitle() {
        return this.DisplayMName;
    }

    @Override
    public String getContactSearchDesc() {
        return this.DisplayGName;
    }

    @Override
    public String getContactSearchTypeText() {
        return this.MTypeName;
    }

    @Override
    public String getContactSearchKey() {
        // Joins GID and MID with an underscore, e.g. GID 3 and MID 12 give "3_12", the same format
        // Member uses.
        return GID+"_"+MID;
    }

}
