/*
 * Records one publication of a MetaCourse: the record ID, resource key, course name and ID, and
 * the publisher's name and picture. Every field is public and also has a bean getter and setter,
 * so both paths read and write the same state.
 */
package ucux.entity.sws.meta;

public class MetaCoursePublishRecord {
    public long ID;
    public String ResKey;
    public String MetaCourseName;
    public long MetaCourseId;
    public String PublishName;
    public String PublishPic;

    /**
     * Assigns all six fields in the order they are declared. The record ID comes first and the
     * MetaCourse ID fourth, and both are long, so passing them in swapped order still compiles.
     */
    public MetaCoursePublishRecord(long ID, String resKey, String metaCourseName, long metaCourseId, String publishName, String publishPic) {
        this.ID = ID;
        ResKey = resKey;
        MetaCourseName = metaCourseName;
        MetaCourseId = metaCourseId;
        PublishName = publishName;
        PublishPic = publishPic;
    }

    /**
     * Leaves the numbers at zero and the strings null, for code that creates an empty record and
     * then fills it through setters or fields.
     */
    public MetaCoursePublishRecord() {
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getResKey() {
        return ResKey;
    }

    public void setResKey(String resKey) {
        ResKey = resKey;
    }

    public String getMetaCourseName() {
        return MetaCourseName;
    }

    public void setMetaCourseName(String metaCourseName) {
        MetaCourseName = metaCourseName;
    }

    public long getMetaCourseId() {
        return MetaCourseId;
    }

    public void setMetaCourseId(long metaCourseId) {
        MetaCourseId = metaCourseId;
    }

    public String getPublishName() {
        return PublishName;
    }

    public void setPublishName(String publishName) {
        PublishName = publishName;
    }

    public String getPublishPic() {
        return PublishPic;
    }

    public void setPublishPic(String publishPic) {
        PublishPic = publishPic;
    }
}
