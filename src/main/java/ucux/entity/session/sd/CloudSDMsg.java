/*
 * Groups a list of CloudMsg records with one AppSD, both held as public fields with no accessors.
 */
package ucux.entity.session.sd;

import java.util.List;

public class CloudSDMsg {
    public List<CloudMsg> Msgs;

    public AppSD SD;
}
