/*
 * Groups SubApp entries under one category id and carries its display settings: name, icon, fold
 * state and sort number. Adding an app through addSubApp or addAllSubApp first links the app back
 * to this category, which rewrites the app's CatgID. contains looks up membership by SubAppID.
 * Equality and hashing depend on CatgID alone.
 */
package ucux.entity.common;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class SubAppCategory implements Cloneable {
    private Long CatgID;
    private String Name="";
    private int EntrType;
    private boolean IsShowName;
    private int SNO;
    public boolean IsFold;
    public String Icon;

    /**
     * Shallow copy: the clone shares mSubAppList with the original, so adding to one adds to both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public SubAppCategory() {
    }

    public SubAppCategory(Long catgID, String name, int entrType, boolean isShowName, int SNO,boolean IsFold,String Icon) {
        CatgID = catgID;
        Name = name;
        EntrType = entrType;
        IsShowName = isShowName;
        this.SNO = SNO;
        this.IsFold=IsFold;
        this.Icon=Icon;
    }

    /**
     * A null or empty list is a no-op. Otherwise every app is linked to this category before the
     * whole list is appended, with no duplicate check.
     */
    public void addAllSubApp(List<SubApp> subApps) {
        if (subApps == null || subApps.isEmpty()) {
            return;
        }
        for (SubApp s : subApps) {
            s.setCategory(this);
        }
        this.mSubAppList.addAll(subApps);
    }

    /**
     * A null app is ignored; a non-null app is linked and appended even if it is already present.
     */
    public void addSubApp(SubApp subApp) {
        if (subApp != null) {
            subApp.setCategory(this);
            this.mSubAppList.add(subApp);
        }
    }

    /**
     * Linear scan that matches SubAppID only, so the same app under a different GID still counts
     * as present.
     */
    public boolean contains(long subAppId) {
        if (mSubAppList != null) {
            for (SubApp subApp : mSubAppList) {
                if (subApp.getSubAppID() == subAppId)
                    return true;
            }
        }
        return false;
    }

    /**
     * Starts as an empty list and is never serialized; getSubAppList returns this live list, not a
     * copy.
     */
    private List<SubApp> mSubAppList = new ArrayList<>();
    @JSONField(serialize = false, deserialize = false)
    public List<SubApp> getSubAppList() {
        return mSubAppList;
    }

    public Long getCatgID() {
        return CatgID;
    }

    public void setCatgID(Long catgID) {
        CatgID = catgID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getEntrType() {
        return EntrType;
    }

    public void setEntrType(int entrType) {
        EntrType = entrType;
    }

    public boolean getIsShowName() {
        return IsShowName;
    }

    public void setIsShowName(boolean isShowName) {
        IsShowName = isShowName;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    /**
     * Compares CatgID only; two categories with null ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubAppCategory that = (SubAppCategory) o;
        return CatgID != null ? CatgID.equals(that.CatgID) : that.CatgID == null;
    }

    @Override
    public int hashCode() {
        return CatgID != null ? CatgID.hashCode() : 0;
    }

    public boolean getIsFold() {
        return IsFold;
    }

    public void setIsFold(boolean isFold) {
        IsFold = isFold;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }
}
