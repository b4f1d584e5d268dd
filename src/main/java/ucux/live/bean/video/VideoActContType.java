/*
 * Source-retained IntDef that limits an interaction content type to message, image or web.
 */
package ucux.live.bean.video;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({VideoActContType.MSG, VideoActContType.IMAGE, VideoActContType.WEB})
@Retention(RetentionPolicy.SOURCE)
public @interface VideoActContType {
    int MSG = 0;
    int IMAGE = 1;
    int WEB = 2;
}
