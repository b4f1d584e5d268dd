/*
 * Public fields for one receiving member, with two independent status flags.
 */
package ucux.app.info.model;

/**
 * 作业接收成员：是否已交作业、是否已批改
 */
public class HomeworkRvMbrAM {
    public long RvUID;
    public String RvName;
    public String UPic;
    public boolean IsFeedback;
    public boolean IsRectify;
}
