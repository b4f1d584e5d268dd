/*
 * Combines a PMSessionResult with a list of PMSMembers; the list is stored by reference and starts
 * null, and its members are not checked against the session's PMSID.
 */
package ucux.entity.session.pm;

import java.util.List;

public class PMSessionAndMembersModel {
    private PMSessionResult PMSession;
    private List<PMSMembers> Members;

    public PMSessionResult getPMSession() {
        return PMSession;
    }

    public void setPMSession(PMSessionResult PMSession) {
        this.PMSession = PMSession;
    }

    public List<PMSMembers> getMembers() {
        return Members;
    }

    public void setMembers(List<PMSMembers> members) {
        Members = members;
    }
}
