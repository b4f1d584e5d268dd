/*
 * Builds and drives the overlay controls of a live view: a menu bar, a chat input with an emoji
 * board, a play count, and a scrolling list of short chat messages. The constructor inflates and
 * binds the views, then asks the ILiveController listener for the middle menu buttons.
 * initDmManager must be called afterwards to join a chat room; its listener posts incoming
 * messages and room state changes to the UI thread. Messages flow through addTmItem and its
 * siblings into TmAdapter, which caps the list length, and isTmEnable gates each of those calls.
 * The menus toggle through cached, restartable animations whose end listeners set the final
 * visibility.
 */
package ucux.live.share.live;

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
import ucux.frame.delegate.DelegateManager;
import ucux.frame.delegate.ILiveChatRoomListener;
import ucux.frame.delegate.ILiveChatRoomManager;
import ucux.frame.delegate.IMessageListener;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.emojiutil.EmojiView;
import ucux.frame.util.AppUtil;
import ucux.impl.chat.IPM;
import ucux.live.R;
import ucux.mgr.cache.AppDataCache;

/**
 * 直播控制模块
 */
public class LiveController {

    Activity mActivity;
    String mRoomId;
    ILiveController mListener;
    ILiveChatRoomManager dmManager;

    /**
     * Flipped by onMenuSwitchClick, which uses it to choose the in or out animation set.
     */
    boolean isMenuShow = true;
    boolean isMenuInputShow = false;

    /**
     * Set to false when joining the room throws or reports an error. While false, the add,
     * replace, show and hide methods return early, and sendDmMessage only shows a toast.
     */
    boolean isTmEnable = true;
    /**
     * Remembers whether the list was last shown or hidden, so setTmEnabled can restore that
     * visibility.
     */
    boolean isTmShow = true;

    /**
     * Starts false and is then set by initDmManager, setAllowSpeakMsg or room state messages.
     * isSponsor bypasses it in both onMsgButtonClick and sendDmMessage.
     */
    boolean isAllowSpeakMsg = false;
    boolean isSponsor = false;

    public View mRootView;
    TmAdapter mTmAdapter;

    @BindView(R.id.ib_right_menu)
    public ImageButton btnRightMenu;

    @BindView(R.id.ib_menu_switch)
    public ImageButton btnMenuSwitch;

    @BindView(R.id.vc_grp_menu_root)
    LinearLayout grpMenuRoot;

    @BindView(R.id.vc_grp_menu_input_root)
    RelativeLayout grpInputRoot;

    @BindView(R.id.vc_et_chat_input)
    TapEditText etInput;

    @BindView(R.id.vc_iv_emoji_indicator)
    ImageView ivEmojiIndicator;

    @BindView(R.id.vc_vew_emotion_board)
    EmojiView vEmoji;

    @BindView(R.id.vc_btn_exit)
    ImageButton btnClose;

    @BindView(R.id.vc_tv_play_cnt)
    TextView tvPlayCnt;

    @BindView(R.id.vc_tv_danmu_list)
    ListView lvTm;

    Animation switchMenuIn;
    Animation switchMenuOut;
    Animation rightMenuIn;
    Animation rightMenuOut;
    Animation grpMenuRootIn;
    Animation grpMenuRootOut;

    /**
     * Binding must come before the touch listener and initViews, because both use the bound view
     * fields.
     */
    public LiveController(Activity context, boolean isSponsor, ILiveController listener) {
        mActivity = context;
        mListener = listener;
        this.isSponsor = isSponsor;

        mRootView = LayoutInflater.from(context).inflate(R.layout.view_live_controller, null);
        ButterKnife.bind(this, mRootView);

        // Returning false lets the list still scroll, while any touch on it closes the emoji board
        // or the keyboard.
        lvTm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSpaceClick();
                return false;
            }
        });

        initViews();
    }


    private void initViews() {

        vEmoji.setTargetEditText(etInput);
        etInput.setOnEditTapListener(new TapEditText.OnEditTextTapListener() {
            @Override
            public void onEditTextTaped() {
                hideEmojiView();
            }
        });

        // The listener's buttons replace any children declared in the layout, in the list's order;
        // an empty list leaves the bar empty.
        List<ImageButton> buttons = mListener.getMidControllerMenus();
        grpMenuRoot.removeAllViews();
        for (ImageButton ib : buttons) {
            grpMenuRoot.addView(ib);
        }

        grpInputRoot.setVisibility(View.GONE);
        isMenuInputShow = false;

        // The adapter starts empty with a cap of 30 items until setTmItemMaxCount changes it.
        mTmAdapter = new TmAdapter(mActivity);
        lvTm.setAdapter(mTmAdapter);
    }

    public void setPlayCntText(String text) {
        tvPlayCnt.setText(text);
    }

    /**
     * The room id is stored before joining, because onChatRoomStateChanged compares against it.
     * Any exception from creating or joining the helper turns isTmEnable off instead of
     * propagating.
     */
    public void initDmManager(String chatRoomId, boolean isAllowSpeak) {

        try {
            mRoomId = chatRoomId;
            isAllowSpeakMsg = isAllowSpeak;

            dmManager = DelegateManager.instance().genLiveDmHelper(chatRoomId, chatRoomListener);
            dmManager.join();

            isTmEnable = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("弹幕", "初始化失败");
            isTmEnable = false;
        }

    }

    private ILiveChatRoomListener chatRoomListener = new ILiveChatRoomListener() {

        @Override
        public Context getContext() {
            return mActivity;
        }

        // Runs on the UI thread because it changes isTmEnable and shows a toast. Once this has
        // run, later add calls are ignored.
        @Override
        public void onChatRoomJoinError(int code, final String text) {

            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppUtil.showToast(mActivity, "弹幕加载失败:" + text);
                            Log.e("LiveController", "弹幕加载失败:" + text);
                            isTmEnable = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onChatRoomNewMsg(final IPM ipm) {
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 103: system notification carrying a chat room state change
                            if (ipm.getBaseContent().getType() == 103) {

                                // Assumes type 103 content is a SysNotifyContent. A null or empty
                                // push string is skipped without any state change.
                                String pushStr = ((SysNotifyContent) ipm.getBaseContent()).getPushMsg().getMsg();
                                if (Util_stringKt.isNullOrEmpty(pushStr))
                                    return;

                                ChatStateMsg chatState = FastJsonKt.toObject(pushStr, ChatStateMsg.class);
                                onChatRoomStateChanged(chatState);

                            } else {
                                // Other users' messages use a blue name color; this user's own
                                // echo in sendDmMessage uses green.
                                LiveController.ITmDisplay dm = new DmDisplay(ipm.getSendName(), ipm.getBaseContent().getDesc(), mActivity.getResources().getColor(R.color.blue));
                                addTmItem(dm);

                                Log.d("LiveController", "接收到弹幕消息:" + ipm.getDisplayText());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Applies the speak permission only when the message names this room, compared ignoring case.
     * It requires mRoomId to be set by initDmManager first.
     */
    public void onChatRoomStateChanged(ChatStateMsg chatState) {

        if (!mRoomId.equalsIgnoreCase(chatState.ChatRoomID))
            return;

        isAllowSpeakMsg = chatState.ChatRoomAllowSpeak;
    }

    public void setAllowSpeakMsg(boolean allowSpeakMsg) {
        isAllowSpeakMsg = allowSpeakMsg;
    }

    public void exitDm() {
        if (dmManager != null)
            dmManager.exit();
    }

    /**
     * Returns true only when the tap was used to close the emoji board; otherwise it hides the
     * soft keyboard and returns false.
     */
    public boolean onSpaceClick() {
        if (vEmoji.getVisibility() == View.VISIBLE) {
            vEmoji.setVisibility(View.GONE);
            return true;
        } else {
            hideKeybord(mActivity, etInput);
            return false;
        }
    }

    /**
     * Returns early when the value is unchanged. Otherwise the list visibility is restored from
     * isTmShow, not from the new flag.
     */
    public void setTmEnabled(boolean enable) {
        if (isTmEnable == enable)
            return;

        isTmEnable = enable;
        if (isTmShow) {
            lvTm.setVisibility(View.VISIBLE);
        } else {
            lvTm.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter clamps the value to at least 1, so 0 or -5 both become 1.
     */
    public void setTmItemMaxCount(int count) {
        mTmAdapter.setTmItemMaxCount(count);
    }

    public void addTmItem(ITmDisplay item) {
        if (!isTmEnable)
            return;

        mTmAdapter.add(item);
    }

    public void addTmItems(List<ITmDisplay> items) {
        if (!isTmEnable)
            return;

        mTmAdapter.addAll(items);
    }

    public void replaceTmItems(List<ITmDisplay> items) {
        if (!isTmEnable)
            return;

        mTmAdapter.changeDataList(items);
    }

    public void hideTmListView() {
        if (!isTmEnable)
            return;

        lvTm.setVisibility(View.GONE);
        isTmShow = false;
    }

    /**
     * Clearing happens after the hide, and both are skipped while isTmEnable is false.
     */
    public void hideTmListViewAndClear() {
        if (!isTmEnable)
            return;

        hideTmListView();
        mTmAdapter.clear();
    }

    public void showTmListView() {
        if (!isTmEnable)
            return;

        lvTm.setVisibility(View.VISIBLE);
        isTmShow = true;
    }

    public boolean isTmListViewShow() {
        return isTmShow;
    }

    public boolean isTmEnable() {
        return isTmEnable;
    }

    /**
     * The id lets the listener tell the buttons apart when they are clicked. The 4 dp value
     * becomes a left margin only, so adjacent buttons get a gap but no vertical offset.
     */
    public static ImageButton createControllerMenu(Context context, int id, int iconRes) {
        ImageButton ib = (ImageButton) LayoutInflater.from(context).inflate(R.layout.view_live_controller_menu, null);
        ib.setImageResource(iconRes);
        ib.setId(id);

        int padding = Util_dimenKt.dip(context, 4);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, 0, 0, 0);
        ib.setLayoutParams(lp);

        return ib;
    }

    /**
     * A sponsor, or a viewer allowed to speak, toggles the input row. Anyone else can still close
     * an open input row; otherwise they only get the refusal toast.
     */
    public void onMsgButtonClick() {

        if (isAllowSpeakMsg || isSponsor) {
            if (isMenuInputShow) {
                hideInputLayout();
            } else {
                showInputLayout();
            }
        } else {
            if (isMenuInputShow)
                hideInputLayout();
            else
                AppUtil.showToast(mActivity, "主播禁止观众发言。");
        }

    }

    public void showInputLayout() {
        grpInputRoot.setVisibility(View.VISIBLE);
        isMenuInputShow = true;
    }

    /**
     * Hiding the row also dismisses the keyboard, so it does not stay up over a hidden input.
     */
    public void hideInputLayout() {
        grpInputRoot.setVisibility(View.GONE);
        isMenuInputShow = false;

        hideKeybord(mActivity, etInput);
    }

    /**
     * Opening the board also hides the keyboard so the two don't overlap. The indicator icon
     * switches between its gray and tinted states along with the board.
     */
    @OnClick({R.id.vc_iv_emoji_indicator})
    void onEmojiIndicatorClick(View view) {
        try {

            if (vEmoji.getVisibility() == View.VISIBLE) {
                hideEmojiView();
            } else {
                showEmojiView();
                hideKeybord(mActivity, etInput);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    private void hideEmojiView() {
        vEmoji.setVisibility(View.GONE);
        ivEmojiIndicator.setImageResource(R.drawable.ic_chatting_emoji_gray);
    }

    private void showEmojiView() {
        vEmoji.setVisibility(View.VISIBLE);
        ivEmojiIndicator.setImageResource(R.drawable.tint_chat_action_emoji);
    }

    private void hideKeybord(Context context, View mEditText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mEditText.getWindowToken(),
                        0);
    }

    /**
     * Empty input is ignored silently; whitespace-only text is still sent.
     */
    @OnClick({R.id.vc_iv_send})
    void onSendMenuClick(View view) {
        try {
            String text = etInput.getText().toString();
            if (TextUtils.isEmpty(text))
                return;

            sendDmMessage(text);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    /**
     * The send goes ahead only when chat is enabled and the user is the sponsor or allowed to
     * speak. The local echo appears only after the manager reports success.
     */
    public void sendDmMessage(final String text) {
        if (!isTmEnable) {
            AppUtil.showToast(mActivity, "弹幕信息不可用。");
            return;
        }

        if (!isAllowSpeakMsg && !isSponsor) {

            AppUtil.showToast(mActivity, "主播禁止观众发言。");

        } else {

            dmManager.sendDmMessage(text, new IMessageListener() {
                @Override
                public void onMessageSuccess() {
                    try {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {


                                    // The sender name comes from the cached current user, because
                                    // the outgoing message is shown locally rather than received
                                    // back.
                                    LiveController.ITmDisplay dm = new DmDisplay(AppDataCache.instance().getUser().getName(), text, mActivity.getResources().getColor(R.color.green));
                                    addTmItem(dm);

                                    // The input is cleared only on success, so after an error the
                                    // text is still there to resend.
                                    etInput.setText("");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onMessageError(int code, final String text) {
                    try {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    AppUtil.showToast(mActivity, "弹幕发送失败:" + text);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessageProgress(int code, String text) {

                }
            });

        }

    }

    @OnClick({R.id.vc_btn_exit})
    void onCloseClick(View view) {
        if (mListener != null)
            mListener.onCloseButtonClick();
    }

    /**
     * The flag is flipped before the animations start, so a second tap during an animation picks
     * the opposite set.
     */
    @OnClick({R.id.ib_menu_switch})
    void onMenuSwitchClick(View view) {
        try {

            Animation btnSwitch = null;
            Animation grp = null;
            Animation rgt = null;

            if (isMenuShow) {
                isMenuShow = false;
                btnSwitch = getSwitchMenuOutAnimation();
                grp = getRootMenuOutAnimation();
                rgt = getRightMenuOutAnimation();

            } else {
                isMenuShow = true;
                btnSwitch = getSwitchMenuInAnimation();
                grp = getRootMenuInAnimation();
                rgt = getRightMenuInAnimation();
            }

            btnMenuSwitch.startAnimation(btnSwitch);

            // Clearing first stops any running animation on the group, so the new one starts from
            // its own first frame.
            grpMenuRoot.clearAnimation();
            grpMenuRoot.startAnimation(grp);

            btnRightMenu.clearAnimation();
            btnRightMenu.startAnimation(rgt);

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    @OnClick({R.id.ib_right_menu})
    void onScreenOrientationClick(View view) {
        mListener.onRightButtonClick(view);
    }

    /**
     * Attached only to the group's in-animation. The right button has no listener of its own, so
     * its final visibility follows the group's animation end.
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
     * Makes both views GONE only once the out-animation ends, so they stay visible while sliding
     * away.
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

    public boolean isMenuShow() {
        return isMenuShow;
    }

    /**
     * Loaded once and reused. cancel and reset rewind the cached instance so each tap plays it
     * from the start. Fill-after holds the rotated pose until the end listener clears the
     * animation.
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

        switchMenuIn.cancel();
        switchMenuIn.reset();

        return switchMenuIn;
    }

    private Animation getSwitchMenuOutAnimation() {

        if (switchMenuOut == null) {
            // Unlike the in-animation, this one has no end listener, so fill-after leaves the
            // button in its rotated pose until the next in-animation.
            switchMenuOut = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_half_circle);
            switchMenuOut.setFillAfter(true);
        }


        switchMenuOut.cancel();
        switchMenuOut.reset();

        return switchMenuOut;
    }

    /**
     * The right button animations only move the view; menuInListener and menuOutListener set its
     * visibility.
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

    /**
     * A row shown in the message list: an optional sender name, its display color, and the message
     * text.
     */
    public interface ITmDisplay {
        String getTmSenderName();

        String getTmContent();

        int getNameColor();
    }

    private class DmDisplay implements ITmDisplay {
        String name;
        String content;
        int color;

        public DmDisplay(String senderName, String content, int nameColor) {

            this.name = senderName;
            this.content = content;
            this.color = nameColor;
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
     * Holds at most tmMaxCount rows (30 by default) and drops the oldest ones first when new rows
     * arrive.
     */
    class TmAdapter extends QuickAdapter<ITmDisplay> {

        private int tmMaxCount = 30;

        public TmAdapter(Context context) {
            super(context);
        }

        public TmAdapter(Context context, List<ITmDisplay> data) {
            super(context, data);
        }

        /**
         * Values below 1 become 1; the new cap takes effect on the next add or replace and does
         * not trim existing rows.
         */
        public void setTmItemMaxCount(int count) {

            tmMaxCount = Math.max(1, count);
        }

        @Override
        public void add(ITmDisplay object) {

            // When full, the oldest row at index 0 is removed first. With a cap of 30 and 30 rows,
            // adding one keeps the count at 30.
            if (mTmAdapter.getCount() >= tmMaxCount)
                mTmAdapter.remove(0);

            super.add(object);
        }

        @Override
        public void addAll(List<? extends ITmDisplay> datas) {

            int newCnt = datas.size();
            int oldCnt = mTmAdapter.getCount();
            int sumCnt = datas.size() + oldCnt;

            //新增数据总数大于设置的最大数量
            if (newCnt >= tmMaxCount) {
                super.replaceAll(datas.subList(newCnt - tmMaxCount, newCnt));

            } else {
                //新增部分来之后总数会大于最大数量，替换一部分新来的数据，删除一部分旧数据
                if (sumCnt > tmMaxCount) {

                    // The oldest items are removed from mDatas in place.
                    mDatas.subList(0, sumCnt - tmMaxCount).clear();
                }

                super.addAll(datas);

            }
        }

        /**
         * Replaces the whole list, keeping only the newest rows when the list is too long. With a
         * cap of 30 and 40 items, indices 10 to 39 are kept.
         */
        public void changeDataList(List<ITmDisplay> datas) {

            int size = datas.size();

            if (size >= tmMaxCount) {

                super.replaceAll(datas.subList(size - tmMaxCount, size));

            } else {

                super.replaceAll(datas);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows get a fresh holder; recycled rows get back the holder stored in the view's
            // tag by the ViewHolder constructor.
            TmAdapter.ViewHolder holder = null;
            View rootView = null;

            if (convertView == null) {

                holder = new TmAdapter.ViewHolder(mContext);
                rootView = holder.mRootView;

            } else {
                rootView = convertView;
                holder = (TmAdapter.ViewHolder) rootView.getTag();
            }

            holder.bindValue(getItem(position));
            return rootView;
        }

        class ViewHolder {

            public View mRootView;

            @BindView(R.id.tv_tm_text)
            TextView tvText;

            public ViewHolder(Context context) {
                mRootView = LayoutInflater.from(context).inflate(R.layout.holder_tm_list_item, null);
                ButterKnife.bind(ViewHolder.this, mRootView);
                mRootView.setTag(ViewHolder.this);

                // Limits a row to two thirds of the screen width, dividing first. On a 1080 px
                // screen that gives 360 × 2 = 720, and on a 1000 px screen 333 × 2 = 666.
                tvText.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels / 3 * 2);
            }

            /**
             * Without a sender name, the row shows ":" followed by the content. With a name, only
             * the name characters are colored: for "Tom : hi", the span covers indices 0 to 3.
             * Emoji are converted after the span is applied.
             */
            public void bindValue(ITmDisplay item) {

                String senderName = item.getTmSenderName();
                if (TextUtils.isEmpty(senderName)) {

                    String text = ":" + item.getTmContent();
                    tvText.setText(EmojiUtil.instances().transferEmoji(mContext, text));

                } else {
                    String text = String.format("%s : %s", item.getTmSenderName(), item.getTmContent());
                    int nameLen = senderName.length();

                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                    ssb.setSpan(new ForegroundColorSpan(item.getNameColor()), 0, nameLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    tvText.setText(EmojiUtil.instances().transferEmoji(mContext, ssb));
                }

            }
        }
    }
}
