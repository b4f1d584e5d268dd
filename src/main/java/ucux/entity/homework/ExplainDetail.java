package ucux.entity.homework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The explanations given on one checkpoint of a homework: the page picture they are placed on
 * (picinfos) and the explanations themselves (explainlist).
 */
public class ExplainDetail implements Parcelable {

    private HomeworkPage picinfos;
    private List<Explain> explainlist;

    public static final Creator<ExplainDetail> CREATOR = new Creator<ExplainDetail>() {
        @Override
        public ExplainDetail createFromParcel(Parcel in) {
            return new ExplainDetail(in);
        }

        @Override
        public ExplainDetail[] newArray(int size) {
            return new ExplainDetail[size];
        }
    };

    public ExplainDetail() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected ExplainDetail(Parcel in) {
        picinfos = in.readParcelable(HomeworkPage.class.getClassLoader());
        explainlist = in.createTypedArrayList(Explain.CREATOR);
    }

    public HomeworkPage getPicinfos() {
        return picinfos;
    }

    public void setPicinfos(HomeworkPage picinfos) {
        this.picinfos = picinfos;
    }

    public List<Explain> getExplainlist() {
        return explainlist;
    }

    public void setExplainlist(List<Explain> explainlist) {
        this.explainlist = explainlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(picinfos, flags);
        dest.writeTypedList(explainlist);
    }
}
