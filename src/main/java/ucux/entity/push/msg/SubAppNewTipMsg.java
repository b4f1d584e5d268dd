/*
 * A push payload that holds a SubAppID behind a getter and setter, without extending BasePushMsg.
 */
package ucux.entity.push.msg;

public class SubAppNewTipMsg {
    private long SubAppID;

    public long getSubAppID() {
        return SubAppID;
    }

    public void setSubAppID(long subAppID) {
        SubAppID = subAppID;
    }
}
