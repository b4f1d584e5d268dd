/*
 * Keeps the course in mCourseSave, rebuilt from JSON in onCreate. Every edit changes its Sections
 * list in place, then refreshes the adapter's rows and the count in the title. Adds and edits go
 * through CreateSectionActivity for a result, which returns the section as a Serializable and, for
 * edits, its index. Saving first uploads the local cover if there is one, then saves the course
 * with its sections, posts a change event and returns the saved course as JSON before finishing.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_dimenKt;
import halo.common.util.Util_dateKt;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.AttachmentApi;
import ucux.enums.Scence;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.util.AppUtil;
import ucux.live.adapter.SectionTextAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseSave;
import ucux.live.bean.temp.CourseSectionSave;
import ucux.live.biz.CourseBiz;
import ucux.live.manager.LiveEvent;

/**
 * Section management of a course being created or edited: the sections of the CourseSave can be
 * added (CreateSectionActivity), edited and removed, then the course is saved with its sections.
 * The course travels in and out as JSON under "extra_data"; RESULT_OK carries the saved course.
 */
public class SectionManagerActivity extends BaseActivityWithSkin {

    /**
     * Request codes that tell onActivityResult whether to append the returned section or to
     * replace one by its index.
     */
    private static final int REQUEST_ADD_SECTION = 1;
    private static final int REQUEST_EDIT_SECTION = 2;

    /**
     * Lets anonymous listeners reach the activity as a context.
     */
    Activity mActivity = this;
    CourseSave mCourseSave;
    TextView navTitle;
    SectionAdapter mAdapter;

    public static Intent newIntent(Context context, CourseSave courseSave) {
        Intent intent = new Intent(context, SectionManagerActivity.class);
        // The course goes in as JSON, and onCreate reads it back under the same key.
        intent.putExtra("extra_data", FastJsonKt.toJson(courseSave));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while parsing the extra or building the view, including a course that fails
        // to parse or parses to null, is reported through onActivityLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            mCourseSave = FastJsonKt.toObject(getIntent().getStringExtra("extra_data"), CourseSave.class);
            // Guarantees a list, so the later code uses Sections without null checks.
            if (mCourseSave.Sections == null)
                mCourseSave.Sections = new ArrayList<>();
            // The view is built only after the course is read, because the adapter and the title
            // need its sections.
            setContentView(createContentView());
            applyThemeColorStatusBar();
            refreshTitle();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private View createContentView() {
        int padding8 = Util_dimenKt.dip(this, 8);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout nav = new LinearLayout(this);
        nav.setOrientation(LinearLayout.HORIZONTAL);
        nav.setGravity(Gravity.CENTER_VERTICAL);
        nav.setPadding(padding8, padding8, padding8, padding8);
        TextView navBack = createNavText("返回");
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nav.addView(navBack);
        // Kept in a field so refreshTitle can update the section count.
        navTitle = createNavText("");
        navTitle.setGravity(Gravity.CENTER);
        // Zero width with weight 1 lets the title take the room left between the back and save
        // buttons.
        nav.addView(navTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView navSave = createNavText("保存");
        navSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
        nav.addView(navSave);
        root.addView(nav, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this);
        mAdapter = new SectionAdapter(this);
        // Receives the course's list; every later change calls replaceAll again to refresh the
        // rows.
        mAdapter.replaceAll(mCourseSave.Sections);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSectionClick(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onSectionLongClick(position);
                return true;
            }
        });
        // Zero height with weight 1 makes the list fill the space above the add button.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button btnAdd = new Button(this);
        btnAdd.setText("添加章节");
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddSectionClick();
            }
        });
        root.addView(btnAdd, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView createNavText(String text) {
        int padding8 = Util_dimenKt.dip(this, 8);
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setPadding(padding8, padding8, padding8, padding8);
        return tv;
    }

    private void refreshTitle() {
        // For example, three sections show as 章节管理(3).
        navTitle.setText(String.format("章节管理(%d)", mCourseSave.Sections.size()));
    }

    /**
     * A course with a price has charge sections; a free course hides the charge choice.
     */
    private boolean isChargeCourse() {
        // A price of exactly 0 counts as free.
        return mCourseSave.Price > 0;
    }

    void onAddSectionClick() {
        try {
            // The section is not added here; it arrives in onActivityResult under
            // REQUEST_ADD_SECTION.
            startActivityForResult(CreateSectionActivity.newIntent(this, isChargeCourse(), "添加章节"), REQUEST_ADD_SECTION);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    void onSectionClick(int position) {
        try {
            CourseSectionSave section = mCourseSave.Sections.get(position);
            // The position travels with the section and comes back as the "extra_integer" extra,
            // so the result replaces the right entry.
            startActivityForResult(CreateSectionActivity.newIntent(this, "编辑章节", isChargeCourse(), section, position), REQUEST_EDIT_SECTION);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    void onSectionLongClick(final int position) {
        // The row is removed only after confirmation, and the final position is captured by the
        // dialog's callback.
        new AlertDialog.Builder(this)
                .setMessage("确定删除该章节?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by index, which moves every later section up one place and
                        // renumbers the rows.
                        mCourseSave.Sections.remove(position);
                        mAdapter.replaceAll(mCourseSave.Sections);
                        refreshTitle();
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled screen or a result without data leaves the course unchanged.
            if (Activity.RESULT_OK != resultCode || data == null) return;
            CourseSectionSave section = (CourseSectionSave) data.getSerializableExtra("extra_data");
            if (section == null) return;
            // Every returned section takes the course's ID before it is stored, so it belongs to
            // this course when saved.
            section.CourseID = mCourseSave.CourseID;
            int position = data.getIntExtra("extra_integer", -1);
            // An edit whose index is out of range falls through and, because its code is not
            // REQUEST_ADD_SECTION, changes nothing.
            if (REQUEST_EDIT_SECTION == requestCode && position >= 0 && position < mCourseSave.Sections.size()) {
                mCourseSave.Sections.set(position, section);
            } else if (REQUEST_ADD_SECTION == requestCode) {
                mCourseSave.Sections.add(section);
            }
            // The rows and title are refreshed even when neither branch changed the list.
            mAdapter.replaceAll(mCourseSave.Sections);
            refreshTitle();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    void onSaveClick() {
        // A course with no sections is not sent; the user is asked to add one instead.
        if (mCourseSave.Sections.size() == 0) {
            AppUtil.showToast(mActivity, "请添加章节.");
            return;
        }
        Observable<ApiResult<CourseSave>> observable;
        // A new course carries only the local cover path: the cover is uploaded first and its
        // URL goes into the saved course.
        if (TextUtils.isEmpty(mCourseSave.PicLocalPath)) {
            observable = LiveApi.saveCourseAndSectionsAsync(mCourseSave);
        } else {
            File file = new File(mCourseSave.PicLocalPath);
            observable = BaseApi.uploadFileAsync(Scence.Course.name(), file.getName(), file)
                    .flatMap(new Func1<AttachmentApi, Observable<ApiResult<CourseSave>>>() {
                        @Override
                        public Observable<ApiResult<CourseSave>> call(AttachmentApi attachmentApi) {
                            // The uploaded URL replaces the local path, and clearing the path
                            // makes a later save in this screen skip the upload.
                            mCourseSave.Pic = attachmentApi.getUrl();
                            mCourseSave.PicLocalPath = null;
                            return LiveApi.saveCourseAndSectionsAsync(mCourseSave);
                        }
                    });
        }
        observable.compose(new ApiScheduler<ApiResult<CourseSave>>())
                .subscribe(new Subscriber<ApiResult<CourseSave>>() {
                    // Created in onStart and passed to toError on failure or to toSuccessAndFinish
                    // on success.
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在保存,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(ApiResult<CourseSave> result) {
                        // Falls back to the local course when the server returns no data, and
                        // keeps the local sections when the returned course has none, so the
                        // result always carries sections.
                        CourseSave saved = result.getData() != null ? result.getData() : mCourseSave;
                        if (saved.Sections == null)
                            saved.Sections = mCourseSave.Sections;
                        mCourseSave = saved;
                        LiveEvent.postCourseInfoChanged(mCourseSave);
                        Intent intent = new Intent();
                        // The caller receives the saved course as JSON under the same key that
                        // newIntent uses.
                        intent.putExtra("extra_data", FastJsonKt.toJson(mCourseSave));
                        setResult(Activity.RESULT_OK, intent);
                        AppUtil.toSuccessAndFinish(mActivity, dialog, "保存成功.", 1000);
                    }
                });
    }

    /**
     * Numbers rows from 1, adds a second line with the start time for live sections that have a
     * date, then appends a charge marker; for example, a charged live first section reads "1.
     * Title", then its time as yyyy-MM-dd HH:mm, then "(收费)".
     */
    private static class SectionAdapter extends SectionTextAdapter<CourseSectionSave> {

        SectionAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindRow(TextView tv, int position, CourseSectionSave section) {
            tv.setTextColor(Color.DKGRAY);
            StringBuilder text = new StringBuilder();
            text.append(position + 1).append(". ").append(section.Title);
            // Live sections show their start time.
            if (CourseBiz.isLiveCourse(section.ST) && section.Date != null)
                text.append("\n").append(Util_dateKt.format(section.Date, "yyyy-MM-dd HH:mm"));
            if (section.IsCharge)
                text.append("  (收费)");
            tv.setText(text);
        }
    }
}
