/*
 * Supplies a date and a sort direction for ordering items by time.
 */
package ucux.impl;

import java.util.Date;

public interface IDateComparator {
    Date getDate();

    boolean isAsc();
}
