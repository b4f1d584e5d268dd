/*
 * Exposes the integer key that SNO_CPT_ASC orders by, smallest first.
 */
package ucux.mgr.cpt;

public interface ISnoCpt {
    int getCptSNO();
}
