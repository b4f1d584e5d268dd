/*
 * Attaches one shared click handler to avatar or name views. On click, the handler either opens
 * the contact detail screen for the configured user and group, or shows a toast saying the user
 * has no account. Callers chain uid, gid, scanType and checkAuth, then call target; the handler
 * reads these fields only when a click arrives.
 */
package ucux.app.components;

import android.view.View;

import ucux.app.App;
import ucux.app.biz.ContactsBiz;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;

public class HeadClickHelper {

    /**
     * Zero unless gid() is called; this value goes to both the permission check and the detail
     * screen.
     */
    private long gid = 0;
    private long uid;
    private boolean isCheckAuth = false;
    private DetailType scanType = DetailType.USER;

    public HeadClickHelper() {

    }

    public HeadClickHelper uid(long uid) {
        this.uid = uid;
        return this;
    }

    public HeadClickHelper gid(long gid) {
        this.gid = gid;
        return this;
    }

    public HeadClickHelper scanType(DetailType scanType) {
        this.scanType = scanType;
        return this;
    }
    public HeadClickHelper checkAuth(boolean isCheckAuth) {
        this.isCheckAuth = isCheckAuth;
        return this;
    }

    /**
     * Setter calls made after target still take effect, because each listener defers to process at
     * click time. A null or empty argument leaves every view unchanged.
     */
    public void target(final View ...views) {
        if(views == null || views.length == 0) return;

        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    process(v);
                }
            });
        }
    }

    private void process(View v) {
        try {
            // With checking on, a failed permission check ends the click silently, with no message
            // shown.
            if(isCheckAuth && !canSeeDetail())
                return;

            // A uid of zero, the default when uid() is never called, shows a toast built from the
            // platform config's short app name instead of opening a screen.
            if(uid == 0)
                AppUtil.showTostMsg(v.getContext(),
                        String.format("该用户暂未开通%s(短信用户).", App.instance().getPfConfigs().getAppLiteName()));
            else
                ContactDetailMgr.runContactDetailActivity(v.getContext(), gid, uid, scanType);

        } catch (Exception e) {
            AppUtil.showExceptionMsg(v.getContext(), e);
        }
    }

    private boolean canSeeDetail() {
        return ContactsBiz.canSeeUserDetail(uid, gid);
    }

}
