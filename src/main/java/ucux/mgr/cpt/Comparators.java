/*
 * Supplies shared ascending comparators for objects that expose a sequence number, a date, or a
 * pair of sequence numbers through the three interfaces in this package.
 */
package ucux.mgr.cpt;

import java.util.Comparator;

public class Comparators
{
    public final static Comparator<ISnoCpt> SNO_CPT_ASC = new Comparator<ISnoCpt>()
    {
        public int compare(ISnoCpt o1, ISnoCpt o2) {
            return o1.getCptSNO() - o2.getCptSNO();
        }
    };

    public final static Comparator<IDateCpt> DATE_CPT_ASC = new Comparator<IDateCpt>()
    {
        public int compare(IDateCpt o1, IDateCpt o2) {
            return o1.getCptDate().compareTo(o2.getCptDate());
        }
    };

    /**
     * Orders by the first value, then breaks ties by the second, returning only -1, 0 or 1.
     */
    public final static Comparator<TowSnoCpt> TWO_SNO_CPT_ASC = new Comparator<TowSnoCpt>()
    {
        public int compare(TowSnoCpt o1, TowSnoCpt o2) {
            int v0 = o1.getFirstSnoValue() - o2.getFirstSnoValue();
            if (v0 > 0) return 1;
            if (v0 < 0) return -1;

            int v1 = o1.getSecondSnoValue() - o2.getSecondSnoValue();
            if (v1 > 0) return 1;
            if (v1 < 0) return -1;

            return 0;
        }
    };


}
