/*
 * Represents one homework page: an image URL with its pixel width and height, plus a list of
 * checkpoints marked on that image. Each nested Checkpoint carries a coordinate string, a grading
 * state, an answer picture with its size, and a complaint type. Both classes are Parcelable. Each
 * Parcel constructor reads fields in the same order as the matching writeToParcel. The page writes
 * its checkpoints with writeTypedList and rebuilds them through Checkpoint.CREATOR, so each
 * checkpoint is serialized by its own writeToParcel.
 */
package ucux.entity.homework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeworkPage implements Parcelable {
    public HomeworkPage() {
    }

    /**
     * The read order is long, String, int, int, then the typed list, matching writeToParcel.
     */
    protected HomeworkPage(Parcel in) {
        picseqid = in.readLong();
        imgurl = in.readString();
        width = in.readInt();
        height = in.readInt();
        // Relies on Checkpoint.CREATOR to rebuild each element. A list written as null comes back
        // as null rather than empty.
        checkpointlist = in.createTypedArrayList(Checkpoint.CREATOR);
    }

    /**
     * Android locates this field by name when it unparcels a HomeworkPage, including when the page
     * is inside another Parcel.
     */
    public static final Creator<HomeworkPage> CREATOR = new Creator<HomeworkPage>() {
        @Override
        public HomeworkPage createFromParcel(Parcel in) {
            return new HomeworkPage(in);
        }

        @Override
        public HomeworkPage[] newArray(int size) {
            return new HomeworkPage[size];
        }
    };

    private long picseqid;
    private String imgurl;
    private int width;
    private int height;
    /**
     * Stays null until it is set or unparcelled, so callers that iterate over it must check for
     * null first.
     */
    private List<Checkpoint> checkpointlist;

    public long getPicseqid() {
        return picseqid;
    }

    public void setPicseqid(long picseqid) {
        this.picseqid = picseqid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<Checkpoint> getCheckpointlist() {
        return checkpointlist;
    }

    public void setCheckpointlist(List<Checkpoint> checkpointlist) {
        this.checkpointlist = checkpointlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(picseqid);
        dest.writeString(imgurl);
        dest.writeInt(width);
        dest.writeInt(height);
        // Calls each Checkpoint's writeToParcel in list order after a length prefix, and handles a
        // null list.
        dest.writeTypedList(checkpointlist);
    }

    /**
     * A single marked spot on the page image. It is static, so it can be created and unparcelled
     * without an enclosing HomeworkPage.
     */
    public static class Checkpoint implements  Parcelable{

        public static final Creator<Checkpoint> CREATOR = new Creator<Checkpoint>() {
            @Override
            public Checkpoint createFromParcel(Parcel in) {
                return new Checkpoint(in);
            }

            @Override
            public Checkpoint[] newArray(int size) {
                return new Checkpoint[size];
            }
        };

        /**
         * The read order is long, long, int, String, String, int, int, int. It must stay in step
         * with writeToParcel below.
         */
        protected Checkpoint(Parcel in) {
            pointid = in.readLong();
            cpseqid = in.readLong();
            isright = in.readInt();
            coordinate = in.readString();
            answerpicurl = in.readString();
            answerpicwidth = in.readInt();
            answerpicheight = in.readInt();
            // As the last field read, this must also remain the last field written.
            showcomplainttype = in.readInt();
        }

        public Checkpoint() {
        }

        private long pointid;
        private long cpseqid;
        private int isright;//(0:未批，1：错，2：对)
        private String coordinate;
        private String answerpicurl;
        private int answerpicwidth;
        private int answerpicheight;
        private int showcomplainttype;//1：写错投诉，2：不够清楚投诉，3：其他投诉）

        public long getPointid() {
            return pointid;
        }

        public void setPointid(long pointid) {
            this.pointid = pointid;
        }

        public long getCpseqid() {
            return cpseqid;
        }

        public void setCpseqid(long cpseqid) {
            this.cpseqid = cpseqid;
        }

        public int getIsright() {
            return isright;
        }

        public void setIsright(int isright) {
            this.isright = isright;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public String getAnswerpicurl() {
            return answerpicurl;
        }

        public void setAnswerpicurl(String answerpicurl) {
            this.answerpicurl = answerpicurl;
        }

        public int getAnswerpicwidth() {
            return answerpicwidth;
        }

        public void setAnswerpicwidth(int answerpicwidth) {
            this.answerpicwidth = answerpicwidth;
        }

        public int getAnswerpicheight() {
            return answerpicheight;
        }

        public void setAnswerpicheight(int answerpicheight) {
            this.answerpicheight = answerpicheight;
        }

        public int getShowcomplainttype() {
            return showcomplainttype;
        }

        public void setShowcomplainttype(int showcomplainttype) {
            this.showcomplainttype = showcomplainttype;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any change here must be repeated in the Parcel constructor, or fields after the
            // change are misread.
            dest.writeLong(pointid);
            dest.writeLong(cpseqid);
            dest.writeInt(isright);
            dest.writeString(coordinate);
            dest.writeString(answerpicurl);
            dest.writeInt(answerpicwidth);
            dest.writeInt(answerpicheight);
            dest.writeInt(showcomplainttype);
        }
    }
}
