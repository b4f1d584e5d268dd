/*
 * Pairs one PMSessionResult with one AppSD in a mutable holder; both are null until set, and the
 * setters store references without copying.
 */
package ucux.entity.session.pm;

import ucux.entity.session.sd.AppSD;

public class PMSessionAndAppSD {
    private PMSessionResult PMSession;
    private AppSD AppSD;

    public PMSessionResult getPMSession() {
        return PMSession;
    }

    public void setPMSession(PMSessionResult pmSession) {
        this.PMSession = pmSession;
    }

    public AppSD getAppSD() {
        return AppSD;
    }

    public void setAppSD(AppSD appSD) {
        this.AppSD = appSD;
    }
}
