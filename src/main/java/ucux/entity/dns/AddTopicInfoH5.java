/*
 * Plain mutable bean holding the data for adding a topic: ShowID, ExtBizType, ContentType, the
 * Content text, a Visible value, the IsAllOrg flag and a list of Gids. It has no logic: each
 * getter returns the stored field and each setter overwrites it.
 */
package ucux.entity.dns;

import java.util.List;

public class AddTopicInfoH5
{

    private long ShowID;
    private int ExtBizType;
    private int ContentType;
    private String Content;
    private int Visible;
    private boolean IsAllOrg;
    /**
     * Null until setGids is called; setGids keeps the caller's list reference without copying, so
     * later changes to that list show through getGids.
     */
    private List<Long> Gids;

    public long getShowID()
    {
        return ShowID;
    }

    public void setShowID(long ShowID)
    {
        this.ShowID = ShowID;
    }

    public int getExtBizType()
    {
        return ExtBizType;
    }

    public void setExtBizType(int ExtBizType)
    {
        this.ExtBizType = ExtBizType;
    }

    public int getContentType()
    {
        return ContentType;
    }

    public void setContentType(int ContentType)
    {
        this.ContentType = ContentType;
    }

    public String getContent()
    {
        return Content;
    }

    public void setContent(String Content)
    {
        this.Content = Content;
    }

    public int getVisible()
    {
        return Visible;
    }

    public void setVisible(int Visible)
    {
        this.Visible = Visible;
    }

    public boolean isIsAllOrg()
    {
        return IsAllOrg;
    }

    public void setIsAllOrg(boolean IsAllOrg)
    {
        this.IsAllOrg = IsAllOrg;
    }

    public List<Long> getGids()
    {
        return Gids;
    }

    public void setGids(List<Long> Gids)
    {
        this.Gids = Gids;
    }
}
