/*
 * Mutable bean carrying Content, ContentType, ExtBizType, PID and a list of GIDs. Setters store
 * values as given; setGIDs keeps the caller's list reference without copying, so GIDs is null
 * until it is set.
 */
package ucux.entity.dns;

import java.util.List;

public class GTopicH5
{

    private String Content;
    private int ContentType;
    private int ExtBizType;
    private long PID;
    private List<Long> GIDs;

    public String getContent()
    {
        return Content;
    }

    public void setContent(String Content)
    {
        this.Content = Content;
    }

    public int getContentType()
    {
        return ContentType;
    }

    public void setContentType(int ContentType)
    {
        this.ContentType = ContentType;
    }

    public int getExtBizType()
    {
        return ExtBizType;
    }

    public void setExtBizType(int ExtBizType)
    {
        this.ExtBizType = ExtBizType;
    }

    public long getPID()
    {
        return PID;
    }

    public void setPID(long PID)
    {
        this.PID = PID;
    }

    public List<Long> getGIDs()
    {
        return GIDs;
    }

    public void setGIDs(List<Long> GIDs)
    {
        this.GIDs = GIDs;
    }
}
