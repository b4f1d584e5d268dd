/*
 * Member-type record holding a type id, a group-type id, a name and an SNO value. It exposes
 * MTypeID and name to single-line lists through getPrimaryKey and getTitle, and is filled by the
 * full constructor or by setters.
 */
package ucux.entity.relation.contact;

import java.io.Serializable;

import ucux.impl.ISingleLine;

public class MemberType implements ISingleLine,Serializable {

    /**
     * A fixed serialVersionUID keeps Java deserialization from rejecting stored instances as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -1406939338323861024L;
    /**
     * 主键ID
     */
    private Long id;
    private long GTypeID;
    private long MTypeID;
    private String name;
    private short SNO;
    /**
     * Public field that can also be reached through getNoCache and setNoCache.
     */
    public boolean NoCache;

    @Override
    public long getPrimaryKey() {
        // The key is MTypeID rather than id, so two rows with equal MTypeID under different
        // GTypeID report the same key.
        return MTypeID;
    }

    @Override
    public String getTitle() {
        return name;
    }

    public MemberType(Long id, long GTypeID, long MTypeID, String name, short SNO, boolean NoCache) {
        this.id = id;
        this.GTypeID = GTypeID;
        this.MTypeID = MTypeID;
        this.name = name;
        this.SNO = SNO;
        this.NoCache = NoCache;
    }

    public MemberType() {
    }
    
    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    public long getGTypeID() {
        return this.GTypeID;
    }
    
    public void setGTypeID(long GTypeID) {
        this.GTypeID = GTypeID;
    }
    public long getMTypeID() {
        return this.MTypeID;
    }
    
    public void setMTypeID(long MTypeID) {
        this.MTypeID = MTypeID;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public short getSNO() {
        return this.SNO;
    }
    
    public void setSNO(short SNO) {
        this.SNO = SNO;
    }
    public boolean getNoCache() {
        return this.NoCache;
    }
    
    public void setNoCache(boolean NoCache) {
        this.NoCache = NoCache;
    }

}
