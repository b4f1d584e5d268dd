/*
 * Coordinates the fragments of a course detail screen and tracks which course section is playing.
 * The constructor marks the course's default section as playing and puts a live or playback player
 * fragment into the play container, keeping that fragment as the listener for section switches.
 * switchContent swaps the lower content area between the detail, section list and comment
 * fragments, creating each one on first use and reusing it after that. onCourseSectionWitch moves
 * the playing flag to another section and tells the player. onPlaySectionCheck asks the server
 * whether the current section can be played and reports the answer through callbacks.
 */
package ucux.live.activity.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.content.net.base.ApiScheduler;
import ucux.core.ui.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.Course;
import ucux.live.bean.CourseDetail;
import ucux.live.bean.CourseSection;
import ucux.live.bean.CourseSectionPlay;
import ucux.live.biz.CourseBiz;

class CourseDetailManager {

    /**
     * switchContent only acts on these three indexes; any other value is recorded as the last
     * index but shows nothing.
     */
    public static final int MENU_INDEX_DETAIL = 0;
    public static final int MENU_INDEX_SECTION = 1;
    public static final int MENU_INDEX_CMMT = 2;

    //内容视图
    int contentId = R.id.grp_course_detail_content;
    //当前打开的子菜单功能标志
    int lastMenuIndex = -1;
    //播放页面显示视图
    int playContentId = R.id.grp_course_play;
    //当前播放视图索引
    int currentPlaySection = 0;

    //课程数据对象
    CourseDetail mDetailData;
    //课程当前应用播放节数对象
    CourseSection mCurrentSection;

    CourseDetailFragment detailFragment;
    CourseDetailSectionFragment sectionFragment;
    CourseDetailCommentFragment commtFragment;
    //FragmentManager 管理对象
    FragmentManager mFm;
    //课程小节监听器，用于回调
    ICourseSectionSwitchListener mSectionSwitchListener;

    /**
     * mDetailData must be assigned before setPlayContentFragment runs, because that method reads
     * mDetailData.Course to choose the player.
     */
    public CourseDetailManager(FragmentManager fm, CourseDetail detail) {
        mDetailData =  detail;
        mFm = fm;
        mCurrentSection = mDetailData.Course.getDefaultSection();
        mCurrentSection.setIsPlaying(true);
        setPlayContentFragment();
    }
    /**
     * 初始化，设置播放页视图
     */
    private void setPlayContentFragment(){
        // Both branches cast the new fragment to ICourseSectionSwitchListener, so either player
        // fragment must implement it or construction fails with a ClassCastException; the listener
        // is therefore always the player fragment that is on screen.
        Fragment playfrag;
        if(CourseBiz.isLiveCourse(mDetailData.Course)) {
            playfrag = CourseDetailTopLivePlayFragment.newInstance();
            mSectionSwitchListener = (ICourseSectionSwitchListener)playfrag;
        } else {
            playfrag = CourseDetailTopBackPlayFragment.newInstance();
            mSectionSwitchListener = (ICourseSectionSwitchListener)playfrag;
        }
        FragmentTransaction t = mFm.beginTransaction();
        t.replace(playContentId,playfrag);
        // commitAllowingStateLoss does not throw when the host's state has already been saved, so
        // construction does not fail at that point, but the transaction can be lost on restore.
        t.commitAllowingStateLoss();
    }
    /**
     * 切换列表主功能展示
     * @param index 功能索引
     */
    public void switchContent(int index){
        //如果切换列表功能未改变,忽略此次请求
        if(lastMenuIndex == index) return;
        // The index is stored before it is validated, so a repeated call with the same unknown
        // index also returns early at the check above.
        lastMenuIndex = index;
        BaseFragment frag = null;
        if(index == MENU_INDEX_DETAIL){
            if(detailFragment ==null)
                detailFragment = CourseDetailFragment.newInstance(FastJsonKt.toJson(mDetailData));
            frag = detailFragment;
        }else if(index == MENU_INDEX_SECTION){
            if(sectionFragment == null)
                sectionFragment = CourseDetailSectionFragment.newInstance();
            frag = sectionFragment;
        }else if(index==MENU_INDEX_CMMT){
            if (commtFragment == null)
                commtFragment = CourseDetailCommentFragment.newInstance(mDetailData.Course.CourseID);
            frag = commtFragment;
        }
        // Only reached with null for an index other than the three menu constants.
        if(frag == null) return;
        FragmentTransaction t = mFm.beginTransaction();
        t.replace(contentId,frag);
        // Unlike the player transaction, this uses plain commit, which throws
        // IllegalStateException if called after the host's state has been saved.
        t.commit();
    }

    /**
     * 获取CourseDetail数据对象
     * @return 课程详情实体数据
     */
    public CourseDetail getCourseDetailData() {
        return mDetailData;
    }

    /**
     * 获取当前活动的section id
     * @return SectionID
     */
    public long getCurrentSectionId(){
        return mCurrentSection.SectionID;
    }

    public long getCourseId(){return  mDetailData.Course.CourseID;}

    /**
     * The old section is marked not playing and played before the search, so when no section
     * matches, the method returns false and the old section stays current with its playing flag
     * cleared. Example: sections 10, 11, 12 with 10 current; switching to 12 marks 10 played,
     * marks 12 playing, calls the listener with (courseId, 12) and returns true. courseId is
     * passed to the listener without being checked.
     */
    public boolean onCourseSectionWitch(long courseId,long sectionId){
        mCurrentSection.setIsPlaying(false);
        mCurrentSection.IsPlayed = true;
        for(CourseSection s:mDetailData.Course.Section){
            if(s.SectionID == sectionId){
                    mCurrentSection = s;
                    mCurrentSection.setIsPlaying(true);
                    mSectionSwitchListener.onCourseSectionSwitch(courseId,sectionId);
                return true;
            }
        }
        return false;
    }

    public List<CourseSection> getCourseSectionList(){
        return mDetailData.Course.Section;
    }

    public Course getCourse(){
        return mDetailData.Course;
    }

    public CourseSection getCurrentSection(){
        return mCurrentSection;
    }

    /**
     * Always returns true at once; the real outcome comes later through action or errorAction. It
     * uses the section that is current when the call is made.
     */
    public boolean onPlaySectionCheck(final Activity activity, final Action1<CourseSectionPlay> action, final Action1<String> errorAction){
        LiveApi.getCourseSectionPlayAsync(mCurrentSection.SectionID)
                .compose(new ApiScheduler<CourseSectionPlay>())
                .subscribe(new Subscriber<CourseSectionPlay>() {
                    // Kept per subscription so onCompleted and onError can close the loading
                    // dialog that onStart opened.
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(activity,"准备中,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                         // On failure the loading dialog is passed to AppUtil.toError instead of
                         // being dismissed here.
                         AppUtil.toError(dialog,e);
                    }

                    @Override
                    public void onNext(CourseSectionPlay cp) {
                        if(cp!=null){
                            // A non-zero ST is treated as a refusal: the user sees an alert with
                            // Desc and errorAction also receives Desc. Only ST == 0 reaches
                            // action.
                            if(cp.ST!=0){
                                new AlertDialog.Builder(activity)
                                    .setTitle("播放失败")
                                    .setMessage(cp.Desc)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }).create().show();
                                errorAction.call(cp.Desc);
                            }else {
                                action.call(cp);
                            }
                        }else errorAction.call("数据错误:获取结果为null.");
                    }
                });
        return true;
    }
}
