/*
 * Drives the overlay shown over a live stream: a menu bar whose middle buttons come from the
 * ILiveController host, a text input with an emoji panel, and a scrolling list of chat-overlay
 * lines capped at a maximum count. After construction the host calls initDmManager to join a chat
 * room; the room listener then feeds incoming messages into the list and applies chat-state
 * pushes, while sendDmMessage sends the input and echoes it locally on success. The flags
 * isTmEnable, isTmShow and isGag are shared by the list methods, and a disabled or muted state
 * drops new lines. Both chat-room event callbacks and both send callbacks post their view work to
 * the UI thread.
 */
package ucux.live.activity.livepush.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_dimenKt;
import halo.common.util.Util_stringKt;

import java.util.List;

import ms.view.QuickAdapter;
import ms.view.TapEditText;

import ucux.entity.content.SysNotifyContent;
import ucux.entity.push.msg.ChatSTMsg;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.delegate.ILiveChatRoomListener;
import ucux.frame.delegate.ILiveChatRoomManager;
import ucux.frame.delegate.IMessageListener;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.emojiutil.EmojiView;
import ucux.frame.util.AppUtil;
import ucux.impl.chat.IPM;
import ucux.live.R;
import ucux.live.bean.temp.CourseSectionPlayCnt;
import ucux.mgr.cache.AppDataCache;

public class LiveController {

    Activity mActivity;
    /**
     * Must be non-null at construction, because initViews asks it for the middle menu buttons.
     */
    ILiveController mListener;
    /**
     * Inflated without a parent, so the caller has to add this view to its own layout.
     */
    public View         mRootView;

    public LiveController(Activity activity, ILiveController listener) {
        mActivity   = activity;
        mListener   = listener;
        mRootView   = LayoutInflater.from(activity).inflate(R.layout.view_live_controller, null);
        ButterKnife.bind(this, mRootView);

        // Any touch on the message list closes the emoji panel or the keyboard; returning false
        // leaves the event unconsumed, so the list still scrolls.
        lvTm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSpaceClick();
                return false;
            }
        });

        // Runs after ButterKnife.bind, since initViews uses the bound views.
        initViews();
    }

    @BindView(R.id.btn_menu_switch)
    public ImageButton btnMenuSwitch;

    @BindView(R.id.btn_right_menu)
    public ImageButton btnRightMenu;


    /**
     * Connects the emoji panel to the input, fills the menu bar with the host's buttons, starts
     * with the input row hidden and attaches the capped message adapter.
     */
    private void initViews() {
        vEmoji.setTargetEditText(etInput);
        etInput.setOnEditTapListener(new TapEditText.OnEditTextTapListener() {
            @Override
            public void onEditTextTaped() {
                hideEmojiView();
            }
        });

        //add custom options
        List<ImageButton> menus = mListener.getMidControllerMenus();
        // Removes whatever the layout put in the bar, so only the host-supplied buttons remain, in
        // the order given.
        grpMenuRoot.removeAllViews();

        for (ImageButton menu: menus) {
            grpMenuRoot.addView(menu);
        }

        grpInputRoot.setVisibility(View.GONE);
        isMenuInputShow = false;
        mTmAdapter  = new TmAdapter(mActivity);
        lvTm.setAdapter(mTmAdapter);
        // Shows the text a fresh CourseSectionPlayCnt gives until the host calls setPlayCntText.
        setPlayCntText(new CourseSectionPlayCnt().getLiveCntInfo());
    }

    //region 	User Method

    public void setPlayCntText(String text) {
        tvPlayCnt.setText(text);
    }


    /**
     * Joins the chat room whose messages fill the list. A chat state of -1 means muted, and isGag
     * is derived from it. If creating or joining the helper throws, the list is disabled; a join
     * failure reported later through chatRoomListener also disables it.
     */
    public void initDmManager(String chatRoomId, int chatSt){
        try{

            mRoomId     = chatRoomId;
            mChatSt     = chatSt;

            isGag = mChatSt == -1;
            dmManager = DelegateManager.instance()
                    .genLiveDmHelper(chatRoomId, chatRoomListener);
            dmManager.join();
            // Turns the list back on even if an earlier attempt had turned it off.
            isTmEnable   = true;
        }catch (Exception ex){
            ex.printStackTrace();
            Log.d("弹幕","初始化失败");
            isTmEnable   = false;
        }
    }

    /**
     * Ignores pushes whose ChatRoomID differs, case-insensitively, from the room joined in
     * initDmManager, which must already have set mRoomId.
     */
    public void onChatRoomStateChanged(ChatSTMsg stMsg){

        if(!mRoomId.equalsIgnoreCase(stMsg.ChatRoomID))
            return;

        mChatSt = stMsg.ChatST;
        isGag = mChatSt == -1;
    }

    /**
     * Host-side override of the mute state; keeps mChatSt consistent with isGag by storing -1 for
     * muted and 0 otherwise.
     */
    public void setForbidChat(boolean isGag){
        this.isGag  = isGag;
        mChatSt     = this.isGag ? -1 : 0;


    }

    /**
     * dmManager exists only after initDmManager has created it.
     */
    public void exitDm(){
        dmManager.exit();
    }


    /**
     * Returns true only when the touch closed the emoji panel; otherwise it hides the soft
     * keyboard and returns false, so a caller can tell whether the panel was dismissed.
     */
    public boolean onSpaceClick() {
        if (vEmoji.getVisibility() == View.VISIBLE) {
            vEmoji.setVisibility(View.GONE);
            return true;
        }
        hideKeybord(mActivity, etInput);
        return false;
    }

    /**
     * Acts only on a real change, re-applying the list's visibility from isTmShow, the last state
     * set by showTmListView or hideTmListView.
     */
    public void setTmEnabled(boolean enabled){
        if(isTmEnable == enabled) return;

        isTmEnable = enabled;
        if(isTmShow)
            lvTm.setVisibility(View.VISIBLE);
        else
            lvTm.setVisibility(View.GONE);
    }

    /**
     * The adapter raises values below 1 to 1; existing lines are not trimmed until the next add,
     * addAll or replace.
     */
    public void setTmItemMaxCount(int count){
        mTmAdapter.setTmItemMaxCount(count);
    }

    /**
     * New lines are dropped while the list is disabled or the room is muted, and that also
     * silences incoming messages.
     */
    public void addTmItem(ITmDisplay obj){
        if(!isTmEnable) return;
        if(isGag) return;

        mTmAdapter.add(obj);
    }

    public void addTmItems(List<ITmDisplay> objs){
        if(!isTmEnable) return;
        if(isGag) return;

        mTmAdapter.addAll(objs);
    }

    /**
     * Replaces the whole list, keeping only the newest lines up to the cap.
     */
    public void replaceTmItems(List<ITmDisplay> objs){
        if(!isTmEnable) return;
        if(isGag) return;

        mTmAdapter.changeDataList(objs);
    }

    public void hideTmListView(){
        if(!isTmEnable) return;

        lvTm.setVisibility(View.GONE);
        isTmShow    = false;
    }

    /**
     * Also empties the adapter, so the next showTmListView starts from an empty list.
     */
    public void hideTmListViewAndClear(){
        if(!isTmEnable) return;

        hideTmListView();
        mTmAdapter.clear();
    }

    public void showTmListView(){
        if(!isTmEnable) return;

        lvTm.setVisibility(View.VISIBLE);
        isTmShow = true;
    }

    public boolean isTmListViewShow(){
        return isTmShow;
    }

    public boolean isTmEnable(){
        return isTmEnable;
    }

    /**
     * Builds a menu button with the given icon and view id, wrap-content size and a left margin of
     * 4dp converted to pixels. The params are LinearLayout params, the kind a LinearLayout parent
     * such as grpMenuRoot reads.
     */
    public static ImageButton createControllerMenu(Context context, int id, int iconRes){
        ImageButton button = (ImageButton) LayoutInflater.from(context)
                                    .inflate(R.layout.view_live_controller_menu, null);
        button.setImageResource(iconRes);
        button.setId(id);

        int dp4 = Util_dimenKt.dip(context, 4);
        LinearLayout.LayoutParams params    = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp4,0,0,0);
        button.setLayoutParams(params);

        return button;
    }

    //endregion

    //region 	ChatRoom

    public void onMsgButtonClick(){

        // When muted, the button can still close an open input row but cannot open one; it shows a
        // toast instead.
        if(isGag){
            if(isMenuInputShow)
                hideInputLayout();
            else
                AppUtil.showToast(mActivity, "主播禁止观众发言。");
            return;
        }

        if(isMenuInputShow)
            hideInputLayout();
        else
            showInputLayout();
    }

    public void showInputLayout(){
        grpInputRoot.setVisibility(View.VISIBLE);
        isMenuInputShow    = true;
    }

    /**
     * Also dismisses the soft keyboard, since the field it was typing into is now hidden.
     */
    public void hideInputLayout(){
        grpInputRoot.setVisibility(View.GONE);
        isMenuInputShow    = false;
        hideKeybord(mActivity, etInput);
    }
    /**
     * Toggles the emoji panel; opening it hides the keyboard so the panel takes its place, and the
     * indicator icon switches to match.
     */
    @OnClick(R.id.ivEmojiIndicator)
    void onEmojiIndicatorClick(View view){
        try {
            if (vEmoji.getVisibility() == View.VISIBLE) {
                hideEmojiView();
            } else {
                showEmojiView();
                hideKeybord(mActivity, etInput);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }
    private void hideEmojiView(){
        vEmoji.setVisibility(View.GONE);
        ivEmojiIndicator.setImageResource(R.drawable.ic_chatting_emoji_gray);
    }
    private void showEmojiView(){
        vEmoji.setVisibility(View.VISIBLE);
        ivEmojiIndicator.setImageResource(R.drawable.tint_chat_action_emoji);
    }
    /**
     * The window token of the given view identifies whose keyboard to close; the flags value 0
     * requests no special behavior.
     */
    private void hideKeybord(Context ctx, View edit) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Empty input does nothing, and the field is cleared only after the send succeeds.
     */
    @OnClick(R.id.btn_send_menu)
    void onSendMenuClick(View view){
        try{
            String content  = etInput.getText().toString();
            if (TextUtils.isEmpty(content))
                return;

            sendDmMessage(content);
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    /**
     * Sends asynchronously through the helper from initDmManager. On success the text is echoed
     * into the list in green under the current user's name and the input is cleared; on failure
     * the text stays in the field and a toast shows the error message.
     */
    public void sendDmMessage(final String dm){
        if(isGag){
            AppUtil.showToast(mActivity, "主播禁止观众发言。");
            return;
        }

        dmManager.sendDmMessage(dm, new IMessageListener() {
            @Override
            public void onMessageProgress(int step, String message) {
            }

            @Override
            public void onMessageSuccess() {
                try{
                    // Views may only be touched on the UI thread, so the echo is posted there.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ITmDisplay dm1 = new DmDisplay(
                                        AppDataCache.instance().getUser().getName(),
                                        dm,
                                        mActivity.getResources().getColor(R.color.green));
                                // addTmItem checks isGag again, so the echo is dropped if the room
                                // was muted while the send was pending.
                                addTmItem(dm1);
                                etInput.setText("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onMessageError(int errorCode, final String errorMsg) {
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppUtil.showToast(mActivity, "弹幕发送失败:" + errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //endregion

    @OnClick(R.id.btn_close)
    void onCloseClick(View view){
        // Closing is left entirely to the host.
        if (mListener != null)
            mListener.onCloseButtonClick();
    }

    /**
     * Toggles the menu bar: the switch button rotates, and the middle menus and right button slide
     * in or out. isMenuShow flips at once, but the views' visibility changes only when the
     * root-menu animation ends.
     */
    @OnClick(R.id.btn_menu_switch)
    void onMenuSwitchClick(View view){
        try {
            Animation btSwitchAnimtion = null;
            Animation btFuncAnimtion = null;
            Animation btRightAnimtion = null;
            if (isMenuShow) {
                btSwitchAnimtion    = getSwitchMenuOutAnimation();
                btFuncAnimtion  = getRootMenuOutAnimation();
                btRightAnimtion = getRightMenuOutAnimation();
                isMenuShow = false;
            } else {
                btSwitchAnimtion    = getSwitchMenuInAnimation();
                btFuncAnimtion  = getRootMenuInAnimation();
                btRightAnimtion = getRightMenuInAnimation();
                isMenuShow = true;
            }

            btnMenuSwitch.startAnimation(btSwitchAnimtion);
            // Clearing first stops a running animation, so a quick second tap starts the opposite
            // one from its beginning.
            grpMenuRoot.clearAnimation();
            grpMenuRoot.startAnimation(btFuncAnimtion);
            btnRightMenu.clearAnimation();
            btnRightMenu.startAnimation(btRightAnimtion);

        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    @OnClick(R.id.btn_right_menu)
    void onScreenOrientationClick(View view){
        // Only forwards the clicked view to the host; what happens depends entirely on
        // onRightButtonClick.
        mListener.onRightButtonClick(view);
    }

    public  boolean isMenuShow(){
        return this.isMenuShow;
    }

    //region 	Animation

    boolean                     isMenuShow      = true;
    /**
     * Kept in step with grpInputRoot's visibility by showInputLayout and hideInputLayout.
     */
    boolean                     isMenuInputShow = false;
    /**
     * Each animation is created lazily by the getters below and reused on every toggle.
     */
    Animation                   rightMenuIn;
    Animation                   rightMenuOut;
    Animation                   switchMenuIn;
    Animation                   switchMenuOut;
    Animation                   grpMenuRootIn;
    Animation                   grpMenuRootOut;
    /**
     * When false, adding, replacing, showing and hiding lines do nothing; a failed join sets it
     * false.
     */
    boolean                     isTmEnable = true;
    /**
     * The last visibility requested through showTmListView or hideTmListView.
     */
    boolean                     isTmShow    = true;
    /**
     * True exactly when mChatSt is -1; each method that writes one of the two also writes the
     * other.
     */
    boolean                     isGag       = false;
    String                      mRoomId;
    int                         mChatSt;
    ILiveChatRoomManager        dmManager;

    /**
     * When the slide-in of the middle menus ends, the menu group and the right button become
     * visible together.
     */
    private Animation.AnimationListener menuInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            grpMenuRoot.setVisibility(View.VISIBLE);
            btnRightMenu.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * When the slide-out ends, both views become GONE, so they stop taking space and touches.
     */
    private Animation.AnimationListener menuOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            grpMenuRoot.setVisibility(View.GONE);
            btnRightMenu.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * fillAfter keeps the end pose after the rotation, and clearing the animation in
     * onAnimationEnd removes that held pose again.
     */
    private Animation getSwitchMenuInAnimation() {
        if (switchMenuIn == null) {
            switchMenuIn = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_half_circle_reverse);
            switchMenuIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btnMenuSwitch.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            switchMenuIn.setFillAfter(true);
        }
        // cancel and reset rewind the shared instance, so it replays from the start each time it
        // is handed out.
        switchMenuIn.cancel();
        switchMenuIn.reset();
        return switchMenuIn;
    }

    private Animation getSwitchMenuOutAnimation() {
        if (switchMenuOut == null) {
            switchMenuOut = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_half_circle);
            // fillAfter keeps the button in its rotated end pose once the animation finishes.
            switchMenuOut.setFillAfter(true);
        }
        switchMenuOut.cancel();
        switchMenuOut.reset();
        return switchMenuOut;
    }

    /**
     * The right button's own animations carry no listener; its visibility is set by the root-menu
     * listeners instead.
     */
    private Animation getRightMenuInAnimation() {
        if (rightMenuIn == null) {
            rightMenuIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_in);
        }
        rightMenuIn.cancel();
        rightMenuIn.reset();
        return rightMenuIn;
    }

    private Animation getRightMenuOutAnimation() {
        if (rightMenuOut == null) {
            rightMenuOut = AnimationUtils.loadAnimation(mActivity, R.anim.push_right_out);
        }
        rightMenuOut.cancel();
        rightMenuOut.reset();
        return rightMenuOut;
    }


    private Animation getRootMenuInAnimation() {
        if (grpMenuRootIn == null) {
            grpMenuRootIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_right_in);
            // The listener is attached once, when the animation is first loaded, and then stays
            // with the reused instance.
            grpMenuRootIn.setAnimationListener(menuInListener);
        }

        grpMenuRootIn.cancel();
        grpMenuRootIn.reset();
        return grpMenuRootIn;
    }

    private Animation getRootMenuOutAnimation() {
        if (grpMenuRootOut == null) {
            grpMenuRootOut = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_out);
            grpMenuRootOut.setAnimationListener(menuOutListener);
        }
        grpMenuRootOut.cancel();
        grpMenuRootOut.reset();
        return grpMenuRootOut;
    }

    //endregion

    //region 	Class

    public interface ITmDisplay{
        /**
         * Supplies one list line: the sender name, the text, and the color used for the name.
         */
        String getTmSenderName();
        String getTmContent();
        int    getNameColor();
    }

    /**
     * Plain value holder used both for the local echo and for incoming messages.
     */
    private class DmDisplay implements ITmDisplay{

        String  name;
        String  content;
        int     color;

        public DmDisplay(String name, String content, int color){
            this.name       = name;
            this.content    = content;
            this.color      = color;
        }

        @Override
        public String getTmSenderName() {
            return name;
        }

        @Override
        public String getTmContent() {
            return content;
        }

        @Override
        public int getNameColor() {
            return color;
        }
    }

    /**
     * Keeps at most tmMaxCount lines by dropping the oldest from the front, so the newest stay at
     * the end of the list.
     */
    class TmAdapter extends QuickAdapter<ITmDisplay> {

        /**
         * Default cap of 30 lines; setTmItemMaxCount raises anything below 1 to 1.
         */
        private int tmMaxCount  = 30;

        public TmAdapter(Context ctx){
            super(ctx);
        }

        public TmAdapter(Context context, List<ITmDisplay> datas) {
            super(context, datas);
        }

        public void setTmItemMaxCount(int count){
            tmMaxCount = Math.max(1, count);
        }

        @Override
        public void add(ITmDisplay item) {
            // mTmAdapter is this same adapter once initViews has assigned it. At the cap, the item
            // at index 0 is removed first, so with a cap of 30 the 31st add leaves items 2 to 31.
            if(mTmAdapter.getCount() >= tmMaxCount)
                mTmAdapter.remove(0);

            super.add(item);
        }

        @Override
        public void addAll(List<? extends ITmDisplay> datas) {

            // count is the incoming size, and totalCount is the size if nothing were dropped.
            int count       = datas.size();
            int curCount    = mTmAdapter.getCount();
            int totalCount  = datas.size() + curCount;


            // With a cap of 30, 40 incoming replace everything with incoming items 11 to 40; 10
            // incoming onto 25 current give a total of 35, so the first 5 current items are
            // removed from mDatas before appending, ending at 30.
            if(count >= tmMaxCount) {
                super.replaceAll(datas.subList(count - tmMaxCount, count));
            }
            else {

                if (totalCount > tmMaxCount) {
                    // drop the oldest items so the total stays within tmMaxCount
                    mDatas.subList(0, totalCount - tmMaxCount).clear();
                }

                super.addAll(datas);
            }
        }

        /**
         * Always replaces the list: 45 lines with a cap of 30 keep indices 15 to 44, which are the
         * newest 30.
         */
        public void changeDataList(List<ITmDisplay> dms){
            if(dms.size() >= tmMaxCount){
                super.replaceAll(dms.subList(dms.size()-tmMaxCount, dms.size()));
            }
            else{
                super.replaceAll(dms);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View retView;
            ViewHolder holder;
            // A new holder tags its own root view, which is how recycled rows find their holder
            // again in the else branch.
            if(convertView == null){
                holder = new ViewHolder(mContext);
                retView  = holder.mRootView;
            }
            else{
                holder      = (ViewHolder)convertView.getTag();
                retView      = convertView;
            }

            holder.bindValue(getItem(position));
            return retView;
        }

        class ViewHolder {
            public View mRootView;
            @BindView(R.id.tv_tm_text)
            TextView tvText;

            public ViewHolder(Context context) {
                mRootView   = LayoutInflater.from(context).inflate(R.layout.holder_tm_list_item, null);
                ButterKnife.bind(this, mRootView);
                mRootView.setTag(this);
                // Limits line width to two thirds of the screen; the division comes first and
                // truncates, so both 1080 px and 1081 px give 720.
                tvText.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels / 3 * 2);
            }

            /**
             * Colors only the sender name, then converts emoji codes in the finished text.
             */
            public void bindValue(final ITmDisplay dm) {

                String userName = dm.getTmSenderName();
                // With no sender name, the line is ':' followed by the content, with no color.
                if (TextUtils.isEmpty(userName)){
                    userName = ":" + dm.getTmContent();
                    tvText.setText(EmojiUtil.instances().transferEmoji(mContext, userName));
                }
                else {
                    // For sender 'Ann' and content 'hi' this builds 'Ann : hi', and the span from
                    // 0 to 3 colors just 'Ann'.
                    String message = String.format("%s : %s", dm.getTmSenderName(), dm.getTmContent());
                    int end = userName.length();
                    SpannableStringBuilder spb = new SpannableStringBuilder(message);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(dm.getNameColor());
                    spb.setSpan(blueSpan, 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvText.setText(EmojiUtil.instances().transferEmoji(mContext, spb));
                }
            }
        }
    }


    //endregion

    //region 	ChatRoom

    @BindView(R.id.et_input)
    TapEditText                 etInput;
    @BindView(R.id.vEmoji)
    EmojiView vEmoji;
    @BindView(R.id.ivEmojiIndicator)
    ImageView                  ivEmojiIndicator;
    @BindView(R.id.grp_menu_root)
    LinearLayout                grpMenuRoot;
    @BindView(R.id.grp_input_root)
    RelativeLayout               grpInputRoot;

    @BindView(R.id.btn_close)
    ImageButton                 btnClose;
    @BindView(R.id.lv_tm)
    ListView lvTm;
    @BindView(R.id.tv_play_cnt)
    TextView tvPlayCnt;
    TmAdapter                    mTmAdapter;

    /**
     * Receives chat-room events from the helper created in initDmManager; both event callbacks
     * post their work to the UI thread.
     */
    private ILiveChatRoomListener chatRoomListener  = new ILiveChatRoomListener() {

        @Override
        public Context getContext() {
            return mActivity;
        }

        @Override
        public void onChatRoomJoinError(int code, final String message) {

            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppUtil.showToast(mActivity, "弹幕加载失败:" + message);
                            Log.e("LiveController", "弹幕加载失败:" + message);
                            // After a failed join the list is off, so later add, show and hide
                            // calls do nothing.
                            isTmEnable = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        public void onChatRoomNewMsg(final IPM msg) {

            try{
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Content of type 103 is treated as SysNotifyContent whose push
                            // message holds JSON for a ChatSTMsg; an empty payload is ignored.
                            if(msg.getBaseContent().getType() == 103){
                                String json = ((SysNotifyContent) msg.getBaseContent()).getPushMsg().getMsg();
                                if (Util_stringKt.isNullOrEmpty(json))
                                    return;

                                ChatSTMsg chatStMsg = FastJsonKt.toObject(json, ChatSTMsg.class);
                                onChatRoomStateChanged(chatStMsg);
                            }
                            else {
                                // Content of any other type becomes a line with the sender's name
                                // in blue, unlike the green used for the local echo.
                                ITmDisplay dm = new DmDisplay(
                                        msg.getSendName(),
                                        msg.getBaseContent().getDesc(),
                                        mActivity.getResources().getColor(R.color.blue));

                                addTmItem(dm);
                                Log.d("LiveController", "接收到弹幕消息:" + msg.getDisplayText());
                            }
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                });
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    //endregion
}
