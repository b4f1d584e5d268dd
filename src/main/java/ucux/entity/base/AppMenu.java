/*
 * Menu entry record with public fields and plain getter and setter pairs, filled by the
 * constructor or the setters. It also implements TowSnoCpt and MenuDisplay: the display getters
 * hand back Icon, Name, GSNO, SNO and Desc, add a version-name line for one action type, and
 * supply a fixed default drawable. Every interface getter carries JSONField with serialize and
 * deserialize off, so fastjson does not treat these computed values as JSON properties.
 */
package ucux.entity.base;

import com.alibaba.fastjson.annotation.JSONField;

import halo.common.android.util.Util_apkKt;

import org.jetbrains.annotations.Nullable;

import ucux.bl.R;
import ucux.impl.MenuDisplay;
import ucux.lib.LibApp;
import ucux.mgr.cpt.TowSnoCpt;

public class AppMenu implements TowSnoCpt, MenuDisplay {

    public long AppMenuID;
    public int MenuType;
    public String Name;
    public String Desc;
    public String Icon;
    public int ActType;
    public String Url;
    public int SNO;
    public int GSNO;

    /**
     * Assigns all nine fields as given, with no checks.
     */
    public AppMenu(long appMenuID, int menuType, String name, String desc, String icon, int actType, String url, int SNO, int GSNO) {
        AppMenuID = appMenuID;
        MenuType = menuType;
        Name = name;
        Desc = desc;
        Icon = icon;
        ActType = actType;
        Url = url;
        this.SNO = SNO;
        this.GSNO = GSNO;
    }

    public AppMenu() {
    }

    public long getAppMenuID() {
        return AppMenuID;
    }

    public void setAppMenuID(long appMenuID) {
        AppMenuID = appMenuID;
    }

    public int getMenuType() {
        return MenuType;
    }

    public void setMenuType(int menuType) {
        MenuType = menuType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public int getActType() {
        return ActType;
    }

    public void setActType(int actType) {
        ActType = actType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public int getGSNO() {
        return GSNO;
    }

    public void setGSNO(int GSNO) {
        this.GSNO = GSNO;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    /**
     * Returns a constant 0 whatever SNO and GSNO hold; those values reach display code only
     * through getMenuDisplaySno and getMenuDisplayGSno.
     */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getFirstSnoValue() {
        return 0;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getSecondSnoValue() {
        return 0;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getMenuDisplayDefaultIcon() {
        // A fixed drawable resource ID, the same for every menu whatever Icon holds.
        return R.drawable.skin_ph_subapp;//默认图标
    }

    @Nullable
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getMenuDisplayIcon() {
        return Icon;
    }

    @Nullable
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getMenuDisplayName() {
        return Name;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getMenuDisplayGSno() {
        return GSNO;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getMenuDisplaySno() {
        return SNO;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public String getMenuDisplayDesc() {
        return Desc;
    }

    @Nullable
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getMenuDisplayExtraDesc() {
        // ActType 8 (TabActType.ZX) yields the version name that Util_apkKt reads from the LibApp
        // instance; any other ActType yields null.
        if (ActType == TabApiModel.TabActType.ZX){
            return Util_apkKt.getVersionName(LibApp.instance());
        }
        return null;
    }
}
