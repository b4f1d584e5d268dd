/*
 * Groups one Room with two separate Topic lists, top and main, behind plain getters and setters.
 * Each of the three stays null until set.
 */
package ucux.entity.session.blog;

import java.util.List;

import ucux.model.sns.fblog.Topic;

public class RoomAndTopics
{
    private Room room;

    private List<Topic> topTopics;

    private List<Topic> mainTopics;

    public Room getRoom()
    {
        return room;
    }

    public void setRoom(Room room)
    {
        this.room = room;
    }

    public List<Topic> getTopTopics()
    {
        return topTopics;
    }

    public void setTopTopics(List<Topic> topTopics)
    {
        this.topTopics = topTopics;
    }

    public List<Topic> getMainTopics()
    {
        return mainTopics;
    }

    public void setMainTopics(List<Topic> mainTopics)
    {
        this.mainTopics = mainTopics;
    }
}
