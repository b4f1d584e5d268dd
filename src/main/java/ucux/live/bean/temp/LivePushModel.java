package ucux.live.bean.temp;

/**
 * Push info of a live course the user broadcasts: Url is the address to publish to, the chat
 * room is the course's.
 */
public class LivePushModel extends PlayerModel {
}
