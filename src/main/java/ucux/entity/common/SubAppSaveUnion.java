/*
 * Pairs a list of categories with a list of sub-apps. The constructor and setters store the
 * caller's lists directly, so changes on either side are shared.
 */
package ucux.entity.common;

import java.util.List;

public class SubAppSaveUnion {
    private List<SubAppCategory> categorys;
    private List<SubApp> subApps;

    public SubAppSaveUnion(List<SubAppCategory> categorys, List<SubApp> subApps) {
        this.categorys = categorys;
        this.subApps = subApps;
    }

    public List<SubAppCategory> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<SubAppCategory> categorys) {
        this.categorys = categorys;
    }

    public List<SubApp> getSubApps() {
        return subApps;
    }

    public void setSubApps(List<SubApp> subApps) {
        this.subApps = subApps;
    }
}
