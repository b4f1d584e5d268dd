/*
 * Supplies the primary and tie-break integers that TWO_SNO_CPT_ASC compares in turn.
 */
package ucux.mgr.cpt;

public interface TowSnoCpt {
    int getFirstSnoValue();
    int getSecondSnoValue();
}
