/*
 * Groups GroupFile items under one of four age buckets and gives each bucket a display label.
 */
package ucux.entity.common.fileshare;

import java.util.ArrayList;
import java.util.List;

public class RangeFiles {
    public static final int RANGE_TODAY = 0;
    public static final int RANGE_ONE_WEEK = 1;
    public static final int RANGE_ONE_MONTH = 2;
    public static final int RANGE_ONE_MONTH_AGO = 3;


    private List<GroupFile> files;
    private int range;


    public static RangeFiles create(int range) {
        RangeFiles rangeFiles = new RangeFiles();
        rangeFiles.setRange(range);
        return rangeFiles;
    }

    /**
     * A null list makes ArrayList.addAll throw. Files are appended in the list's order.
     */
    public static RangeFiles create(int range, List<GroupFile> files) {
        RangeFiles rangeFiles = new RangeFiles();
        rangeFiles.setRange(range);
        rangeFiles.addAll(files);
        return rangeFiles;
    }

    /**
     * Returns the live internal list, so changes made by callers show up here.
     */
    public List<GroupFile> getFiles() {
        return files;
    }

    public RangeFiles() {
        files = new ArrayList<>();
    }

    public void add(GroupFile groupFile) {
        this.files.add(groupFile);
    }

    public void addAll(List<GroupFile> files) {
        this.files.addAll(files);
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    /**
     * Any value outside 0 to 3 falls to the default and gets the same label as
     * RANGE_ONE_MONTH_AGO. For example, range 7 reads exactly like range 3.
     */
    public String getRangeText() {
        String text = "";
        switch (range) {
            case RANGE_TODAY:
                text = "今天";
                break;
            case RANGE_ONE_WEEK:
                text = "一周内";
                break;
            case RANGE_ONE_MONTH:
                text = "一月内";
                break;
            case RANGE_ONE_MONTH_AGO:
            default:
                text = "一月前";
                break;
        }
        return text;
    }
}
