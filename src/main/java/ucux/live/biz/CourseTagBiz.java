/*
 * Filters, groups and dispatches clicks on course tags. The filter methods remove entries in place
 * from the caller's list, based on tag level and a Show bit mask. The grouping methods build
 * parent-plus-sorted-children entries by matching each tag's parent ID to a candidate parent's tag
 * ID. handleCourseTagClick routes a tapped tag by its Type, and for fixed tags by its Cmd. The
 * target is a screen opened through IntentUtl, the inner browser or the live start screen.
 */
package ucux.live.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ucux.frame.delegate.DelegateManager;
import ucux.frame.util.AppUtil;
import ucux.live.activity.coursetag.CourseTagItemData;
import ucux.live.activity.raise.OriginateLiveActivity;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.util.IntentUtl;
import ucux.mgr.cpt.Comparators;

/**
 * 课程标签逻辑类
 */
public class CourseTagBiz {
    /**
     * 转化为课程标签
     *
     * @param nct
     * @return
     */
    public static CourseTag toCourseTag(ICourseTag nct) {
        // An existing CourseTag is returned as the same object, so changes to the result also
        // change the input.
        if (nct instanceof CourseTag)
            return (CourseTag) nct;
        // Only name, level, parent ID and tag ID are copied; Show, Type, Cmd and Url keep their
        // defaults.
        CourseTag tag = new CourseTag();
        tag.Name = nct.getTagName();
        tag.Level = nct.getLevel();
        tag.PID = nct.getPid();
        tag.TagID = nct.getTagID();
        return tag;
    }

    /**
     * 过滤课程标签
     *
     * @param tagList 标签数据源
     * @param type    类型(菜单/列表)
     * @return
     */
    private static List<CourseTag> filterCourseTag(List<CourseTag> tagList, int type) {
        if (tagList == null || tagList.size() == 0)
            return tagList;
        // Removal goes through the iterator, because removing from the list directly while looping
        // would throw ConcurrentModificationException. The caller's list is changed in place and
        // must support remove.
        Iterator<CourseTag> iterator = tagList.iterator();
        while (iterator.hasNext()) {
            CourseTag tag = iterator.next();
            if (!isCourseTagShowInPosition(tag, type)) {
                iterator.remove();
            }
        }
        return tagList;
    }

    /**
     * 判断标签是否显示在菜单/列表界面
     *
     * @param tag      标签数据
     * @param position 0=都不显示   1=菜单显示  2=列表显示 3=都显示
     * @return
     */
    private static boolean isCourseTagShowInPosition(CourseTag tag, int position) {
        // Only level-1 tags qualify, and every bit of position must be set in Show. Show 3 passes
        // for 1 and for 2, while Show 2 fails for 1 since 2 & 1 is 0.
        return tag.getLevel() == 1 && (tag.Show & position) == position;
    }


    /**
     * 过滤显示在菜单上的标签
     *
     * @param tagList
     * @return
     */
    public static List<CourseTag> filterCourseTagForMenu(List<CourseTag> tagList) {
        return filterCourseTag(tagList, 1);
    }

    /**
     * 过滤显示在列表上的标签
     *
     * @param tagList
     * @return
     */
    public static List<CourseTag> filterCourseTagForPanel(List<CourseTag> tagList) {
        return filterCourseTag(tagList, 2);
    }

    /**
     * 为二级数据分组
     *
     * @param tagList 一级数据源
     * @return
     */
    public static List<CourseTagItemData> groupAndSortCourseTagList(List<CourseTag> tagList) {
        // Null or empty input returns null, while input that yields no qualifying groups returns
        // an empty list.
        if (tagList == null || tagList.size() == 0)
            return null;
        List<CourseTagItemData> courseTagItemDatas = new ArrayList<CourseTagItemData>();
        for (CourseTag parent : tagList) {
            // Parents are level-1 tags flagged for the list (bit 2). Children are searched across
            // the whole input, so the work grows with the square of its size.
            if (isCourseTagShowInPosition(parent, 2)) {
                CourseTagItemData itemData = new CourseTagItemData();
                itemData.parent = parent;
                ArrayList<CourseTag> children = new ArrayList<CourseTag>();
                for (CourseTag tag : tagList) {
                    if (tag.getPid() != parent.getTagID())
                        continue;
                    children.add(tag);
                }
                itemData.children = children;
                // Parents that collect no children are dropped from the result.
                if (itemData.children.size() == 0) {
                    continue;
                }
                // Children are sorted ascending with SNO_CPT_ASC; groups keep the input order of
                // their parents.
                Collections.sort(itemData.children, Comparators.SNO_CPT_ASC);
                courseTagItemDatas.add(itemData);
            }
        }
        return courseTagItemDatas;
    }

    /**
     * 为分类下级数据分组
     *
     * @param tagList 一级数据源
     * @return
     */
    public static List<CourseTagItemData> groupAndSortCourseTagListForCategory(List<CourseTag> tagList) {
        if (tagList == null || tagList.size() == 0) {
            return null;
        }
        List<CourseTagItemData> courseTagItemDatas = new ArrayList<>();
        for (CourseTag parent : tagList) {
            // Only root tags (PID 0) that are not fixed-type (Type 1) become category parents.
            if(parent.PID != 0 || parent.Type == 1)
                continue;
            CourseTagItemData itemData = new CourseTagItemData();
            itemData.parent = parent;
            ArrayList<CourseTag> children = new ArrayList<>();
            // Children with PID 1 are skipped, so a parent whose tag ID is 1 collects none and is
            // dropped at the empty check below.
            for (CourseTag tag : tagList) {
                //PID=1
                //去掉 课程类型下的 直播课程/录播课程 1级目录
                if (tag.getPid() != parent.getTagID() || tag.PID == 1)
                    continue;
                children.add(tag);
            }
            itemData.children = children;
            if (itemData.children.size() == 0) {
                continue;
            }
            Collections.sort(itemData.children, Comparators.SNO_CPT_ASC);
            courseTagItemDatas.add(itemData);
        }
        return courseTagItemDatas;
    }

    /**
     * Type 2, 1 and 0 route to the custom, fixed and normal handlers; any other Type is ignored.
     */
    public static void handleCourseTagClick(Activity activity, CourseTag ctag) {
        if (ctag.Type == 2) {
            handleCourseTagCustomClick(activity, ctag);
        } else if (ctag.Type == 1) {
            handleCourseTagFixClick(activity, ctag);
        } else if (ctag.Type == 0) {
            handleCourseTagNormalClick(activity, ctag);
        }
    }


    private static void handleCourseTagFixClick(Activity activity, CourseTag ctag) {
        // Cmd values not listed here fall to default and do nothing.
        switch (ctag.Cmd) {
            case 0://全部课程
                IntentUtl.startCourseListActivity(activity, ctag);
                break;
            case 1://课程分析
                // Opens the tag's own Url in the in-app browser.
                DelegateManager.instance().runInnerBrowser(activity, ctag.Url);
                break;
            case 4://我的收藏
                IntentUtl.startMyFavorCourseListActivity(activity);
                break;
            case 5://我的关注
                IntentUtl.startMySubscribeCourseListActivity(activity);
                break;
            case 6://我的足迹
                IntentUtl.startMyPlayedCourseListActivity(activity);
                break;
            case 7://我要开课
                onStartLivePushMenuClick(activity);
                break;
            case 8://历史记录
                IntentUtl.startHistoryLiveCourseActivity(activity);
                break;
            case 10://评论管理
                IntentUtl.startCourseCmtManagerActivity(activity);
                break;
            case 11://我的订单
                IntentUtl.startMyOrderCourseListActivity(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 开始直播菜单点击
     */
    private static void onStartLivePushMenuClick(Activity activity) {
        // API level 15 is Android 4.0.3; devices below it get an alert and nothing is started.
        if (Build.VERSION.SDK_INT < 15) {
            AppUtil.showAlertMsg(activity, "此功能暂不支持您的设备,需要设备系统版本为4.0.3及以上.", "确定");
            return;
        }
        showLivePushDialog(activity);
    }

    private static void showLivePushDialog(Activity activity) {
        // Starts the activity from OriginateLiveActivity.newIntent() directly; no dialog is shown
        // here.
        activity.startActivity(OriginateLiveActivity.newIntent());
    }

    private static void handleCourseTagNormalClick(Context context, CourseTag ctag) {
        // Type 0 tags open the course list activity with the tag passed along.
        IntentUtl.startCourseListActivity(context, ctag);
    }

    private static void handleCourseTagCustomClick(Context context, CourseTag ctag) {

    }
}
