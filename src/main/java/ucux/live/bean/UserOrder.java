/*
 * Pairs a course summary with its order and gives a list row its cover, title, date and price;
 * each getter reads Course or Order directly, so both must be set.
 */
package ucux.live.bean;

import halo.common.util.Util_dateKt;

import ucux.live.biz.CourseBiz;

public class UserOrder {
    public CourseDisplay Course;
    public Order Order;

    public String getHolderCoverUrl(){
        return Course.getCoverUrl();
    }

    public int getHolderDefaultCover(){
     return Course.getConverDefault();
    }

    public String getHolderTitle(){
        return Course.getTitleText();
    }

    /**
     * Formats Order.PDate as year-month-day digits joined by dashes.
     */
    public String getHolderCreateDate(){
        return Util_dateKt.format(Order.PDate,"yyyy-MM-dd");
    }

    /**
     * Shows the order's paid Amount through the course price format, not the course's list price.
     */
    public String getHolderPrice(){
        return CourseBiz.getCoursePriceDisplay(Order.Amount);
    }
}
