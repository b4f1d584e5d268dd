/*
 * Plain holder with no logic for three lists of sub-apps and one list of external plugins. Each
 * list stays null until its setter is called.
 */
package ucux.entity.common;

import java.util.List;

public class SubAppFullModel {
    /**
     * Package-private fields, so code in the same package can read them without the getters.
     */
    List<SubApp> UserSubApps;
    List<SubApp> GrpSubApps;
    List<SubApp> FoundSubApps;
    List<ExtPlugin> ExtPlugins;


    public List<SubApp> getUserSubApps() {
        return UserSubApps;
    }
    public void setUserSubApps(List<SubApp> userSubApps) {
        UserSubApps = userSubApps;
    }

    public List<SubApp> getGrpSubApps() {
        return GrpSubApps;
    }
    public void setGrpSubApps(List<SubApp> grpSubApps) {
        GrpSubApps = grpSubApps;
    }

    public List<SubApp> getFoundSubApps() {
        return FoundSubApps;
    }
    public void setFoundSubApps(List<SubApp> foundSubApps) {
        FoundSubApps = foundSubApps;
    }

    public List<ExtPlugin> getExtPlugins() {
        return ExtPlugins;
    }
    public void setExtPlugins(List<ExtPlugin> extPlugins) {
        ExtPlugins = extPlugins;
    }


}
