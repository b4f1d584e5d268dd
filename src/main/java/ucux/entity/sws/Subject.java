package ucux.entity.sws;

/**
 * Plain data holder for a school subject; fields are public and the accessors only read or write
 * them directly.
 */
public class Subject {
    public long SubjectID;
    public String SubjectName;

    public long getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(long subjectID) {
        SubjectID = subjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }
}
