/*
 * Bean pairing one AppSD session record with a Groups value, each reached through a plain getter
 * and setter.
 */
package ucux.entity.session.sd;

import ucux.entity.relation.contact.Groups;

public class GroupSD {
    private AppSD SD;

    public AppSD getSD() {
        return SD;
    }

    public void setSD(AppSD SD) {
        this.SD = SD;
    }

    private Groups Group;

    public Groups getGroup() {
        return Group;
    }

    public void setGroup(Groups Group) {
        this.Group = Group;
    }
}
