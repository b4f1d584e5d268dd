/*
 * Supplies a possibly null date and an ascending flag for date ordering.
 */
package ucux.impl;

import android.support.annotation.Nullable;

import java.util.Date;

public interface DateComparator {

    boolean isAsc();

    @Nullable
    Date getDate();

}
