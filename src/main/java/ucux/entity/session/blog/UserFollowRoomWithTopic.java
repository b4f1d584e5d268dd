/*
 * Carries a list of rooms and a list of TopicWithRoom items.
 */
package ucux.entity.session.blog;

import java.util.List;

import ucux.model.sns.fblog.TopicWithRoom;

public class UserFollowRoomWithTopic
{
   public List<Room> UserFollowRooms;

   public List<TopicWithRoom> UserTopics;
}
