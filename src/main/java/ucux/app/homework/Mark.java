/*
 * Turns a homework page's checkpoints and its explanation entries into Mark objects. Each mark
 * holds a mark type, an x/y position parsed from a string, and the source entity. The two public
 * convertToMarkList overloads walk their source list and pass each item to a private
 * convertToMark. Items whose flags map to no type are dropped. Each mark keeps its initial type
 * apart from its current type, so isChanged can tell whether setType altered it.
 */
package ucux.app.homework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ucux.entity.homework.Explain;
import ucux.entity.homework.ExplainDetail;
import ucux.entity.homework.HomeworkPage;

/**
 * P批改标记
 */

public class Mark {
    /**
     * With SOURCE retention the compiler discards the annotation, so it only tags int fields and
     * parameters that are meant to hold these constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MarkType {
        public static final int YES = 0;
        public static final int YES_COMPLAIN = 1;
        public static final int YES_REDRESS = 2;
        public static final int ERROR = 3; //叉号
        public static final int ERROR_COMPLAIN = 4;
        public static final int ERROR_REDRESS = 5;
        public static final int TEXT_TEACHER = 6; //文字-老师
        public static final int TEXT_USER = 7;  //文字-家长
        public static final int VOICE_TEACHER = 8; //语音-老师
        public static final int VOICE_USER = 9; //语音-家长
        public static final int ADDING = 10; //临时添加
        public static final int UNKNOWN = Integer.MAX_VALUE; //未知
    }

    /**
     * homeworkPage must be non-null. When it has no checkpoint list, the result is an empty list
     * rather than null.
     */
    public static List<Mark> convertToMarkList(HomeworkPage homeworkPage) {
        List<Mark> markList = new ArrayList<>();
        List<HomeworkPage.Checkpoint> checkpoints = homeworkPage.getCheckpointlist();
        if (checkpoints != null) {
            for (HomeworkPage.Checkpoint checkpoint : checkpoints) {
                Mark mark = convertToMark(checkpoint);
                if (mark != null) {
                    markList.add(mark);
                }
            }
        }
        return markList;
    }

    /**
     * isright picks a tick (1) or a cross (0), and showcomplainttype picks plain (0), complaint
     * (1) or redress (2). For example, isright 0 with type 1 gives ERROR_COMPLAIN. Any other pair
     * yields null, which the caller skips.
     */
    private static Mark convertToMark(HomeworkPage.Checkpoint checkpoint) {
        int isright = checkpoint.getIsright();
        int showComplaintType = checkpoint.getShowcomplainttype();
        Mark mark = null;
        if (isright == 1 && showComplaintType == 0) {
            mark = new Mark(MarkType.YES);
        } else if (isright == 1 && showComplaintType == 1) {
            mark = new Mark(MarkType.YES_COMPLAIN);
        } else if (isright == 1 && showComplaintType == 2) {
            mark = new Mark(MarkType.YES_REDRESS);
        } else if (isright == 0 && showComplaintType == 0) {
            mark = new Mark(MarkType.ERROR);
        } else if (isright == 0 && showComplaintType == 1) {
            mark = new Mark(MarkType.ERROR_COMPLAIN);
        } else if (isright == 0 && showComplaintType == 2) {
            mark = new Mark(MarkType.ERROR_REDRESS);
        }
        if (mark == null) {
            return null;
        }
        // If the coordinate is missing or malformed, the exception is caught and printed and the
        // mark is still returned with coordinates at 0. Because setData comes after parsing, such
        // a mark also has no data attached.
        try {
            String coordinate = checkpoint.getCoordinate();
            // Expects "x,y": for example "0.25,0.6" gives x 0.25 and y 0.6. Parts after the second
            // are ignored.
            String[] xy = coordinate.split(",");
            mark.setCoordinateX(Float.parseFloat(xy[0]));
            mark.setCoordinateY(Float.parseFloat(xy[1]));
            mark.setData(checkpoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mark;
    }

    public static List<Mark> convertToMarkList(ExplainDetail explainlist) {
        List<Mark> markList = new ArrayList<>();
        if (explainlist.getExplainlist() != null) {
            for (Explain explain : explainlist.getExplainlist()) {
                Mark mark = convertToMark(explain);
                if (mark != null) {
                    markList.add(mark);
                }
            }
        }
        return markList;
    }

    /**
     * Role 2 with explain type 1 or 2 gives TEXT_TEACHER or VOICE_TEACHER, and role 3 gives
     * TEXT_USER or VOICE_USER. Any other role or type gives null.
     */
    private static Mark convertToMark(Explain explain) {
        Mark mark = null;
        if (explain.getRoleid() == 2) {// 教师
            if (explain.getExplaintype() == 1) { // explaintype 解析类型。1：文字。2：语音
                mark = new Mark(MarkType.TEXT_TEACHER);
            } else if (explain.getExplaintype() == 2) {
                mark = new Mark(MarkType.VOICE_TEACHER);
            }
        } else if (explain.getRoleid() == 3) {// 监护人
            if (explain.getExplaintype() == 1) {
                mark = new Mark(MarkType.TEXT_USER);
            } else if (explain.getExplaintype() == 2) {
                mark = new Mark(MarkType.VOICE_USER);
            }
        }
        if (mark == null) {
            return null;
        }
        try {
            // Data is attached before parsing here, so an explanation mark keeps its source object
            // even when its coordinate cannot be parsed.
            mark.setData(explain);
            String coordinate = explain.getCoordinate();
            String[] xy = coordinate.split(",");
            mark.setCoordinateX(Float.parseFloat(xy[0]));
            mark.setCoordinateY(Float.parseFloat(xy[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mark;
    }

    /**
     * Both types start at the given value, so a new mark reports isChanged false; the UNKNOWN
     * field defaults are always overwritten.
     */
    public Mark(@MarkType int markType) {
        mInitType = markType;
        mCurrentType = markType;
    }

    private @MarkType
    int mCurrentType = MarkType.UNKNOWN;
    private @MarkType
    int mInitType = MarkType.UNKNOWN;
    private double coordinateX;
    private double coordinateY;
    /**
     * Holds the Checkpoint or Explain the mark was built from; readers must cast it back to that
     * type.
     */
    private Object data;

    public @MarkType
    int getType() {
        return mCurrentType;
    }

    public void setType(@MarkType int markType) {
        this.mCurrentType = markType;
    }

    public @MarkType
    int getInitType() {
        return mInitType;
    }

    /**
     * Changing the initial type also moves the baseline that isChanged compares against.
     */
    public void setInitType(@MarkType int mInitType) {
        this.mInitType = mInitType;
    }

    public double getCoordinateX() {
        return coordinateX;
    }

    public void setCoordinateX(double coordinateX) {
        this.coordinateX = coordinateX;
    }

    public double getCoordinateY() {
        return coordinateY;
    }

    public void setCoordinateY(double coordinateY) {
        this.coordinateY = coordinateY;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * True once setType or setInitType leaves the two types different; setting the type back to
     * its initial value makes it false again.
     */
    public boolean isChanged() {
        return mInitType != mCurrentType;
    }
}
