/*
 * Shows the rating list for one course and lets the user post a new rating through
 * CourseDetailMarkScoreDialog. The course id comes from the launching intent. The layout and
 * container ids are assigned before super.onCreate so they are set when the base class's onCreate
 * runs. The dialog reports back through onMarkScoreValueCallBack, which checks that the text is 3
 * to 200 characters, submits the rating with a progress dialog the user cannot cancel, and on
 * success closes the rating dialog and adds the returned score to the list fragment.
 */
package ucux.live.activity.detail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import rx.Subscriber;

import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseScore;
import ucux.live.biz.CourseBiz;

public class CourseDetailScoreActivity extends BaseReplaceToFragmentActivity implements CourseDetailMarkScoreDialog.OnMarkScoreListener {
    CourseDetailScoreFragment mFragment;
    CourseDetailMarkScoreDialog mDialog;
    Activity mActivity = this;
    long courseId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_course_detail_score_list;
        contentId = R.id.grp_content;
        // Defaults to 0 when the intent has no extra_data.
        courseId = getIntent().getLongExtra("extra_data",0);
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();

    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected Fragment getContentFragment() {
        // Created once and reused, so the instance that addNewCourseScore updates is the same one
        // the activity supplied.
        if(mFragment==null)
            mFragment = CourseDetailScoreFragment.newInstance(courseId);
        return  mFragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        View  vpoint = findViewById(R.id.btn_show_score_dialog);
        vpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMarkScoreClick(view);
            }
        });

    }

    void showMarkScoreClick(View v){
        try{
            // One dialog is kept for the activity's lifetime, so text typed and then closed
            // without sending is still there on the next open.
            if(mDialog==null) mDialog = new CourseDetailMarkScoreDialog(CourseDetailScoreActivity.this, CourseDetailScoreActivity.this);
            mDialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(CourseDetailScoreActivity.this,ex);
        }

    }
    @Override
    public void onMarkScoreValueCallBack(String score, float level) {
        // Checks run in order: empty text, then fewer than 3 characters (for example "ok"), then
        // more than 200 characters. Each failure shows a toast and leaves the dialog open.
        if(TextUtils.isEmpty(score)){
            AppUtil.showToast(CourseDetailScoreActivity.this,"请输入您的评价.");
            return;
        }
        if(score.length()<3){
            AppUtil.showToast(CourseDetailScoreActivity.this,String.format("最少输入%d个字",3));
            return;
        }
        if(score.length()>200) {
            AppUtil.showToast(CourseDetailScoreActivity.this,String.format("不能超过%d个字",200));
            return;
        }
        CourseScore s = CourseBiz.createCourseScore(score,level);
        LiveApi.setCourseScoreAsync(courseId,s)
                .compose(new ApiScheduler<CourseScore>())
                .subscribe(new Subscriber<CourseScore>() {

                    ProgressDialog dialog;
                    @Override
                    public void onStart() {
                    super.onStart();
                        // Indeterminate and not cancelable, so the user cannot dismiss it while
                        // the submission is in flight.
                        dialog = ProgressDialog.show(mActivity,"","正在提交您的评价,请稍后...",true,false);
                    }

                    @Override
                    public void onCompleted() {
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                        }
                        // On error the rating dialog stays open with its text, so the user can
                        // send again.
                        AppUtil.showExceptionMsg(mActivity,e);
                    }

                    @Override
                    public void onNext(CourseScore s) {


                        // The dialog is dismissed only after the server returns the saved score,
                        // which is then added to the fragment's list.
                        mDialog.dismiss();
                        AppUtil.showToast(mActivity,"评价成功");
                        mFragment.addNewCourseScore(s);
                    }
                });
    }

    @Override
    protected String getNavigationTitle() {
        return "点评";
    }
}
