package ucux.entity.dns;

/**
 * The body that hands in a topic for a sub task: the content (JSON of its ContentType) and the
 * sub task it answers.
 */
public class CommitSubTask {
    private String Content;
    private int ContentType;
    private long SubTaskID;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public long getSubTaskID() {
        return SubTaskID;
    }

    public void setSubTaskID(long subTaskID) {
        SubTaskID = subTaskID;
    }
}
