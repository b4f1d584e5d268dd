/*
 * Holds one correction detail in the same five public fields, without behavior.
 */
package ucux.app.info.model;

/**
 * 作业批改详情
 */
public class HomeworkRectifyDetlAM {
    public long InfoID;
    public long GID;
    public long RvUID;
    public int ContType;
    public String Cont;
}
