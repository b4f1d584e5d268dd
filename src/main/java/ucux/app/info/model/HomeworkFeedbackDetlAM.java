/*
 * Holds one submission's detail as public mutable fields, with no logic.
 */
package ucux.app.info.model;

/**
 * 作业提交详情
 */
public class HomeworkFeedbackDetlAM {
    public long InfoID;
    public long GID;
    public long RvUID;
    public int ContType;
    public String Cont;
}
