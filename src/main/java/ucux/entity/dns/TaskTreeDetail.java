/*
 * Bean pairing a taskNoID with a list of SubTask entries, each holding mTypeID, subTaskID,
 * condition, a commit flag, a score as text, an end date, recCnt, comCnt and st. SubTask also
 * declares the TaskNoStatus annotation, whose int constants name four states; no field here is
 * annotated with it, so st and condition accept any int.
 */
package ucux.entity.dns;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;

public class TaskTreeDetail {

    private long taskNoID;

    /**
     * Null until setSubTasks is called; the list reference is stored as given, not copied.
     */
    private List<SubTask> subTasks;

    public long getTaskNoID() {
        return taskNoID;
    }

    public void setTaskNoID(long taskNoID) {
        this.taskNoID = taskNoID;
    }

    public List<SubTask> getSubTasks() {
        return subTasks;
    }

    public void setSubTasks(List<SubTask> subTasks) {
        this.subTasks = subTasks;
    }

    public static class SubTask {

        /**
         * RetentionPolicy.SOURCE means the annotation is dropped at compile time and cannot be
         * read by reflection; it only documents allowed values for source-level tooling.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TaskNoStatus {
            /**
             * Fields of an annotation type are implicitly public static final, so these are
             * reachable as SubTask.TaskNoStatus.Expire and similar; note the values are not
             * contiguous, with no 0.
             */
            int Expire = -2;
            int NoPub = -1;
            int Progressing = 1;
            int Finish = 2;
        }

        private int mTypeID;
        private long subTaskID;
        private int condition;
        private boolean isCommit;
        /**
         * Kept as a String, so any numeric parsing or comparison of the score is left to callers.
         */
        private String score;
        private Date endDate;
        private int recCnt;
        private int comCnt;
        private int st;

        public int getMTypeID() {
            return mTypeID;
        }

        public void setMTypeID(int mTypeID) {
            this.mTypeID = mTypeID;
        }

        public long getSubTaskID() {
            return subTaskID;
        }

        public void setSubTaskID(long subTaskID) {
            this.subTaskID = subTaskID;
        }

        public int getCondition() {
            return condition;
        }

        public void setCondition(int condition) {
            this.condition = condition;
        }

        public boolean isIsCommit() {
            return isCommit;
        }

        public void setIsCommit(boolean isCommit) {
            this.isCommit = isCommit;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public Date getEndDate() {
            return endDate;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }

        public int getRecCnt() {
            return recCnt;
        }

        public void setRecCnt(int recCnt) {
            this.recCnt = recCnt;
        }

        public int getComCnt() {
            return comCnt;
        }

        public void setComCnt(int comCnt) {
            this.comCnt = comCnt;
        }

        public int getSt() {
            return st;
        }

        public void setSt(int st) {
            this.st = st;
        }

    }
}
