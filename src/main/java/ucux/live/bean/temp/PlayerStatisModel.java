/*
 * Holds the server's answer to a player's report. Both values start at 0 until set, and the
 * accessors only read and write the fields.
 */
package ucux.live.bean.temp;

/**
 * Statistics the server returns to a player's periodic report: how many take part, and after
 * how many seconds to report again.
 */
public class PlayerStatisModel {
    public long PersonCnt;
    public long Interval;

    public long getPersonCnt() {
        return PersonCnt;
    }

    public void setPersonCnt(long personCnt) {
        PersonCnt = personCnt;
    }

    public long getInterval() {
        return Interval;
    }

    public void setInterval(long interval) {
        Interval = interval;
    }
}
