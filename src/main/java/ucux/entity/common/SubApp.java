/*
 * Holds one sub-app entry as read from and written by fastjson, along with UI-only state that
 * never reaches JSON: the selection flag, the fallback icon resource, the category link, the
 * detail list and hasNotify. Linking a SubAppCategory through setCategory copies that category's
 * id into CatgID. CatgID is part of equality, so the same sub-app placed in two categories counts
 * as two distinct entries. getDefaultIcon decides the placeholder icon from ActType, and
 * getElemSizeName turns ElemSize into a display label.
 */
package ucux.entity.common;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ucux.bl.R;
import ucux.impl.ISubAppView;

public class SubApp implements ISubAppView, Cloneable {
    private Long Id;
    private long SubAppID;
    private String Name;
    private String Icon;
    private int EntrType;
    private int SNO;
    private int ActType;
    private String Action;
    private int CNO;
    private long GID;
    private boolean IsNew;
    private long CatgID;
    private int ElemType;
    private int ElemSize;
    private int ContType;
    private String AppVer;
    /**
     * Selection is runtime UI state only; its getter and setter are both kept out of JSON.
     */
    private boolean isSelected = false;
    /**
     * Back reference to the owning category, excluded from JSON; keep it consistent with CatgID by
     * assigning it through setCategory.
     */
    private SubAppCategory category;
    /**
     * Fallback drawable resource id, 0 until setDefResId is called; getDefaultIcon ignores it when
     * ActType is 2.
     */
    int defResId = 0;
    private List<SubAppDetail> subAppDetails;
    /**
     * Details are not serialized and are filled through setSubAppDetls.
     */
    @JSONField(serialize = false)
    public List<SubAppDetail> getSubAppDetails() {
        return subAppDetails;
    }
    public void setSubAppDetls(List<SubAppDetail> subAppDetails) {
        this.subAppDetails = subAppDetails;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares category and subAppDetails with the
     * original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @JSONField(serialize = false)
    public SubAppCategory getCategory() {
        return category;
    }
    /**
     * A non-null category also overwrites CatgID, and a null category id becomes 0, so equals and
     * hashCode follow the new category. Passing null only clears the link and leaves CatgID as it
     * was.
     */
    public void setCategory(SubAppCategory category) {
        this.category = category;
        if (this.category != null) {
            CatgID = category.getCatgID() == null ?
                    0 : category.getCatgID();
        }
    }

    public SubApp() {
    }

    /**
     * Sets persisted fields only; category, details, selection and defResId keep their defaults.
     */
    public SubApp(Long id, long subAppID, String name, String icon, int entrType, int SNO,
                  int actType, String action, int CNO, long GID, boolean isNew, long catgID, int elemType,
                  int elemSize, int contType, String appVer) {
        Id = id;
        SubAppID = subAppID;
        Name = name;
        Icon = icon;
        EntrType = entrType;
        this.SNO = SNO;
        ActType = actType;
        Action = action;
        this.CNO = CNO;
        this.GID = GID;
        IsNew = isNew;
        CatgID = catgID;
        ElemType = elemType;
        ElemSize = elemSize;
        ContType = contType;
        AppVer = appVer;
    }

    @Override
    public long getAppID() {
        return SubAppID;
    }

    /**
     * ActType 2 always yields the shared placeholder drawable. Any other ActType yields defResId,
     * which is 0 unless it was set.
     */
    @JSONField(serialize = false)
    @Override
    public int getDefaultIcon() {
        if(ActType== 2) {
            return R.drawable.skin_ph_subapp;
        }

        return defResId;
    }
    @JSONField(serialize = false)
    public void setDefResId(int defResId){
        this.defResId = defResId;
    }


    @JSONField(serialize = false)
    @Override
    public boolean isSelected() {
        return isSelected;
    }
    @JSONField(serialize = false)
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Exposes SNO through the interface; it returns the same value as getSNO.
     */
    @Override
    public int getCptSNO() {
        return SNO;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public long getSubAppID() {
        return SubAppID;
    }

    public void setSubAppID(long subAppID) {
        SubAppID = subAppID;
    }

    @Override
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
    @Override
    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public int getEntrType() {
        return EntrType;
    }

    public void setEntrType(int entrType) {
        EntrType = entrType;
    }

    public void setSNO(int SNO){
        this.SNO=SNO;
    }

    public int getActType() {
        return ActType;
    }

    public void setActType(int actType) {
        ActType = actType;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public int getCNO() {
        return CNO;
    }

    public void setCNO(int CNO) {
        this.CNO = CNO;
    }
    @Override
    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public boolean getIsNew() {
        return IsNew;
    }

    public void setIsNew(boolean isNew) {
        IsNew = isNew;
    }

    public int getSNO() {
        return SNO;
    }

    public int getElemType() {
        return ElemType;
    }

    public void setElemType(int elemType) {
        ElemType = elemType;
    }

    public int getElemSize() {
        return ElemSize;
    }

    /**
     * Ignored by fastjson in both directions. For example, ElemSize 24 gives "( 2x4 )". S1X1 (11)
     * and any value without a case give an empty string.
     */
    @JSONField(serialize = false,deserialize = false)
    public String getElemSizeName(){
        switch (ElemSize){
            case SubAppElemSize.S2X4:
                return "( 2x4 )";
            case SubAppElemSize.S1X4:
                return "( 1x4 )";
            case SubAppElemSize.S1X2:
                return "( 1x2 )";
            default:
                return "";
        }

    }

    public void setElemSize(int elemSize) {
        ElemSize = elemSize;
    }

    public long getCatgID() {
        return CatgID;
    }

    public void setCatgID(long catgID) {
        CatgID = catgID;
    }

    public String getAppVer() {
        return AppVer;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }

    /**
     * Source-retention constant holder; the values are used as plain ints, for example in
     * ElemType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubAppElemType {
        int Normal = 0;
        int Cont = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SubAppElemSize {
        int S2X4 = 24;
        int S1X4 = 14;
        int S1X2 = 12;
        int S1X1 = 11;
    }

    /**
     * Identity rests only on SubAppID, GID and CatgID. Name, ActType, selection and all other
     * fields are ignored, so a changed category changes equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SubApp subApp = (SubApp) o;

        if (SubAppID != subApp.SubAppID) return false;
        if (GID != subApp.GID) return false;
        return CatgID == subApp.CatgID;
    }

    @Override
    public int hashCode() {
        // Folds the high and low halves of each long over the same three fields as equals, so
        // equal objects hash alike.
        int result = (int) (SubAppID ^ (SubAppID >>> 32));
        result = 31 * result + (int) (GID ^ (GID >>> 32));
        result = 31 * result + (int) (CatgID ^ (CatgID >>> 32));
        return result;
    }

    public int getContType() {
        return ContType;
    }
    public void setContType(int contType) {
        ContType = contType;
    }

    @JSONField(serialize = false)
    @Override
    public short getType() {
        return 0;
    }

    /**
     * Public runtime flag, skipped by fastjson in both directions, so it always starts false after
     * parsing.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean hasNotify;
}
