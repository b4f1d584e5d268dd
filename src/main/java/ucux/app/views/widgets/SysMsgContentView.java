/*
 * Shows a system message card with a title, a friendly date, an icon and up to two description
 * lines. bindValue reads a SysMsgContent and bindHistoryValue reads a SysMsg. Both methods fill
 * the same child views, which initial() inflates once, and both hide the card on null input.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import halo.common.util.Util_dateKt;
import halo.common.util.Util_stringKt;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.SysMsg;
import ucux.entity.content.SysMsgContent;

public class SysMsgContentView extends CardView {

    private TextView mTvTitle;

    private TextView mTvDesc;

    private TextView mTvDescExt;

    private TextView mTvDate;

    private ImageView mIvIcon;

    /**
     * Set only by bindValue; bindHistoryValue does not touch it.
     */
    private SysMsgContent mSysMsgContent;

    public SysMsgContentView(Context context) {
        super(context);
        initial();
    }

    public SysMsgContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public SysMsgContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial() {
        // A local variable despite its field-style name; only the child views are kept.
        View mContentView = LayoutInflater.from(getContext()).inflate(R.layout.view_sysmsg_content, this, false);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvDesc = (TextView) mContentView.findViewById(R.id.tv_desc);
        mTvDescExt = (TextView) mContentView.findViewById(R.id.tv_desc_ext);
        mTvDate = (TextView) mContentView.findViewById(R.id.tv_date);
        mIvIcon = (ImageView) mContentView.findViewById(R.id.iv_icon);
        addView(mContentView);
    }

    /**
     * Null hides the card. An empty description or extra description is collapsed with GONE so
     * that it takes no space.
     */
    public void bindValue(SysMsgContent content) {
        this.mSysMsgContent = content;
        if (this.mSysMsgContent == null) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        mTvTitle.setText(mSysMsgContent.getTitle());
        // The message date is turned into a display string by friendlyString.
        mTvDate.setText(Util_dateKt.friendlyString(mSysMsgContent.getDate()));

        // The drawable resource serves as the placeholder for the icon.
        ImageLoader.load(mSysMsgContent.getThumbImg(), mIvIcon,
                R.drawable.skin_ph_home_sys_msg);

        String desc = mSysMsgContent.getDesc();
        if(Util_stringKt.isNullOrEmpty(desc)){
            mTvDesc.setVisibility(GONE);
        } else{
            mTvDesc.setVisibility(VISIBLE);
            mTvDesc.setText(desc);
        }

        if(Util_stringKt.isNullOrEmpty(mSysMsgContent.getDescExt())){
            mTvDescExt.setVisibility(GONE);
        } else{
            mTvDescExt.setVisibility(VISIBLE);
            mTvDescExt.setText(mSysMsgContent.getDescExt());
        }
    }

    /**
     * Unlike bindValue, this sets the description text without touching its visibility, so a
     * description hidden by an earlier bindValue stays GONE here. The icon comes from getPic
     * instead of getThumbImg.
     */
    public void bindHistoryValue(SysMsg msg) {
        if(msg == null){
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        mTvTitle.setText(msg.getTitle());
        mTvDesc.setText(msg.getDesc());
        mTvDate.setText(Util_dateKt.friendlyString(msg.getDate()));

        if(!TextUtils.isEmpty(msg.getDescExt())){
            mTvDescExt.setVisibility(VISIBLE);
            mTvDescExt.setText(msg.getDescExt());
        } else{
            mTvDescExt.setVisibility(GONE);
        }
        ImageLoader.load(msg.getPic(), mIvIcon,
                R.drawable.skin_ph_home_sys_msg);
    }
}
