/*
 * Shows a single page of fixed chat action buttons chosen by conversation kind and reports taps on
 * them. The constructor inflates the container and finds the pager. initViewPageContent then
 * inflates one of three button layouts, wires its buttons to this view's onClick, wraps the page
 * in an ExpressionPagerAdapter and stores the callback. onClick maps the tapped button's id to a
 * ChatCommentState and passes it to the callback together with the conversation code kept in
 * mTyep.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.hxchat.ExpressionPagerAdapter;
import ucux.enums.ChatCommentState;

public class ChatViewPage extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 回调执行
     */
    private ICommentCallBack mChatComment;
    ViewPager mViewPager;
    // 底部小圆点图片
    LinearLayout mIndicatorLayout;
    private Button btn_video_call;
    private Button btn_voice_call;
    private Button btn_take_picture;
    private Button btn_picture;
    private Button btn_vote;
    private Button btn_file;
    private Button btn_video;
    private Button btn_questionnaire;
    private Button btn_vcard;
    private Context mContext;

    //一行放几个
    int columSize = 4;
    //间距
    int columSpacing = 8;
    //格子宽度
    int itemWidth = 0;
    /**
     * Conversation code 1, 2 or 3 set in initViewPager and sent with every callback; it stays 0 if
     * the state matches none of the three cases.
     */
    private int mTyep;

    /**
     * The pager is looked up once here; everything else waits for initViewPageContent.
     */
    public ChatViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_chat_content, this);
        mViewPager = (ViewPager) findViewById(com.coinsight.hxw.R.id.vPager);
    }

    /**
     * 填充grideview
     */
    public void initViewPageContent(ChatCommentState type, ICommentCallBack l) {
        // The callback is stored after the page is built, and onClick reads it without a null
        // check, so this must be called before any button can be tapped.
        initViewPager(type);
        setListener(l);
    }

    /**
     * 初始化控制器
     *
     * @param type
     */
    private void initViewPager(final ChatCommentState type) {
        // The layout key passed to getChildView does not follow the conversation code: GROUP uses
        // layout 3 and MPCHAT uses layout 2. Any exception is printed, and the adapter is then
        // never set.
        try {
            List<View> listView = new ArrayList<View>();
            // 1单聊，2,群聊，3公众号
            switch (type) {
                case CHAT:
                    mTyep = 1;
                    View childView1 = getChildView(1);
                    // Only the single-chat layout gets voice and video call handlers in addition
                    // to the common buttons wired by findView.
                    btn_voice_call = (Button) childView1.findViewById(R.id.btn_voice_call);
                    btn_voice_call.setOnClickListener(this);

                    btn_video_call = (Button) childView1.findViewById(R.id.btn_video_call);
                    btn_video_call.setOnClickListener(this);

                    findView(childView1);
                    listView.add(childView1);
                    break;
                case GROUP:
                    mTyep = 2;
                    View childView2 = getChildView(3);
                    findView(childView2);
                    listView.add(childView2);
                    break;
                case MPCHAT:
                    mTyep = 3;
                    View childView3 = getChildView(2);
                    // For public accounts the video call button is hidden and only take-photo and
                    // picture get handlers here; findView is not called, so no other button in
                    // this layout receives a listener from this code.
                    btn_video_call = (Button) childView3.findViewById(R.id.btn_video_call);
                    btn_video_call.setVisibility(View.GONE);
                    btn_take_picture = (Button) childView3.findViewById(R.id.btn_take_picture);
                    btn_take_picture.setOnClickListener(this);
                    btn_take_picture.setVisibility(View.VISIBLE);
                    btn_picture = (Button) childView3.findViewById(R.id.btn_picture);
                    btn_picture.setVisibility(View.VISIBLE);
                    btn_picture.setOnClickListener(this);
                    listView.add(childView3);
                    break;
            }
            // The pager always receives exactly one page.
            ExpressionPagerAdapter mExpressPagerAdapter = new ExpressionPagerAdapter(listView);
            mViewPager.setAdapter(mExpressPagerAdapter);
            mViewPager.setOnPageChangeListener(this);
            mViewPager.setCurrentItem(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the inflated layout for keys 1 to 3 and null for any other key.
     */
    private View getChildView(int Id_TyepKey) {
        View childView = null;
        switch (Id_TyepKey) {
            case 1:
                childView = View.inflate(mContext,
                        R.layout.adapter_chat_content_view, null);
                break;
            case 2:
                childView = View.inflate(mContext,
                        R.layout.adapter_chat_content_view2, null);
                break;
            case 3:
                childView = View.inflate(mContext,
                        R.layout.adapter_chat_content_view3, null);
                break;
        }
        return childView;
    }

    /**
     * All seven ids must exist in the given layout; a missing one makes setOnClickListener throw,
     * which initViewPager catches before the adapter is set.
     */
    private void findView(View childView) {
        btn_take_picture = (Button) childView.findViewById(R.id.btn_take_picture);
        btn_picture = (Button) childView.findViewById(R.id.btn_picture);
        btn_vote = (Button) childView.findViewById(R.id.btn_vote);
        btn_file = (Button) childView.findViewById(R.id.btn_file);
        btn_video = (Button) childView.findViewById(R.id.btn_video);
        btn_questionnaire = (Button) childView.findViewById(R.id.btn_questionnaire);
        btn_vcard = (Button) childView.findViewById(R.id.btn_vcard);

        btn_take_picture.setOnClickListener(this);
        btn_picture.setOnClickListener(this);
        btn_vote.setOnClickListener(this);
        btn_file.setOnClickListener(this);
        btn_video.setOnClickListener(this);
        btn_questionnaire.setOnClickListener(this);
        btn_vcard.setOnClickListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Dispatches by button id; ids without a branch are ignored.
     */
    @Override
    public void onClick(View v) {
        int id_btn = v.getId();
        if (id_btn == R.id.btn_video_call) {
            mChatComment.onSuccess(ChatCommentState.VIDOECALL, mTyep);
        } else if (id_btn == R.id.btn_voice_call) {
            mChatComment.onSuccess(ChatCommentState.VOICECALL, mTyep);
        } else if (id_btn == R.id.btn_take_picture) {
            mChatComment.onSuccess(ChatCommentState.TAKEPHOTO, mTyep);
        } else if (id_btn == R.id.btn_picture) {
            mChatComment.onSuccess(ChatCommentState.PIC, mTyep);
        } else if (id_btn == R.id.btn_vote) {
            mChatComment.onSuccess(ChatCommentState.VOTE, mTyep);
        } else if (id_btn == R.id.btn_file) {
            mChatComment.onSuccess(ChatCommentState.FILE, mTyep);
        } else if (id_btn == R.id.btn_video) {
            mChatComment.onSuccess(ChatCommentState.VIDOE, mTyep);
        } else if (id_btn == R.id.btn_questionnaire) {
            mChatComment.onSuccess(ChatCommentState.QUESTIONNAIRE, mTyep);
        } else if (id_btn == R.id.btn_vcard) {
            mChatComment.onSuccess(ChatCommentState.VCARD, mTyep);
        } else if (id_btn == R.id.btn_location) {
            mChatComment.onSuccess(ChatCommentState.LOCATION, mTyep);
        }
    }

    /**
     * 设置动作回调
     *
     * @param l
     */
    private void setListener(ICommentCallBack l) {
        this.mChatComment = l;
    }

    /**
     * Receives the tapped action and the conversation code taken from mTyep.
     */
    public interface ICommentCallBack {
        /**
         * 成功后回调
         *
         * @param commentType
         */
        public void onSuccess(ChatCommentState commentType, int type);
    }

}
