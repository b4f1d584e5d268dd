/*
 * Stateless static helpers for courses. They turn raw status codes into labels and colors, and
 * pick the section to play. They copy a Course or CourseSection into the payment-confirm or push
 * model, and convert between 1–10 scores and a five-star RatingBar. They also build a rating
 * record from the signed-in user held in AppDataCache.
 */
package ucux.live.biz;

import android.widget.RatingBar;
import android.widget.TextView;

import ucux.live.R;
import ucux.live.bean.Course;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseScore;
import ucux.live.bean.CourseSection;
import ucux.live.bean.temp.CoursePayConfirmInfo;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.mgr.cache.AppDataCache;

public class CourseBiz {

    public static final String COURSE_ANALYSIS_URL = "www.baidu.com";

    /**
     * Any nonzero live status counts as live; only 0 means not live.
     */
    public static boolean isLiveCourse(int liveStatus) {
        return liveStatus != 0;
    }

    public static boolean isLiveCourse(CourseDisplay course) {
        return course.PlayST != 0;
    }

    /**
     * Status 3 is the in-progress state, the same code getCourseStateText labels as live.
     */
    public static boolean isLiveStarting(CourseDisplay course) {
        return course.PlayST == 3;
    }

    /**
     * 价格为零则为免费
     *
     * @return
     */
    public static boolean isChargeCourseByPrice(double price) {
        // A small threshold instead of > 0 lets tiny floating error count as free: 0.0004 is free,
        // 0.01 is charged.
        return price > 0.001;// > 0
    }

    /**
     * Maps 3, 2 and 1 to live, upcoming and not started; any other value gives an empty string.
     */
    public static String getCourseStateText(int playState) {
        String text = "";
        if (playState == 3) {//正在直播
            text = "正在直播";
        } else if (playState == 2) {//即将开播
            text = "即将开播";
        } else if (playState == 1) {//未开始
            text = "未开始";
        }
        return text;
    }

    public static CoursePayConfirmInfo toConfirmInfo(Course course) {
        CoursePayConfirmInfo info = new CoursePayConfirmInfo();
        // Lecturer is dereferenced, so the course must carry one.
        info.Author = course.Lecturer.Name;
        info.Title = course.Title;
        info.CourseId = course.CourseID;
        info.ValidateDate = course.Date;
        info.Pic = course.Pic;
        info.Price = course.Price;
        return info;
    }


    /**
     * Returns the section whose ID equals DefaultSctID, else the first section, and null when the
     * list is null or empty. For example, a DefaultSctID with no matching section yields
     * Section.get(0).
     */
    public static CourseSection getPlaySection(Course scourse) {
        long roomid = scourse.DefaultSctID;
        if (scourse.Section != null && scourse.Section.size() != 0) {
            CourseSection secion = null;
            for (CourseSection sect : scourse.Section) {
                if (sect.SectionID == roomid) {
                    secion = sect;
                    break;
                }
            }
            if (secion == null) {
                secion = scourse.Section.get(0);
            }
            return secion;
        }
        return null;
    }

    public static CourseSectionPublish sectionToPublish(CourseSection course) {
        CourseSectionPublish publish = new CourseSectionPublish();
        publish.PublishUrl = course.Url;
        publish.ChatRoomID = course.ChatRoomID;
        publish.SectionID = course.SectionID;
        publish.Title = course.Title;
        // ChatST is never set here and stays at its default 0.
        return publish;
    }

    public static void setRatingScoreValue(RatingBar ratingBar, float score) {
        // A 1–10 score maps onto five stars by halving: score 7 shows 3.5 stars.
        ratingBar.setRating(score / 2);//Score 1-10 ratingBar count = 5
    }

    public static float getRatingScoreValue(RatingBar ratingBar) {
        // Inverse of setRatingScoreValue: 4.5 stars returns a score of 9.
        return ratingBar.getRating() * 2;//Score 1-10 ratingBar count = 5
    }


    public static String getCoursePriceDisplay(double price) {
        // Two decimals after a yen sign, e.g. 12.5 gives "¥ 12.50".
        return String.format("¥ %.2f", price);
    }

    /**
     * 创建评分信息
     *
     * @param desc
     * @param score
     * @return
     */
    public static CourseScore createCourseScore(String desc, float score) {
        CourseScore courseScore = new CourseScore();
        // UID, name and picture come from the cached current user, so a user must already be
        // loaded in AppDataCache.
        courseScore.UID = AppDataCache.instance().getUID();
        courseScore.Name = AppDataCache.instance().getUser().getName();
        courseScore.Pic = AppDataCache.instance().getUser().getPic();
        courseScore.Desc = desc;
        courseScore.Score = score;
        return courseScore;
    }


    public static void setCourseStatusText(TextView textView, int courseStatus) {
        // Review status codes 0–4 each get a label and color; codes 2 and 4 and any unknown code
        // share the gray color.
        if (courseStatus == 3) {//已拒绝
            textView.setText("已拒绝");
            textView.setTextColor(textView.getResources().getColor(R.color.red));
        } else if (courseStatus == 1) {//待审核
            textView.setText("待审核");
            textView.setTextColor(textView.getResources().getColor(R.color.orange_text));
        } else if (courseStatus == 0) {//待提交
            textView.setText("待提交");
            textView.setTextColor(textView.getResources().getColor(R.color.green));
        } else if (courseStatus == 4) {//已下架
            textView.setText("已下架");
            textView.setTextColor(textView.getResources().getColor(R.color.gray_text));
        } else if (courseStatus == 2) {//ok
            textView.setText("正常");
            textView.setTextColor(textView.getResources().getColor(R.color.gray_text));
        } else {
            textView.setText("未知");
            textView.setTextColor(textView.getResources().getColor(R.color.gray_text));
        }
    }
}
