/*
 * Source-retained IntDef limiting an int to one of two aspect modes: width-based (0) or
 * height-based (1).
 */
package halo.common.android.widget;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({AspectMode.BASED_ON_WIDTH, AspectMode.BASED_ON_HEIGHT})
@Retention(RetentionPolicy.SOURCE)
public @interface AspectMode {

    int BASED_ON_WIDTH = 0;

    int BASED_ON_HEIGHT = 1;

}
