/*
 * Lets the user edit an existing course's attributes (cover, title, tags, price, description,
 * extra labels), open its chapter manager or delete it. prepareScence loads the course into
 * mCourseSave, and setValues copies it into the shared form fields inherited from
 * BaseCreateOrUpdateCourseActivity. Saving compares the form against mCourseSave so an untouched
 * form just closes. A save uploads a new cover first when one was picked, then sends the update.
 * Most handlers read mCourseSave, so they rely on the initial load having delivered it.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_uriKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.AttachmentApi;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.util.AppUtil;
import ucux.frame.view.RTPopWinUtil;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseCtgTag;
import ucux.live.bean.temp.CourseExtTag;
import ucux.live.bean.temp.CourseSave;
import ucux.live.manager.LiveEvent;

/**
 * 修改课程属性或删除课程.
 * 章节管理在{@link SectionManagerActivity }
 */
public class CourseUpdateActivity extends BaseCreateOrUpdateCourseActivity{

    /**
     * Last known server state of the course; it is the baseline for change detection and is
     * replaced after a save or a chapter-manager result.
     */
    CourseSave mCourseSave;
    long courseId;

    RTPopWinUtil popWinUtil;
    MoreMenuAdapter popAdapter;


    /**
     * The course id travels under "extra_data" and is read back in prepareScence.
     */
    public static Intent newInstance(Context context, long id){
        Intent intent = new Intent(context, CourseUpdateActivity.class);
        intent.putExtra("extra_data", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void prepareScence() {
        // Falls back to id 0 when the extra is absent.
        courseId = getIntent().getLongExtra("extra_data", 0);
        navTitle.setText("课程属性");
        btnNext.setText("保存");

        grpSection.setVisibility(View.VISIBLE);
        navMore.setVisibility(View.VISIBLE);

        // Loading shows a dialog in onStart and dismisses it on completion; on failure the error
        // dialog's exit button finishes the activity, so the form is never left open without data.
        LiveApi.getCourseForEditAsync(courseId)
                .compose(new ApiScheduler<CourseSave>())
                .subscribe(new Subscriber<CourseSave>() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog,ContentsKt.getFriendlyMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                mActivity.finish();
                            }
                        }, "退出",false);
                    }

                    SweetAlertDialog dialog = null;
                    @Override
                    public void onStart() {
                        super.onStart();

                        dialog = AppUtil.showLoading(mActivity,"正在加载,请稍后...");
                    }

                    @Override
                    public void onNext(CourseSave courseSave) {
                        // Fills the form and sets mCourseSave; before this runs mCourseSave is
                        // still null.
                        setValues(courseSave);
                    }
                });
    }

    @Override
    void onSectionClick(View view) {
        try {
            super.onSectionClick(view);

            // Rebuilds the course from the current form so the chapter manager sees unsaved edits,
            // keeping the existing picture URL.
            mCourseSave = genCourseSaveBen(mCourseSave, mCourseSave.Pic);

            // REQUEST_CODE_SECTION is matched in onActivityOtherResult, which replaces mCourseSave
            // with the returned JSON.
            startActivityForResult(SectionManagerActivity.newIntent(this, mCourseSave), REQUEST_CODE_SECTION);
        }catch(Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(view.getContext(),e);
        }
    }

    @Override
    void onNavMoreClick(View view) {
        try {
            super.onNavMoreClick(view);

            // The popup is built once and reused; its width is 40% of the screen, e.g. 1080 px
            // wide gives 432 px.
            if(null == popWinUtil) {
                int width = (int) ((double)getResources().getDisplayMetrics().widthPixels * 0.4);
                popWinUtil = new RTPopWinUtil(this);
                popWinUtil.create(width,ViewGroup.LayoutParams.WRAP_CONTENT, 11,width,mScrollView.getHeight());
                popWinUtil.getListView().setOnItemClickListener(moreMenuItemClickListener);
            }
            // The menu holds one entry, so the item listener ignores the position and always
            // offers deletion.
            List<MoreMenuAdapter.IMoreMenuAdapterItem> items = new ArrayList<>(1);
            items.add(new MoreMenuAdapter.MoreMenuItem("删除课程",R.drawable.delete_icon));
            // The adapter is attached on first use; later opens only swap in the freshly built
            // item list.
            if(null == popAdapter) {
                popAdapter = new MoreMenuAdapter(this, items);
                popWinUtil.getListView().setAdapter(popAdapter);
            }else {
                popAdapter.changeBeans(items);
            }

            popWinUtil.update();
            popWinUtil.showAsDropDown(navMore, ViewGroup.LayoutParams.WRAP_CONTENT, 2);

        }catch(Exception e) {
                e.printStackTrace();
            AppUtil.showExceptionMsg(view.getContext(),e);
        }
    }

    private AdapterView.OnItemClickListener moreMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                deleteCourseAlert();
            }catch(Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(mActivity,e);
            }
        }
    };

    /**
     * Asks for confirmation first; only the confirm button starts the delete request.
     */
    private void deleteCourseAlert() {
        SweetAlertDialog dialog = new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("确定删除该课程?");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setConfirmText("确定");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        deleteCourseAsync(dialog);
                    }
                })
                .setCancelText("取消")
        ;
        dialog.show();
    }

    /**
     * Reuses the confirmation dialog as the progress indicator and makes it non-cancelable while
     * the request runs.
     */
    private void deleteCourseAsync(final SweetAlertDialog sweetAlertDialog) {
        try {
            sweetAlertDialog.changeAlertType(5);
            sweetAlertDialog.setContentText("正在处理,请稍后...");
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setCanceledOnTouchOutside(false);

            LiveApi.removeCourseAsync(mCourseSave.CourseID)
                    .compose(new ApiScheduler<>())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // On success the activity closes after a delay and a course-changed
                            // event is posted with the deleted course.
                            AppUtil.toSuccessAndFinish(mActivity,sweetAlertDialog,"删除成功.",1000);
                            LiveEvent.postCourseInfoChanged(mCourseSave);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            AppUtil.toError(sweetAlertDialog,throwable);
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity,e);
        }
    }

    /**
     * 按顺序逐个比较两个集合中元素的Name是否相等.
     */
    static boolean equals(List<? extends CourseCtgTag> l1, List<? extends CourseCtgTag> l2) {
        // The identity check also makes two null lists equal; order matters, e.g. names [A, B]
        // against [B, A] returns false.
        if(l1 == l2) return true;
        if(l1 == null || l2 == null || l1.size() != l2.size()) return false;

        for (int i = 0; i < l1.size(); i++) {
            if(!l1.get(i).Name.equals(l2.get(i).Name)) return false;
        }

        return true;
    }

    @Override
    protected void onNextClickWithCheckParams() {
        // Each check runs only while no change has been found yet, so the first difference
        // decides; any newly picked cover counts as a change.
        boolean hasChange = false;
        if(null != imgUri) hasChange = true;

        String name = etName.getText().toString();
        if(!hasChange && !name.equals(mCourseSave.Title)) hasChange = true;

        if(null == mTags || mTags.size() != mCourseSave.Tags.size()) hasChange = true;
        if(!hasChange) {
            // 标签及顺序均比较
            if(!equals(mTags, mCourseSave.Tags)) hasChange = true;
        }

        String priceStr = etPrice.getText().toString();
        // setValues filled the price field with the same String.valueOf text, so an untouched
        // price compares equal.
        if(!hasChange && !priceStr.equals(String.valueOf(mCourseSave.Price))) hasChange = true;

        String info = tvInfo.getText().toString();
        if(!hasChange && !info.equals(mCourseSave.Desc)) hasChange = true;

        // The extra-label comparison runs regardless of earlier findings; a null list on either
        // side counts as a change.
        if(null == mCourseSave.ExtTags || null == mLabels
                || mCourseSave.ExtTags.size() != mLabels.size() || !equals(mCourseSave.ExtTags,mLabels)) hasChange = true;

        // Nothing differs from the loaded course, so nothing is sent and the screen closes.
        if(!hasChange) {
            mActivity.finish();
            return;
        }


        Observable<CourseSave> observable = null;
        // Without a new cover the existing Pic URL is reused; with one, the file is uploaded first
        // and the returned URL goes into the update.
        if(null == imgUri) {
            observable = LiveApi.updateCourseAsync(genCourseSaveBen(mCourseSave, mCourseSave.Pic));
        }else {
            String path = Util_uriKt.getReallyPath(imgUri, mActivity);
            File file = new File(path);
            observable = BaseApi.uploadFileAsync( Scence.Course.name(), file.getName(), file)
                    .flatMap(new Func1<AttachmentApi, Observable<CourseSave>>() {
                        @Override
                        public Observable<CourseSave> call(AttachmentApi attachmentApi) {
                            return LiveApi.updateCourseAsync(genCourseSaveBen(mCourseSave, attachmentApi.getUrl()));
                        }
                    });
        }

        observable.compose(new ApiScheduler<CourseSave>())
                .subscribe(new Subscriber<CourseSave>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog,e);
                    }

                    SweetAlertDialog dialog = null;
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity,"正在修改,请稍后...");
                    }

                    @Override
                    public void onNext(CourseSave courseSave) {
                        // Keeps the locally held Sections on the response before it replaces
                        // mCourseSave, so the chapter count and section data survive the swap.
                        courseSave.Sections = mCourseSave.Sections;
                        mCourseSave = courseSave;
                        LiveEvent.postCourseInfoChanged(mCourseSave);

                        // The success dialog is shown but the activity stays open for further
                        // edits.
                        AppUtil.toSuccess(dialog,"修改成功.");
                    }
                });
    }

    void setValues(CourseSave courseSave) {
        this.mCourseSave = courseSave;

        if(!TextUtils.isEmpty(courseSave.Pic)) {
            ImageLoader.load(courseSave.Pic, ivCover, R.drawable.bg_create_source_top);
            grpAddCover.setVisibility(View.GONE);
        }

        etName.setText(courseSave.Title);

        // 注意这里，复制了一下，重要 否则会把courseSave的tags搞乱
        mTags = new ArrayList<>();
        mTags.addAll(courseSave.Tags);
        setCourseTagText(mTags);
        etPrice.setText(String.valueOf(courseSave.Price));

        mInfo = courseSave.Desc;
        tvInfo.setText(mInfo);

        mLabels = courseSave.ExtTags;
        setLabelText(mLabels);

        // Chapter count, e.g. 3 sections shows "共3章节".
        tvSection.setText(String.format("共%d章节", courseSave.Sections.size()));

        // 被拒绝
        if(!TextUtils.isEmpty(courseSave.RejectMsg)) {
            grpState.setVisibility(View.VISIBLE);
            tvState.setText(courseSave.RejectMsg);
        }else {
            grpState.setVisibility(View.GONE);
            tvState.setText("");
        }
    }

    @Override
    protected void onActivityOtherResult(int requestCode, int resultCode, Intent data) {
        super.onActivityOtherResult(requestCode, resultCode, data);

        if(Activity.RESULT_OK != resultCode) return;
        if(REQUEST_CODE_SECTION == requestCode) {
            // The chapter manager returns the whole course as JSON under "extra_data"; it replaces
            // mCourseSave and refreshes the chapter count.
            mCourseSave = FastJsonKt.toObject(data.getStringExtra("extra_data"), CourseSave.class);

            tvSection.setText(String.format("共%d章节", mCourseSave.Sections.size()));
        }
    }
}
