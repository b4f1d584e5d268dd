/*
 * Shows a course's details (title, description, lecturer, score, related courses) and a bottom bar
 * with favorite, price or subscription button, and a download area, all read from the CourseDetail
 * that mListener supplies. initViews binds the annotated view fields and then calls setUiValues,
 * which stores the detail in mCourseDetail and fills each section. Every click handler reads
 * mCourseDetail, so binding and setUiValues must run before any click. The bottom button branches
 * on IsCharge: charged courses open a payment confirmation screen, and free ones toggle
 * subscription through LiveApi. Favorite toggling also calls LiveApi and uses a tag on the
 * favorite group as its current state; both toggles change the local flags only after the server
 * call succeeds.
 */
package ucux.live.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import halo.common.util.Util_collectionKt;

import ms.view.ExpandedGridView;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.content.WebPageContent;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.LectureDetailActivity3;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.adapter.holder.ImageLine2Holder;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDetail;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.bean.temp.CoursePayConfirmInfo;
import ucux.live.biz.CourseBiz;
import ucux.live.manager.LiveEvent;
import ucux.live.util.IntentUtl;

public class CourseDetailFragment extends BaseCourseDetailFragment {

    public static CourseDetailFragment newInstance(String param1) {
        CourseDetailFragment fragment = new CourseDetailFragment();

        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id bound to the fields below, or binding throws;
        // attachToRoot is false because the caller attaches the returned view.
        return inflater.inflate(R.layout.fragment_course_detail, container, false);
    }

    @BindView(R.id.tv_course_title)
    TextView tvCourseName;
    @BindView(R.id.tv_course_desc)
    TextView tvCourseDesc;
    @BindView(R.id.grp_lecture_desc)
    ViewGroup grpLecture;

    @BindView(R.id.rb_score)
    RatingBar rbScore;
    @BindView(R.id.tv_score_value)
    TextView tvScoreValue;
    @BindView(R.id.grp_score_content)
    RelativeLayout grpScoreContent;
    @BindView(R.id.tv_tip_no_score)
    TextView tvTipNoScore;
    @BindView(R.id.tv_score_desc)
    TextView tvScoreDesc;
    @BindView(R.id.gv_relate_course)
    ExpandedGridView gvRelate;
    @BindView(R.id.tv_relate_course_title)
    TextView tvRelateTitle;
    @BindView(R.id.grp_relate)
    RelativeLayout grpRelate;

    @BindView(R.id.grp_favor_root)
    LinearLayout grpFavorRoot;
    @BindView(R.id.grp_download_root)
    ViewGroup grpDownloadRoot;
    @BindView(R.id.iv_favor)
    ImageView ivFavor;
    @BindView(R.id.btn_buy_now)
    Button btnFocus;
    @BindView(R.id.iv_cny_tag)
    ImageView ivCnyTag;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    @Override
    protected void initViews(View rootView) {
        // Binding must come before setUiValues, because it assigns the view fields that
        // setUiValues writes to.
        ButterKnife.bind(this, rootView);

        setUiValues();
    }

    /**
     * Filled in setUiValues; the follow and favor handlers change its IsFollow and IsFav flags in
     * place so later clicks see the new state.
     */
    private CourseDetail mCourseDetail;

    /**
     * Fetches the detail from mListener on each call, so calling it again redraws every section;
     * mCourseDetail.Course must be non-null or the title line throws.
     */
    public void setUiValues() {
        mCourseDetail = mListener.getCourseDetailData();
        //基本信息
        tvCourseName.setText(mCourseDetail.Course.Title);
        tvCourseDesc.setText(mCourseDetail.Course.Desc);
        setLectureInfo();
        setScoreInfo();
        setMarkScoreInfo();
        setRelateCourse();
        setBottomMenuInfo();
    }

    private void setLectureInfo() {
        // The holder fills the lecturer group's child views from the Lecturer object.
        ImageLine2Holder holder = new ImageLine2Holder(grpLecture);
        holder.bindValue(mCourseDetail.Course.Lecturer);
    }

    private void setMarkScoreInfo() {

    }

    private void setScoreInfo() {
        // When marking is not allowed, only the no-score tip shows, and the score group, which
        // also opens the scoring screen on click, is hidden.
        if (mCourseDetail.Course.IsAllowMark) {
            grpScoreContent.setVisibility(View.VISIBLE);
            tvTipNoScore.setVisibility(View.GONE);

            // CourseBiz.setRatingScoreValue maps Score onto this maximum of 10.
            rbScore.setMax(10);
            CourseBiz.setRatingScoreValue(rbScore, mCourseDetail.Course.Score);
            // %d needs MarkCnt to be an integer type; a floating value would raise
            // IllegalFormatConversionException.
            tvScoreDesc.setText(String.format("(%d人评价)", mCourseDetail.Course.MarkCnt));

            // A score below 0.001 counts as no average yet. For example, 0.0 hides the stars and
            // shows the not-enough-ratings message, while 4.5 shows the stars and the text "4.5".
            if (mCourseDetail.Course.Score < 0.001) {
                rbScore.setVisibility(View.GONE);
                tvScoreValue.setText("暂未收集到足够多的评价，平均分暂不显示");
            } else {
                rbScore.setVisibility(View.VISIBLE);
                tvScoreValue.setText(String.valueOf(mCourseDetail.Course.Score));
            }
        } else {
            tvTipNoScore.setVisibility(View.VISIBLE);
            grpScoreContent.setVisibility(View.GONE);
        }
    }

    private void setRelateCourse() {
        // A null or empty list hides the grid and its title; grpRelate itself keeps its
        // visibility.
        if (mCourseDetail.RelatedCourses == null || mCourseDetail.RelatedCourses.size() == 0) {
            gvRelate.setVisibility(View.GONE);
            tvRelateTitle.setVisibility(View.GONE);
        } else {
            gvRelate.setVisibility(View.VISIBLE);
            tvRelateTitle.setVisibility(View.VISIBLE);
            // The adapter is kept in mRelateAdapter so onRelateGridItemClick can fetch the clicked
            // item by position.
            mRelateAdapter = new CourseGridAdapter(getActivity(), Util_collectionKt.toSuperList(mCourseDetail.RelatedCourses, ICourseDisplay.class));
            gvRelate.setAdapter(mRelateAdapter);
        }

    }

    private void setBottomMenuInfo() {
        setFavorImageIcon(mCourseDetail.Course.IsFav);

        setChargeInfo();

        // GONE removes the download group from the layout, while INVISIBLE keeps its space, so
        // this method never makes it visible.
        if (CourseBiz.isLiveStarting(mCourseDetail.Course)) {
            grpDownloadRoot.setVisibility(View.GONE);
        } else {
            grpDownloadRoot.setVisibility(View.INVISIBLE);
        }
    }

    private void setFavorImageIcon(boolean isFavor) {
        // The tag holds the current favorite state that onFavorClick reads to choose the toggle
        // direction, so it must be updated whenever the icon changes.
        grpFavorRoot.setTag(R.id.tag_data, isFavor);

        if (isFavor)
            ivFavor.setImageResource(R.drawable.ic_collection_focus);
        else
            ivFavor.setImageResource(R.drawable.ic_collection);
    }

    private void setChargeInfo() {
        if (mCourseDetail.Course.IsCharge) {
            setChargeInfoUi(mCourseDetail.Course.IsPaid, mCourseDetail.Course.Price);
        } else {
            setFreeInfoUi(mCourseDetail.Course.IsFollow);
        }
    }

    private void setChargeInfoUi(boolean priced, double price) {
        ivCnyTag.setVisibility(View.VISIBLE);
        // Two decimals with the default locale, e.g. a price of 12.5 shows as "12.50".
        tvPrice.setText(String.format("%.2f", price));
        if (priced) {
            btnFocus.setText("已购买");
        } else {
            btnFocus.setText("立即购买");
        }
        // Once paid, the button is disabled so it cannot start another purchase; unpaid keeps it
        // enabled with the buy-now label.
        btnFocus.setEnabled(!priced);
    }

    private void setFreeInfoUi(boolean isFollow) {
        ivCnyTag.setVisibility(View.GONE);
        tvPrice.setText("免费");
        // The button stays enabled in both states so a subscribed user can cancel; grey background
        // marks subscribed, orange not subscribed.
        if (isFollow) {
            btnFocus.setText("已订阅");
            btnFocus.setBackgroundResource(R.color.light_gray_text);
        } else {
            btnFocus.setText("立即订阅");
            btnFocus.setBackgroundResource(R.color.orange);
        }
    }

    @OnClick(R.id.btn_buy_now)
    void onFocusButtonClick(View v) {
        try {
            // Exceptions thrown on either path are shown to the user instead of escaping the click
            // handler.
            if (mCourseDetail.Course.IsCharge) {
                handleCourseCharge();
            } else {
                handleCourseFollow();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    void handleCourseFollow() {
        // Cancelling asks for confirmation first and sends the request only from the dialog's
        // confirm button; subscribing sends it at once.
        if (mCourseDetail.Course.IsFollow) {//如果已经关注了,就取消关注
            AppUtil.showAlertMsg(getActivity(), "确定取消订阅该课程？", "确定", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    setCourseFollowAsync();
                }
            }).setCancelText("取消");
        } else {
            setCourseFollowAsync();
        }
    }

    private void setCourseFollowAsync() {
        // Requests the inverse of the current flag; the flag itself changes only in onNext, so a
        // failed call leaves the stored state and button unchanged.
        LiveApi.setCourseFollowAsync(mCourseDetail.Course.CourseID, !mCourseDetail.Course.IsFollow)
                .compose(new ApiScheduler<Object>())
                .subscribe(new Subscriber<Object>() {
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog is created when the subscription starts, dismissed in
                        // onCompleted, and handed to AppUtil.toError on failure.
                        dialog = AppUtil.showLoading(getActivity(), "正在处理,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Flips the stored flag, redraws only the price and button area, and then
                        // notifies other listeners that the subscription changed.
                        mCourseDetail.Course.IsFollow = !mCourseDetail.Course.IsFollow;
                        setFreeInfoUi(mCourseDetail.Course.IsFollow);

                        LiveEvent.postCourseSubscribeChanged();//订阅状态已改变，发送通知
                    }
                });
    }

    final static int REQUEST_CODE_BUY = 0xd2;

    void handleCourseCharge() {
        // Builds the payment data from mListener.getCourse() rather than from mCourseDetail.
        CoursePayConfirmInfo payInfo = CourseBiz.toConfirmInfo(mListener.getCourse());
        startActivity(PaymentConfirmActivity.newIntent(getActivity(), payInfo));
    }

    //课程推荐列表
    CourseGridAdapter mRelateAdapter;

    @OnItemClick(R.id.gv_relate_course)
    void onRelateGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // The cast holds because the adapter was built from RelatedCourses; position indexes
            // the adapter's list.
            CourseDisplay course = (CourseDisplay) mRelateAdapter.getItem(position);
            IntentUtl.startCourseDetailActivity(getActivity(), course.CourseID, course.DefaultSctID);
        }catch(Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    //课程评分
    @OnClick(R.id.grp_score_content)
    void onMarkScoreClick(View v) {
        IntentUtl.startCourseDetailScoreActivity(getActivity(), mCourseDetail.Course.CourseID);
    }

    //讲师详情
    @OnClick(R.id.grp_lecture_desc)
    void onLectureDetailClick(View v) {
        try{
            startActivity(LectureDetailActivity3.newIntent(mCourseDetail.Course.Lecturer));
        }catch(Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    //收藏课程
    @OnClick(R.id.grp_favor_root)
    void onFavorClick(View view) {
        try{
            // Disabled until onCompleted or onError enables it again, so a second tap cannot send
            // another request while one is pending.
            grpFavorRoot.setEnabled(false);//这里为了避免重复点击，这里控制如果执行点击后按钮就置为不可点击
            // The tag is set by setFavorImageIcon; if it were null, unboxing in !isFavor would
            // throw and be caught below.
            final Boolean isFavor = (Boolean) view.getTag(R.id.tag_data);
            addSubscription(LiveApi.setCourseFavorAsync(mCourseDetail.Course.CourseID, !isFavor)
                    .compose(new ApiScheduler<Object>())
                    .subscribe(new Subscriber<Object>() {
                // The loading dialog appears as soon as the subscriber is built, before the
                // request is subscribed.
                SweetAlertDialog dialog = AppUtil.showLoading(getActivity(), "正在处理请稍后...");

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onCompleted() {
                    grpFavorRoot.setEnabled(true);
                    dialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    grpFavorRoot.setEnabled(true);
                    // The throwable is turned into a user-facing message before it is shown
                    // through the dialog.
                    AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e));
                }

                @Override
                public void onNext(Object o) {
                    // Both the stored flag and the icon and tag move to the requested state only
                    // after the server accepts it.
                    mCourseDetail.Course.IsFav = !isFavor;
                    setFavorImageIcon(!isFavor);
                }
            }));
        }catch(Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    //分享课程
    @OnClick(R.id.grp_share_root)
    void onShareClick(View view) {
        try{
            WebPageContent content = new WebPageContent();
            content.setTitle(mCourseDetail.Course.Title);
            content.setDesc(mCourseDetail.Course.Desc);
            content.setThumbImg(mCourseDetail.Course.Pic);
            // The link uses the listener's current course and section ids, so it points at the
            // section currently open rather than at the course's default.
            content.setUrl(UriBiz.genSchemaUrlWrapper(UriBiz.getCourseDetailSchema(mListener.getCourseId(), mListener.getCurrentSectionId())));
            DelegateManager.instance().shareContent(getActivity(), content, ShareConfig.ShareType.All);
        }catch(Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

}
