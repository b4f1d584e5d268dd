/*
 * Connects CourseDetailFragment's view fields and click methods to views under a root view, and
 * undoes this in unbind. The constructor looks up each id in source, casts the view to the field's
 * type, stores it on the target, and attaches listeners that forward to the fragment's handler
 * methods. Each view that receives a listener is also kept in its own reference field, so that
 * unbind can detach the listener after the target's fields are cleared. unbind can succeed only
 * once.
 */
package ucux.live.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ms.view.ExpandedGridView;

import ucux.live.R;

public class CourseDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses the null value to detect a second call.
     */
    private CourseDetailFragment target;

    /**
     * These references let unbind remove the listeners even though the matching target fields are
     * already null; shareViewRef has no matching field at all.
     */
    private View lectureViewRef;
    private View scoreViewRef;
    private View relateViewRef;
    private View favorViewRef;
    private View buyViewRef;
    private View shareViewRef;

    @UiThread
    public CourseDetailFragment_ViewBinding(final CourseDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseName'", TextView.class);
        target.tvCourseDesc = Utils.findRequiredViewAsType(source, R.id.tv_course_desc, "field 'tvCourseDesc'", TextView.class);
        // Views that serve both a field and a handler are looked up once and then cast, so the
        // same reference is stored for listener removal.
        view = Utils.findRequiredView(source, R.id.grp_lecture_desc, "field 'grpLecture' and method 'onLectureDetailClick'");
        target.grpLecture = Utils.castView(view, R.id.grp_lecture_desc, "field 'grpLecture'", ViewGroup.class);
        lectureViewRef = view;
        // The debouncing listener drops clicks that arrive while an earlier debounced click is
        // still being handled, then forwards the view to onLectureDetailClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLectureDetailClick(p0);
            }
        });
        target.rbScore = Utils.findRequiredViewAsType(source, R.id.rb_score, "field 'rbScore'", RatingBar.class);
        target.tvScoreValue = Utils.findRequiredViewAsType(source, R.id.tv_score_value, "field 'tvScoreValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.grp_score_content, "field 'grpScoreContent' and method 'onMarkScoreClick'");
        target.grpScoreContent = Utils.castView(view, R.id.grp_score_content, "field 'grpScoreContent'", RelativeLayout.class);
        scoreViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMarkScoreClick(p0);
            }
        });
        target.tvTipNoScore = Utils.findRequiredViewAsType(source, R.id.tv_tip_no_score, "field 'tvTipNoScore'", TextView.class);
        target.tvScoreDesc = Utils.findRequiredViewAsType(source, R.id.tv_score_desc, "field 'tvScoreDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gv_relate_course, "field 'gvRelate' and method 'onRelateGridItemClick'");
        target.gvRelate = Utils.castView(view, R.id.gv_relate_course, "field 'gvRelate'", ExpandedGridView.class);
        relateViewRef = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onRelateGridItemClick(p0, p1, p2, p3);
            }
        });
        target.tvRelateTitle = Utils.findRequiredViewAsType(source, R.id.tv_relate_course_title, "field 'tvRelateTitle'", TextView.class);
        target.grpRelate = Utils.findRequiredViewAsType(source, R.id.grp_relate, "field 'grpRelate'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.grp_favor_root, "field 'grpFavorRoot' and method 'onFavorClick'");
        target.grpFavorRoot = Utils.castView(view, R.id.grp_favor_root, "field 'grpFavorRoot'", LinearLayout.class);
        favorViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFavorClick(p0);
            }
        });
        target.grpDownloadRoot = Utils.findRequiredViewAsType(source, R.id.grp_download_root, "field 'grpDownloadRoot'", ViewGroup.class);
        target.ivFavor = Utils.findRequiredViewAsType(source, R.id.iv_favor, "field 'ivFavor'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_buy_now, "field 'btnFocus' and method 'onFocusButtonClick'");
        target.btnFocus = Utils.castView(view, R.id.btn_buy_now, "field 'btnFocus'", Button.class);
        buyViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFocusButtonClick(p0);
            }
        });
        target.ivCnyTag = Utils.findRequiredViewAsType(source, R.id.iv_cny_tag, "field 'ivCnyTag'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        // The share group binds only a handler and no field, so it is stored just in shareViewRef.
        view = Utils.findRequiredView(source, R.id.grp_share_root, "method 'onShareClick'");
        shareViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseDetailFragment target = this.target;
        // A second unbind throws IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding views after unbinding; any handler
        // that reads them later gets null.
        target.tvCourseName = null;
        target.tvCourseDesc = null;
        target.grpLecture = null;
        target.rbScore = null;
        target.tvScoreValue = null;
        target.grpScoreContent = null;
        target.tvTipNoScore = null;
        target.tvScoreDesc = null;
        target.gvRelate = null;
        target.tvRelateTitle = null;
        target.grpRelate = null;
        target.grpFavorRoot = null;
        target.grpDownloadRoot = null;
        target.ivFavor = null;
        target.btnFocus = null;
        target.ivCnyTag = null;
        target.tvPrice = null;

        // Removing the listeners stops the views from holding anonymous listeners that refer to
        // the fragment.
        lectureViewRef.setOnClickListener(null);
        lectureViewRef = null;
        scoreViewRef.setOnClickListener(null);
        scoreViewRef = null;
        ((AdapterView<?>) relateViewRef).setOnItemClickListener(null);
        relateViewRef = null;
        favorViewRef.setOnClickListener(null);
        favorViewRef = null;
        buyViewRef.setOnClickListener(null);
        buyViewRef = null;
        shareViewRef.setOnClickListener(null);
        shareViewRef = null;
    }
}
