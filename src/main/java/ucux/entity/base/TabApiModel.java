/*
 * Tab record with private fields and getter and setter pairs: an ID, three icon paths, an action
 * type, a URL, an SNO string and free-form JSON Config text. TabActType collects the int
 * action-type codes that other classes compare against, as AppMenu does with ZX.
 */
package ucux.entity.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description 自定义Tab 底部菜单API实体类
 */
public class TabApiModel {

    /**
     * Boxed Long so it can be null; separate from TabID, and the constructor takes both.
     */
    private Long id;

    /**
     * TabID : 0
     * Name : 首页
     * Icon1 : common/tabs/tab_index_nor.png#c
     * Icon2 : common/tabs/tab_index_nor.png#c
     * Icon3 : common/tabs/tab_index_hover.png#c
     * ActType : 1
     * Url : http:
     * SNO : 0.3
     */

    private long TabID;
    private String Name;
    private String Icon1;
    private String Icon2;
    private String Icon3;//需要高亮的图片
    private int ActType;
    private String Url;
    /**
     * Kept as text, e.g. 0.3 in the sample above; text order and numeric order can differ, as 0.10
     * sorts before 0.3 as text but after it as a number.
     */
    private String SNO;
    /**
     * Extra settings of the tab as JSON text, e.g. {"HasBanner":"1"}; may be empty.
     */
    public String Config;

    /**
     * Assigns all ten fields in declaration order, with no checks.
     */
    public TabApiModel(Long id, long tabID, String name, String icon1, String icon2, String icon3, int actType, String url, String SNO, String config) {
        this.id = id;
        TabID = tabID;
        Name = name;
        Icon1 = icon1;
        Icon2 = icon2;
        Icon3 = icon3;
        ActType = actType;
        Url = url;
        this.SNO = SNO;
        Config = config;
    }

    public TabApiModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTabID() {
        return TabID;
    }

    public void setTabID(long TabID) {
        this.TabID = TabID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIcon1() {
        return Icon1;
    }

    public void setIcon1(String Icon1) {
        this.Icon1 = Icon1;
    }

    public String getIcon2() {
        return Icon2;
    }

    public void setIcon2(String Icon2) {
        this.Icon2 = Icon2;
    }
    //需要高亮的图片
    public String getIcon3() {
        return Icon3;
    }

    public void setIcon3(String Icon3) {
        this.Icon3 = Icon3;
    }

    public int getActType() {
        return ActType;
    }

    public void setActType(int ActType) {
        this.ActType = ActType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getSNO() {
        return SNO;
    }

    public void setSNO(String SNO) {
        this.SNO = SNO;
    }

    public String getConfig() {
        return Config;
    }

    public void setConfig(String Config) {
        this.Config = Config;
    }

    /**
     * SOURCE retention drops the annotation after compilation; its int members are implicitly
     * public static final constants, inlined as plain ints where used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabActType{
        int None = 0;
        int H5 = 1;
        int Home = 2;
        int Contact = 3;
        int Fblog = 4;
        int Msg = 5;
        int SubApp = 6;
        int Mine = 7;
        int ZX = 8;
        int InfoFlow = 9;
        int Forums = 10;
        //广天助手sno
        int GTA_Study = 1001;
        int GTA_Mine = 1002;
        int GTA_Forums = 1003;
        /**
         * Integer.MAX_VALUE lies far above every other code here, so it cannot equal any of them.
         */
        int More = Integer.MAX_VALUE;
    }
}
