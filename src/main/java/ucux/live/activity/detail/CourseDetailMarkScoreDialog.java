/*
 * Bottom-anchored, full-width dialog for writing a course rating, with a star bar, a text field
 * capped at 200 characters and an emoji panel that types into that field. Each text change
 * rebuilds a colored hint below the field and cuts off any text past the cap. The send area hands
 * the text and a score that CourseBiz derives from the rating bar to the listener given at
 * construction, and that listener decides what to do with it. Opening the emoji panel hides the
 * soft keyboard, and tapping the field hides the panel.
 */
package ucux.live.activity.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ms.view.TapEditText;

import ucux.frame.emojiutil.EmojiView;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.biz.CourseBiz;

public class CourseDetailMarkScoreDialog extends Dialog implements TextWatcher {
    @BindView(R.id.grp_mark_score)
    RelativeLayout grpRoot;
    @BindView(R.id.rb_mark_score)
    RatingBar rbScore;
    @BindView(R.id.et_mark_score)
    TapEditText etScore;
    @BindView(R.id.v_emoji)
    EmojiView vEmoji;
    @BindView(R.id.tv_limit)
    TextView tvLimit;

    Activity owner=null;
    /**
     * Blue marks the remaining-character count; red marks the minimum and maximum warnings.
     */
    ForegroundColorSpan remForegroundColorSpan =new ForegroundColorSpan(Color.parseColor("#6AB7ED"));
    ForegroundColorSpan alertForegroundColorSpan = new ForegroundColorSpan(Color.RED);
    /**
     * Matches the 200-character limit that CourseDetailScoreActivity checks again before
     * submitting.
     */
    int maxInputCnt = 200;
    OnMarkScoreListener mListener;
    private Context mContext;

    public CourseDetailMarkScoreDialog(Context context,OnMarkScoreListener listener) {
        // Uses the TranslucentDialog theme by default.
        this(context, R.style.TranslucentDialog,listener);

    }

    public CourseDetailMarkScoreDialog(Context context, int themeResId,OnMarkScoreListener listener) {
        super(context, themeResId);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_course_detail_mark_score);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.PushUpAnim);
        ButterKnife.bind(this);
        // The root is widened to the full screen width so the dialog spans the display instead of
        // wrapping its content.
        ViewGroup.LayoutParams lp = grpRoot.getLayoutParams();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        grpRoot.setLayoutParams(lp);
        // The emoji panel inserts into etScore and starts hidden until the emoji button is
        // pressed.
        vEmoji.setTargetEditText(etScore);
        vEmoji.setVisibility(View.GONE);
        etScore.setOnEditTapListener(new TapEditText.OnEditTextTapListener() {
            @Override
            public void onEditTextTaped() {
                vEmoji.setVisibility(View.GONE);
            }
        });
        // The watcher is added last, after the views are bound; setEditTipString removes it and
        // adds it back while it truncates text.
        etScore.addTextChangedListener(this);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        owner = this.getOwnerActivity();
        // Falls back to the constructor context when no owner activity is set; owner stays null if
        // that context is not an Activity.
        if(owner==null)
            owner = (Activity) (mContext instanceof Activity ? mContext : null);
    }

    @OnClick(R.id.grp_send_wrapper)
    void onMarkScoreClick(View v){
        try {
            // The text is sent without validation here. Exceptions thrown by the listener are
            // caught and shown as a message, so the dialog stays open.
            mListener.onMarkScoreValueCallBack(etScore.getText().toString(), CourseBiz.getRatingScoreValue(rbScore));
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), ex);
        }
    }

    @OnClick(R.id.grp_emoji_wrapper)
    void onEmojiClick(View v){
        try {
            if (vEmoji.getVisibility() == View.VISIBLE) {
                vEmoji.setVisibility(View.GONE);
            } else {
                // The keyboard is hidden before the panel appears so the two do not take up the
                // screen at the same time.
                hideInput(getContext(), etScore);
                vEmoji.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), ex);
        }
    }
    private void hideInput(Context ctx, View v) {
        InputMethodManager iMm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        iMm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try{
            String content = etScore.getText().toString();
            setEditTipString(content);
        }catch (Exception ex){
            ex.printStackTrace();
            ex.getMessage();
        }
    }
    private void setEditTipString(String content){
        // Examples: 205 characters gives remCnt -5, so the text is cut to 200 and the hint shows
        // the 200 in red; 2 characters shows the 3-character minimum in red; 50 characters gives
        // remCnt 150, shown in blue.
        int remCnt = maxInputCnt -content.length();
        SpannableStringBuilder span;
        if(remCnt<0){
            // The watcher is detached during setText so the truncation does not re-enter
            // onTextChanged. The cursor is then moved to the end of the shortened text.
            etScore.removeTextChangedListener(this);
            String newContent = content.substring(0,maxInputCnt);
            etScore.setText(newContent);
            etScore.setSelection(newContent.length());
            etScore.addTextChangedListener(this);
            span = genSpan(String.format("不能超过%d个字",maxInputCnt),maxInputCnt,alertForegroundColorSpan);
        }else{
            if(content.length()<3)
                span = genSpan(String.format("至少输入%d个字！",3),3,alertForegroundColorSpan);
            else
                span = genSpan(String.format("还可以输入%d个字！",remCnt),remCnt,remForegroundColorSpan);
        }
        tvLimit.setText(span);
    }
    /**
     * Colors the first occurrence of child's digits in whole. The number is always found because
     * the callers format it into the string; for "还可以输入150个字！" the span covers index 5 to 8.
     */
    private SpannableStringBuilder genSpan(String whole,int child,ForegroundColorSpan c){
        int start1 = whole.indexOf(String.valueOf(child));
        int end1 = start1 + String.valueOf(child).length();
        SpannableStringBuilder span = new SpannableStringBuilder(whole);
        span.setSpan(c, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
    public interface  OnMarkScoreListener{
        /**
         * score is the typed comment text, and level is the value CourseBiz reads from the rating
         * bar.
         */
        void onMarkScoreValueCallBack(String score,float level);
    }
}
