/*
 * Holds a textbook's ID, cover picture, name, subject and grade names, and a date.
 */
package ucux.entity.sws.common;

import java.util.Date;

/**
 * 教辅资料的简单信息,用于教师教辅资料列表显示
 */

public class TbkAssistantBrief {
    public long TextBookID;
    public String Pic;
    public String TextBookName;
    public String SubjectName;
    public String PopGradeName;
    public Date Date;
}
