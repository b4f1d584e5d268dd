/*
 * Serializable set of contact identifiers sent as one Intent extra; each builder fills only some
 * fields, and scanType records which case applies.
 */
package ucux.app.v4.activitys.contact.contactdetail;

import java.io.Serializable;

public class DetailModel implements Serializable {
    /**
     * 从哪儿进入User详情
     */
    public DetailType scanType;
    public boolean isGetBySearch = false;
    public long GID;
    public long MID;
    public long FID;
    public long UID;
    public long PMGID;
    public String UserName;
    private static final long serialVersionUID = -7026916013739803231L;

    public DetailModel(DetailType sType) {
        this.scanType = sType;
    }
}
