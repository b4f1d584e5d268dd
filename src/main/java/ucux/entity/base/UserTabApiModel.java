/*
 * Wraps the Tabs array of a JSON payload as a list of TabApiModel entries; only Tabs is mapped, so
 * keys such as User and UID in the sample have no field here.
 */
package ucux.entity.base;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Description 用户身份标签
 */
public class UserTabApiModel {

    /**
     * User : xxx
     * UID : 1000001
     * Tabs : [{"SNO":"0.6","Url":"http://","ActType":9,"Icon2":"tab_infor.png#c","TID":18,"Name":"家校通","Icon1":"tab_infor_hover.png#c","IsDefault":1},{"SNO":"0.7","Url":"http://","ActType":10,"Icon2":"tab_forum.png#c","TID":19,"Name":"论坛","Icon1":"tab_forum_hover.png#c","IsDefault":1},{"SNO":"0.3","Url":"http://","ActType":6,"Icon2":"tab_sub.png#c","TID":15,"Name":"应用","Icon1":"tab_sub_hover.png#c","IsDefault":1},{"SNO":"0.4","Url":"http://","ActType":1,"Icon2":"tab_map.png#c","TID":16,"Name":"活动","Icon1":"tab_map_hover.png#c","IsDefault":1},{"SNO":"0.2","Url":"http://","ActType":7,"Icon2":"tab_mine.png#c","TID":14,"Name":"我的","Icon1":"tab_mine_hover.png#c","IsDefault":1},{"SNO":"0.5","Url":"http://","ActType":1,"Icon2":"tab_join.png#c","TID":17,"Name":"加入","Icon1":"tab_join_hover.png#c","IsDefault":1},{"SNO":"0.1","Url":"http://","ActType":2,"Icon2":"tab_index.png#c","TID":13,"Name":"首页","Icon1":"tab_index_hover.png#c","IsDefault":1}]
     */

    @JSONField(name = "Tabs")
    private List<TabApiModel> tabs;

    /**
     * The field name is lowercase, so JSONField names the JSON key Tabs explicitly; the getter
     * returns the stored list itself, or null when none was set.
     */
    public List<TabApiModel> getTabs() {
        return tabs;
    }

    /**
     * Stores the given list reference, null included.
     */
    public void setTabs(List<TabApiModel> tabs) {
        this.tabs = tabs;
    }
}
