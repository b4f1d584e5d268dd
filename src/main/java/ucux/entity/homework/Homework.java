/*
 * Holds a homework task as returned in data: its task id, answer time, a state code and the list
 * of pages. There is no validation. pagelist stays null until it is set, and the getter returns
 * the stored list itself.
 */
package ucux.entity.homework;

import java.util.List;

public class Homework {

    private List<HomeworkPage> pagelist;
    private long answertime;
    private long taskid;
    private int state;

    public long getAnswertime() {
        return answertime;
    }

    public void setAnswertime(long answertime) {
        this.answertime = answertime;
    }

    public long getTaskid() {
        return taskid;
    }

    public void setTaskid(long taskid) {
        this.taskid = taskid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<HomeworkPage> getPagelist() {
        return pagelist;
    }

    public void setPagelist(List<HomeworkPage> pagelist) {
        this.pagelist = pagelist;
    }
}
