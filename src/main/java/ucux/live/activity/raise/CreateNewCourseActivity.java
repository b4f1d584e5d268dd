/*
 * Starts creating a new course: the shared form collects the attributes, and the next button
 * requires a cover image. It then builds a CourseSave with no prior state and no uploaded picture,
 * only the cover's local file path, and passes it to SectionManagerActivity. A successful result
 * from there means the course was finished, so this screen closes.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import halo.common.android.util.Util_uriKt;

import ucux.frame.util.AppUtil;
import ucux.live.bean.temp.CourseSave;

public class CreateNewCourseActivity extends BaseCreateOrUpdateCourseActivity{

    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, CreateNewCourseActivity.class);
        intent.putExtra("extra_type", 1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void prepareScence() {
        navTitle.setText("创建新课程");
        grpSection.setVisibility(View.GONE);
        // INVISIBLE instead of GONE keeps the header layout unchanged while hiding the more menu.
        navMore.setVisibility(View.INVISIBLE);
        btnNext.setText("下一步");
    }

    @Override
    protected void onNextClickWithCheckParams() {
        if(null == imgUri) {
            AppUtil.showToast(mActivity,"请设置课程封面.");
            return;
        }
        CourseSave courseSave = genCourseSaveBen(null,null);
        // The cover is not uploaded here; its local path goes along for a later step.
        courseSave.PicLocalPath = Util_uriKt.getReallyPath(imgUri, this);
        startActivityForResult(SectionManagerActivity.newIntent(this, courseSave),REQUEST_CODE_SECTION);
    }

    @Override
    protected void onActivityOtherResult(int requestCode, int resultCode, Intent data) {
        super.onActivityOtherResult(requestCode, resultCode, data);

        if(Activity.RESULT_OK != resultCode) return;
        if(REQUEST_CODE_SECTION == requestCode) {
            finish();
        }
    }
}
