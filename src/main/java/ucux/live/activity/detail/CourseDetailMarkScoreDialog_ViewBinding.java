/*
 * Connects CourseDetailMarkScoreDialog's annotated view fields and click handlers to the views in
 * its window. Each required view must exist with the expected type, or the lookup fails with a
 * message naming the field or method. The two click areas get debouncing listeners that forward to
 * the dialog's handlers. unbind clears every field and listener and may be called only once per
 * binding.
 */
package ucux.live.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ms.view.TapEditText;

import ucux.frame.emojiutil.EmojiView;
import ucux.live.R;

public class CourseDetailMarkScoreDialog_ViewBinding implements Unbinder {
    private CourseDetailMarkScoreDialog target;
    private View sendWrapperView;
    private View emojiWrapperView;

    @UiThread
    public CourseDetailMarkScoreDialog_ViewBinding(CourseDetailMarkScoreDialog dialog){
        // Searches from the window's decor view, so the dialog's content must already be set when
        // binding happens, as it is in the dialog's onCreate.
        this(dialog,dialog.getWindow().getDecorView());
    }
    @UiThread
    public CourseDetailMarkScoreDialog_ViewBinding(final CourseDetailMarkScoreDialog target, View source) {
        this.target = target;

        target.grpRoot=Utils.findRequiredViewAsType(source, R.id.grp_mark_score, "field 'grpRoot'", RelativeLayout.class);
        target.rbScore=Utils.findRequiredViewAsType(source, R.id.rb_mark_score, "field 'rbScore'", RatingBar.class);
        target.etScore=Utils.findRequiredViewAsType(source, R.id.et_mark_score, "field 'etScore'", TapEditText.class);
        target.vEmoji=Utils.findRequiredViewAsType(source, R.id.v_emoji, "field 'vEmoji'", EmojiView.class);
        target.tvLimit=Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
        View view;
        // The description string names the handler in the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.grp_send_wrapper, "method 'onMarkScoreClick'");
        sendWrapperView = view;
        // The debouncing listener filters out rapid repeated clicks, so a fast double tap sends
        // one rating.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onMarkScoreClick(clicked);
            }
        });


        view = Utils.findRequiredView(source, R.id.grp_emoji_wrapper, "method 'onEmojiClick'");
        emojiWrapperView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onEmojiClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseDetailMarkScoreDialog t = target;
        // target is cleared below, so a second unbind reaches this throw.
        if(t==null){
            throw  new IllegalStateException("Bindings already cleared.");
        }
        target=null;
        t.grpRoot=null;
        t.rbScore=null;
        t.etScore=null;
        t.vEmoji=null;
        t.tvLimit=null;
        // Removing the listeners stops the views from keeping a reference to the dialog after
        // unbinding.
        sendWrapperView.setOnClickListener(null);
        sendWrapperView=null;
        emojiWrapperView.setOnClickListener(null);
        emojiWrapperView=null;
    }
}
