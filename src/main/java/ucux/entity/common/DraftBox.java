/*
 * An entity with a no-argument constructor and an all-fields constructor, the shapes needed to
 * build a draft empty or from a whole stored row.
 */
package ucux.entity.common;

import ucux.impl.IDComparator;

/**
 * A saved draft: TypeID tells the kind (info, topic, PM, MP), TypeKey the id it belongs to, Value
 * the draft itself (JSON or text).
 */
public class DraftBox implements IDComparator {
    /**
     * Boxed so that a draft without a row has no id; it stays null until the draft is stored.
     */
    private Long id;
    private String UUID;
    /**
     * typeID and typeKey together name what the draft belongs to, so one key can hold drafts of
     * several kinds.
     */
    private int typeID;
    private String typeKey;
    private java.util.Date createDate;
    private String tag;
    private String name;
    private String desc;
    private String value;
    private int status;

    public DraftBox() {
    }

    /**
     * Takes every field in declaration order, so a whole stored row can become a draft in one
     * call.
     */
    public DraftBox(Long id, String UUID, int typeID, String typeKey, java.util.Date createDate, String tag, String name, String desc, String value, int status) {
        this.id = id;
        this.UUID = UUID;
        this.typeID = typeID;
        this.typeKey = typeKey;
        this.createDate = createDate;
        this.tag = tag;
        this.name = name;
        this.desc = desc;
        this.value = value;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public int getTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public java.util.Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(java.util.Date createDate) {
        this.createDate = createDate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Drafts sort by their local row id, so the newest draft comes first under ID_DESC_COMPARATOR;
     * a draft not yet stored counts as 0.
     */
    @Override
    public long getComparatorID() {
        // Unboxing a null Long would throw, hence the explicit check.
        return id == null ? 0L : id;
    }
}
