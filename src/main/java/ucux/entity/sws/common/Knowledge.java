/*
 * A knowledge-point node that can nest child points through Children.
 */
package ucux.entity.sws.common;

import java.util.List;

public class Knowledge {
    public long KnowledgeID;
    public String KnowledgeName;
    public int Level;

    public List<Knowledge> Children;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj != null && obj instanceof Knowledge) {
            Knowledge that = (Knowledge) obj;
            // Only KnowledgeID is compared, so Name, Level and Children are ignored and list
            // lookups such as contains or remove match by ID alone.
            return this.KnowledgeID == that.KnowledgeID;
        }
        return false;
    }
}
