/*
 * Defines a source-only IntDef annotation, so lint accepts only these eight int constants where an
 * ImageThumbType value is expected. Each constant's value equals the number in its name.
 */
package ucux.entity.content;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A new constant must also be listed here, or lint will reject it.
 */
@IntDef({ImageThumbType.WIDTH_200,ImageThumbType.WIDTH_1024,ImageThumbType.WIDTH_480
        ,ImageThumbType.WIDTH_90,ImageThumbType.WIDTH_640,ImageThumbType.WIDTH_800,ImageThumbType.WIDTH_320
        ,ImageThumbType.WIDTH_140} )
@Retention(RetentionPolicy.SOURCE)
public @interface ImageThumbType {
    int WIDTH_200 = 200;
    int WIDTH_640 = 640;
    int WIDTH_800 = 800;
    int WIDTH_1024 = 1024;
    int WIDTH_90 = 90;
    int WIDTH_480 = 480;
    int WIDTH_320 = 320;
    int WIDTH_140 = 140;
}
