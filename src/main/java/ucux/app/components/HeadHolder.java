/*
 * Holds the avatar and name views of one list row, along with the user and group ids they stand
 * for, and acts as their click listener. prepareHeadClickListener wires this holder to whichever
 * views are non-null. setHeadClickListener swaps in another listener, after which onClick here no
 * longer runs for those views. onClick opens the contact detail, or shows a toast when UID is
 * zero.
 */
package ucux.app.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.app.App;
import ucux.app.biz.ContactsBiz;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;

public class HeadHolder implements View.OnClickListener {
    public ImageView headImage;
    public TextView headName;
    public long GID = 0;
    public long UID;
    public DetailType scanType = DetailType.USER;


    protected  void prepareHeadClickListener(){
        if(headImage != null)
            headImage.setOnClickListener(this);

        if(headName != null)
            headName.setOnClickListener(this);
     }

    public void setHeadClickListener(View.OnClickListener clickListener){

        if(headImage != null)
            headImage.setOnClickListener(clickListener);

        if(headName != null)
            headName.setOnClickListener(clickListener);
     }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    /**
     * Returns false here, so no permission check runs unless a subclass overrides this;
     * canSeeDetail is consulted only when this returns true.
     */
    protected boolean isCheckAuth(){
        return false;
    }

    protected boolean canSeeDetail() {
        return ContactsBiz.canSeeUserDetail(UID, GID);
    }

    public void setDetailScanType( DetailType scanType) {
        this.scanType = scanType;

    }

    @Override
    public void onClick(View v) {
        try {

            if(isCheckAuth() && !canSeeDetail())
                return;

            // UID defaults to zero, so a holder whose setUID was never called shows the no-account
            // toast.
            if(UID == 0)
                AppUtil.showTostMsg(v.getContext(),
                        String.format("该用户暂未开通%s(短信用户).", App.instance().getPfConfigs().getAppLiteName()));
            else
                ContactDetailMgr.runContactDetailActivity(v.getContext(), GID, UID, scanType);


        } catch (Exception e) {
            // Any exception from the check or from starting the screen is shown to the user rather
            // than thrown out of the click.
            AppUtil.showExceptionMsg(v.getContext(), e);
        }
    }
}
