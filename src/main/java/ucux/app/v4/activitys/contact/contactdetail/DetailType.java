/*
 * Tags stored in DetailModel.scanType, chosen by each launcher.
 */
package ucux.app.v4.activitys.contact.contactdetail;

public enum DetailType {
    USER,
    UserEntity,
    MEMEBER,
    USERFRIEND,

    FBlog,
    PM,
    Info
}
