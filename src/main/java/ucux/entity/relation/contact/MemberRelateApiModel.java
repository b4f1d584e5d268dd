/*
 * Public-field holder of a member, its group and an ST status, with constants 1, -1 and 0 for
 * relate, unrelate and all.
 */
package ucux.entity.relation.contact;

public class MemberRelateApiModel {
    public static final int ST_RELATE = 1;
    public static final int ST_UNRELATE = -1;
    public static final int ALL = 0;

    public long MID;
    public String MName;
    public long MTypeID;
    public long GID;
    public String GName;
    public String GPic;
    public int ST;
}
