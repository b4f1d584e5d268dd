/*
 * Pairs one MPAccount with one AppSD in a mutable holder; both start null, and the setters store
 * the given references without copying or checks.
 */
package ucux.entity.session.pm;

import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.sd.AppSD;

public class MPAccountSDAndAppSD {
    private MPAccount MPAccount;
    private AppSD SD;

    public MPAccount getMPAccount() {
        return MPAccount;
    }

    public void setMPAccount(MPAccount MPAccount) {
        this.MPAccount = MPAccount;
    }

    public AppSD getSD() {
        return SD;
    }

    public void setSD(AppSD SD) {
        this.SD = SD;
    }
}
