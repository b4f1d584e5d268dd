package ucux.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ucux.live.activity.MediaPlayActivity;
import ucux.live.activity.detail.CourseDetailActivity;
import ucux.live.activity.detail.CourseDetailScoreActivity;
import ucux.live.activity.home.CourseCmtManagerActivity;
import ucux.live.activity.home.CourseListActivity;
import ucux.live.activity.livepush.HistoryLiveCourseActivity;
import ucux.live.activity.livepush.LivePushPlayActivity;
import ucux.live.activity.livepush.SWCodecCameraStreamingActivity;
import ucux.live.activity.livepush.SelectCourseCategoryActivity;
import ucux.live.activity.my.MyFavorCourseListActivity;
import ucux.live.activity.my.MyOrderListActivity;
import ucux.live.activity.my.MyPlayedCourseListActivity;
import ucux.live.activity.my.MySubscribeCourseListActivity;
import ucux.live.activity.raise.CreateNewCourseActivity;
import ucux.live.bean.CourseTag;
import ucux.live.bean.temp.CourseSectionPublish;

/**
 * Starts the course and live-push screens, keeping intent construction in one place. Most methods
 * build an explicit intent for an activity class and attach arguments under fixed extra keys. The
 * main key is "extra_data", with "extra_title" added for the media player. A few delegate instead
 * to the target activity's own intent factory. The variants that take an Activity or Fragment
 * start for a result, so the caller's result callback receives the answer under the given request
 * code. The rest start the screen and expect nothing back.
 */
public class IntentUtl {

    public static void startCourseListActivity(Context context, CourseTag tag) {
        Intent starter = new Intent(context, CourseListActivity.class);
        // putExtra accepts CourseTag only as a Serializable or Parcelable, so the tag is carried
        // in serialized form.
        starter.putExtra("extra_data", tag);
        context.startActivity(starter);
    }

    public static void startCourseDetailActivity(Context context, long courseId, long sectionId) {
        // The context only starts the intent; getNewIntent builds it from the two ids alone.
        context.startActivity(CourseDetailActivity.getNewIntent(courseId, sectionId));
    }

    public static void startCourseDetailScoreActivity(Context context, long courseId) {
        Intent starter = new Intent(context, CourseDetailScoreActivity.class);
        // The id travels as a long under "extra_data", the same key other screens use for a tag, a
        // URL or an id array, so each reader must ask for the matching type.
        starter.putExtra("extra_data", courseId);
        context.startActivity(starter);
    }

    public static void startMyFavorCourseListActivity(Context context) {
        Intent starter = new Intent(context, MyFavorCourseListActivity.class);
        context.startActivity(starter);
    }

    public static void startMySubscribeCourseListActivity(Context context) {
        Intent starter = new Intent(context, MySubscribeCourseListActivity.class);
        context.startActivity(starter);
    }

    public static void startMyPlayedCourseListActivity(Context context) {
        Intent starter = new Intent(context, MyPlayedCourseListActivity.class);
        context.startActivity(starter);
    }

    public static void startMyOrderCourseListActivity(Context context) {
        Intent starter = new Intent(context, MyOrderListActivity.class);
        context.startActivity(starter);
    }

    public static void startHistoryLiveCourseActivity(Context context) {
        Intent starter = new Intent(context, HistoryLiveCourseActivity.class);
        context.startActivity(starter);
    }

    public static void startLivePushActivity(Context context, CourseSectionPublish sectionInfo) {
        // The intent and its extras come from the streaming activity's newIntent, built from the
        // section info.
        context.startActivity(SWCodecCameraStreamingActivity.newIntent(context, sectionInfo));
    }

    public static void startLivePushPlayActivity(Context context, CourseSectionPublish sectionInfo, int liveType) {
        // liveType is forwarded to the play screen's factory alongside the section info.
        context.startActivity(LivePushPlayActivity.newIntent(context, sectionInfo, liveType));
    }

    public static void startMediaPlayerActivity(Activity context, String title, String url, int requestCode) {
        Intent i = new Intent(context, MediaPlayActivity.class);
        i.putExtra("extra_title", title);
        i.putExtra("extra_data", url);
        // The chosen screen's result comes back to this activity's onActivityResult with
        // requestCode.
        context.startActivityForResult(i, requestCode);
    }

    public static void startMediaPlayerActivity(Fragment context, String title, String url, int requestCode) {
        // The fragment must be attached, since its activity supplies the intent's package.
        Intent i = new Intent(context.getActivity(), MediaPlayActivity.class);
        i.putExtra("extra_title", title);
        i.putExtra("extra_data", url);
        // Starting from the fragment, not its activity, delivers the result to the fragment's own
        // onActivityResult.
        context.startActivityForResult(i, requestCode);
    }

    public static void startMediaPlayerActivity(Context context, String title, String url) {
        Intent i = new Intent(context, MediaPlayActivity.class);
        i.putExtra("extra_title", title);
        i.putExtra("extra_data", url);
        // Same extras as the result-returning variants, but started without a request code.
        context.startActivity(i);
    }

    public static void startCourseCmtManagerActivity(Context context) {
        context.startActivity(new Intent(context, CourseCmtManagerActivity.class));
    }

    public static void startCreateNewCourseActivity(Context context) {
        context.startActivity(new Intent(context, CreateNewCourseActivity.class));
    }

    public static void selectNewCourseCategoryActivity(Activity activty, long[] cateIds, int requestCode) {
        Intent i = new Intent(activty, SelectCourseCategoryActivity.class);
        // Sends the currently chosen category ids as a long array so the selection screen can
        // start from them.
        i.putExtra("extra_data", cateIds);
        activty.startActivityForResult(i, requestCode);
    }

}
