/*
 * Extends a MetaCourse summary with its Metas, duration, owner flag and resource key.
 */
package ucux.entity.sws.meta;

import java.util.List;

public class MetaCourseDetl extends MetaCourse {
    public List<MetaDetl> Metas;
    public int Duration;
    public boolean IsOwner;
    public String ResKey;
}
