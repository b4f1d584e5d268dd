/*
 * A base screen for a course form, which subclasses finish through prepareScence and
 * onNextClickWithCheckParams. Clicks on the label, category and info rows open other activities
 * for a result. onActivityResult turns what comes back into mLabels, mTags and mInfo and shows it
 * in the matching text views. The cover image comes from a lazily built crop process, whose
 * callback stores imgUri and shows the picture. The next button checks the form and then hands
 * control to the subclass, which can use genCourseSaveBen to build a CourseSave from the fields
 * and the shared state.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.android.pig.content.media.PigImageCrop;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

import ucux.core.ContentsKt;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.frame.util.FrameIntentUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.temp.CourseCtgTag;
import ucux.live.bean.temp.CourseExtTag;
import ucux.live.bean.temp.CourseSave;
import ucux.live.util.IntentUtl;
import ucux.mdl.personal.share.tag.TagEditActivity;

/**
 * Needs the activity_create_new_course layout, whose views are bound in onCreate before any
 * subclass hook runs.
 */
public abstract class BaseCreateOrUpdateCourseActivity extends BaseActivityWithSkin {
    /**
     * Each child activity is started with one of these codes, and onActivityResult matches on
     * them. They are tested before the ImageProcess codes, so an equal ImageProcess code would
     * land in the wrong branch.
     */
    static final int REQUEST_CODE_LABEL = 100;
    static final int REQUEST_CODE_CATEGORY = 200;
    static final int REQUEST_CODE_INFO = 300;
    static final int REQUEST_CODE_SECTION = 400;

    /**
     * Lets the anonymous crop listener reach the activity, because inside it `this` is the
     * listener.
     */
    protected Activity mActivity = this;

    @BindView(R.id.navTitle)
    protected TextView navTitle;

    @BindView(R.id.navMore)
    protected ImageView navMore;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.iv_cover)
    protected ImageView ivCover;
    @BindView(R.id.et_name)
    protected EditText etName;
    @BindView(R.id.tv_category)
    protected TextView tvCategory;
    @BindView(R.id.et_price)
    protected EditText etPrice;
    @BindView(R.id.tv_info)
    protected TextView tvInfo;
    @BindView(R.id.tv_tag)
    protected TextView tvTag;
    @BindView(R.id.grp_cover)
    protected LinearLayout grpAddCover;
    @BindView(R.id.grp_section)
    protected RelativeLayout grpSection;
    @BindView(R.id.tv_section)
    TextView tvSection;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.grp_course_heart_tip)
    RelativeLayout grpState;


    /**
     * Only the crop callback writes this here, and only after a crop succeeds; it stays null until
     * then.
     */
    protected Uri imgUri;
    /**
     * Null until the first category result. After that the same list is cleared and refilled on
     * each result, and the next button refuses it when empty.
     */
    protected List<CourseCtgTag> mTags;
    /**
     * Null when no labels were returned; otherwise one entry per returned name, each carrying only
     * its Name.
     */
    protected List<CourseExtTag> mLabels;
    /**
     * The last text returned by the info editor, which is passed back as its starting value when
     * the editor is opened again.
     */
    protected String mInfo;

    /**
     * Built on the first cover click and then reused, so onActivityResult can forward the capture,
     * album and crop results to the same instance.
     */
    private ImageForCropProcess mAvatarProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including in a subclass's prepareScence, is reported through
        // AppUtil.onActivityLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_create_new_course);
            applyThemeColorStatusBar();
            // Binding must happen before initViews and prepareScence, because both touch the bound
            // views.
            ButterKnife.bind(this);
            initViews();
            prepareScence();
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Makes the cover full screen width and 0.6 of that width tall. For example, 1080 px wide
     * gives 648 px tall, and the int cast truncates any fraction.
     */
    protected void initViews() {
        ViewGroup.LayoutParams params = ivCover.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = (int) (getResources()
                .getDisplayMetrics().widthPixels * 0.6);
        ivCover.setLayoutParams(params);
    }

    @OnClick(R.id.grp_course_label)
    void onCourseLabelClick(View view) {
        try {
            // Stays null when there are no labels, so the editor opens empty; otherwise the label
            // names are copied in list order.
            String[] tags = null;
            if (mLabels != null && mLabels.size() > 0) {
                tags = new String[mLabels.size()];
                for (int i = 0; i < mLabels.size(); i++) {
                    tags[i] = mLabels.get(i).Name;
                }
            }
            startActivityForResult(TagEditActivity.newIntent(this, tags),
                    REQUEST_CODE_LABEL);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(view.getContext(), ex);
        }
    }

    @OnClick(R.id.grp_course_category)
    void onCategoryClick(View view) {
        try {
            // Same as for labels: null when nothing is chosen, otherwise the chosen TagIDs in
            // order, so the picker can show the current selection.
            long[] tags = null;
            if (mTags != null && mTags.size() > 0) {
                tags = new long[mTags.size()];
                for (int i = 0; i < mTags.size(); i++) {
                    tags[i] = mTags.get(i).TagID;
                }
            }
            IntentUtl.selectNewCourseCategoryActivity(this, tags, REQUEST_CODE_CATEGORY);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(view.getContext(), ex);
        }
    }

    @OnClick(R.id.grp_course_info)
    void onInfoClick(View view) {
        try {
            // Passes the current mInfo so the editor starts with the existing text; the reply
            // comes back under REQUEST_CODE_INFO.
            FrameIntentUtil.runChangeMultiStrActivity(this, REQUEST_CODE_INFO, "课程信息", mInfo, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(view.getContext(), ex);
        }
    }

    @OnClick(R.id.grp_section)
    void onSectionClick(View view) {

    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View view) {
        finish();
    }

    @OnClick(R.id.navMore)
    void onNavMoreClick(View view) {

    }

    @OnClick({R.id.grp_cover, R.id.iv_cover})
    protected void onImageCoverClick(View view) {
        try {
            // The listener stores the cropped Uri, loads it into ivCover without Glide's disk
            // cache and hides the add-cover group.
            if (mAvatarProcess == null) {
                mAvatarProcess = ImageProcess
                        .newProcess(this, 5, 3, 300, 180,
                                new PigImageCrop.OnImageCropResultListener() {
                                    @Override
                                    public void onImageCropResult(
                                            @NotNull final Uri imgUri) {
                                        try {
                                            // The qualified name is needed because the callback
                                            // parameter has the same name as the field.
                                            BaseCreateOrUpdateCourseActivity.this.imgUri = imgUri;
                                            Glide.with(mActivity)
                                                    .load(BaseCreateOrUpdateCourseActivity.this.imgUri)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .placeholder(R.drawable.ph_square_img)
                                                    .error(R.drawable.ph_square_img)
                                                    .dontAnimate().into(ivCover);
                                            grpAddCover.setVisibility(View.GONE);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            AppUtil.showExceptionMsg(
                                                    mActivity,
                                                    ContentsKt.getFriendlyMessage(ex));
                                        }
                                    }
                                });
            }
            // Starts the pick-and-crop flow. Its results return through onActivityResult, which
            // forwards the capture, album and crop codes back here.
            mAvatarProcess.invoke();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @OnClick(R.id.btn_next)
    void onNextButtonClick(View view) {
        try {
            // The checks run in order, and the first one that fails shows a toast and stops. With
            // an empty name and no category, only the name prompt appears.
            String name = etName.getText().toString();
            if (TextUtils.isEmpty(name)){
                AppUtil.showToast(this,"请输入课程名称.");
                return;
            }
            // String length counts UTF-16 chars, so a 20-char name passes and a 21-char name is
            // rejected.
            int maxTitleLen = 20;
            if (name.length() > maxTitleLen) {
                AppUtil.showToast(
                        this,
                        String.format("课程名称不能超过%d个字", maxTitleLen));
                return;
            }
            if(mTags == null || mTags.size() == 0){
                AppUtil.showToast(this, "请选择课程分类.");
                return;
            }
            // Only emptiness is checked here. genCourseSaveBen later parses this text with
            // Double.parseDouble, which throws NumberFormatException on text that isn't numeric.
            if(TextUtils.isEmpty(etPrice.getText().toString())){
                AppUtil.showToast(this, "请输入课程价格.");
                return;
            }
            // Checks the displayed tvInfo text, not mInfo.
            if (TextUtils.isEmpty(tvInfo.getText().toString())) {
                AppUtil.showToast(this, "请输入课程信息.");
                return;
            }
            // Reached only when every check above passes.
            onNextClickWithCheckParams();
        }
        catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * The subclass action that runs after the form has been checked.
     */
    protected abstract void onNextClickWithCheckParams();


    /**
     * Called last in onCreate, after the views are bound and the cover is sized.
     */
    protected abstract void prepareScence();

    /**
     * Each name gets a leading space, so labels "A" and "B" give " A B"; a null or empty list
     * clears the text.
     */
    protected void setLabelText(List<CourseExtTag> mLabels) {
        String txt = "";
        if (mLabels != null && mLabels.size() > 0) {
            StringBuilder buffer = new StringBuilder();
            for (CourseExtTag label : mLabels) {
                buffer.append(" " + label.Name);
            }
            txt = buffer.toString();
        }
        tvTag.setText(txt);
    }

    /**
     * When ben is given, its CourseID, Type, ST, RejectMsg, Sections and PicLocalPath are carried
     * over. The form fields and url always overwrite the rest, so Pic is url even when url is
     * null. Tags and ExtTags point to the same list objects as mTags and mLabels, not to copies.
     */
    protected CourseSave genCourseSaveBen(@Nullable CourseSave ben, String url) {
        CourseSave courseSave = new CourseSave();

        if (ben != null) {
            courseSave.CourseID = ben.CourseID;
            courseSave.Type = ben.Type;
            courseSave.ST = ben.ST;
            courseSave.RejectMsg = ben.RejectMsg;
            courseSave.Sections = ben.Sections;
            courseSave.PicLocalPath = ben.PicLocalPath;
        }


        courseSave.Desc = tvInfo.getText().toString();
        courseSave.Title = etName.getText().toString();
        courseSave.Price = Double.parseDouble(etPrice.getText().toString());

        courseSave.Tags = mTags;
        courseSave.ExtTags = mLabels;

        courseSave.Pic = url;

        return courseSave;
    }

    /**
     * Passes no earlier bean, so only the form values and url go to LiveApi.addCourseAsync.
     */
    private Observable<CourseDisplay> genObservable(String url) {

        return LiveApi.addCourseAsync(genCourseSaveBen(null, url));
    }

    /**
     * Puts a space only between names: "A" and "B" give "A B". A null or empty list clears the
     * text.
     */
    protected void setCourseTagText(List<CourseCtgTag> tags) {
        String txt = "";
        if (tags != null && tags.size() > 0) {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                if (i != 0) {
                    buffer.append(" ");
                }
                buffer.append(tags.get(i).Name);
            }
            txt = buffer.toString();
        }

        tvCategory.setText(txt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that isn't OK, such as a cancelled picker, is ignored and leaves the state as
        // it was.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        try {
            if (requestCode == REQUEST_CODE_LABEL) {
                // A missing extra or an empty array both reset mLabels to null, and the label text
                // is then cleared.
                if (data == null || !data.getExtras().containsKey("extra_data")) {
                    mLabels = null;
                } else {
                    String[] names = data.getStringArrayExtra("extra_data");
                    if (names != null && names.length > 0) {
                        mLabels = new ArrayList<>(names.length);
                        for (String name : names) {
                            CourseExtTag tag = new CourseExtTag();
                            tag.Name = name;
                            mLabels.add(tag);
                        }
                    } else {
                        mLabels = null;
                    }
                }
                setLabelText(mLabels);
            }
            else if (requestCode == REQUEST_CODE_CATEGORY) {
                // The list is cleared in place before it is refilled. A result without data
                // therefore leaves an empty list rather than null, and the next button rejects it.
                if (mTags != null) {
                    mTags.clear();
                }

                if (data != null && data.getExtras().containsKey("extra_data")) {
                    String json = data.getStringExtra("extra_data");
                    if (!TextUtils.isEmpty(json)) {
                        // Parses the JSON list and appends it to the freshly cleared mTags,
                        // creating the list if it was null.
                        List tags = FastJsonKt.toObjectList(json, CourseTag.class);
                        if (mTags == null) {
                            mTags = new ArrayList<>();
                        }
                        mTags.addAll(tags);
                    }
                }
                setCourseTagText(mTags);

            } else if (requestCode == REQUEST_CODE_INFO) {
                // A missing extra keeps the previous mInfo and text.
                if (data != null && data.getExtras().containsKey("extra_string")) {
                    mInfo = data.getStringExtra("extra_string");
                    tvInfo.setText(mInfo);
                }
            }
            // results of picking and cropping the cover image
            else if (requestCode == ImageProcess.REQUEST_CAPTURE
                    || requestCode == ImageProcess.REQUEST_ALBUMS
                    || requestCode == ImageProcess.REQUEST_CROP) {
                // Hands the result to the crop process, whose listener then updates imgUri and the
                // cover.
                mAvatarProcess.onActivityResult(requestCode, resultCode, data);
            }
            else {
                // Request codes not handled above go to the subclass hook.
                onActivityOtherResult(requestCode,resultCode,data);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this,ex);
        }
    }

    /**
     * Does nothing by default; subclasses override it for their own request codes.
     */
    protected void onActivityOtherResult(int requestCode, int resultCode, Intent data){

    }
}
