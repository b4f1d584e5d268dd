/*
 * Exposes the date that DATE_CPT_ASC compares to sort ascending.
 */
package ucux.mgr.cpt;

import java.util.Date;

public interface IDateCpt {
    Date getCptDate();
}
