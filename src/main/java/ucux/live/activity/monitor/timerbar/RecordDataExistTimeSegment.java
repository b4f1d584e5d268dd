/*
 * An immutable span used by the time bar to shade recorded ranges; the constructor does not check
 * that the start comes before the end.
 */
package ucux.live.activity.monitor.timerbar;

/**
 * A span of time (milliseconds since the epoch) for which recorded video exists.
 */
public class RecordDataExistTimeSegment {

    private final long startTimeInMillisecond;
    private final long endTimeInMillisecond;

    public RecordDataExistTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    public long getStartTimeInMillisecond() {
        return startTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return endTimeInMillisecond;
    }

    public boolean contains(long time) {
        // Half-open: with start 1000 and end 2000, 1000 is inside and 2000 is not; when end is not
        // greater than start, no time is contained.
        return time >= startTimeInMillisecond && time < endTimeInMillisecond;
    }
}
