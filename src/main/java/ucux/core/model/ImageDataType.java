/*
 * Source-only constants telling whether a ScanItem's image strings are URLs (0) or file paths (1).
 */
package ucux.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Object data 的类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ImageDataType {

    public static final byte IMAGE_URL = 0;
    public static final byte IMAGE_PATH = 1;
}
