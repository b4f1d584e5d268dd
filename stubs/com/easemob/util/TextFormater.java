// Stand-in for com.easemob.util.TextFormater (Easemob chat SDK 2.x), written for this project's callers.
// Human-readable sizes.
package com.easemob.util;

import java.text.DecimalFormat;

public class TextFormater {

    /** {@code size} bytes as B, KB, MB or GB with up to two decimals. */
    public static String getDataSize(long size) {
        if (size < 0) {
            size = 0;
        }
        DecimalFormat format = new DecimalFormat("###.00");
        if (size < 1024) {
            return size + "bytes";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / 1024f / 1024f) + "MB";
        } else {
            return format.format(size / 1024f / 1024f / 1024f) + "GB";
        }
    }
}
