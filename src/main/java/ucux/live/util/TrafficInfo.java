/*
 * Measures receive speed from the difference between two readings of the TrafficStats counters.
 * The constructor takes the first reading. Each getRxNetSpeed call reads the counter again,
 * divides the byte gain by the milliseconds that passed and makes the new reading the baseline, so
 * the calls should be spaced out, for example once a second. getNetSpeedFormatString turns the
 * result into a short label.
 */
package ucux.live.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;

import java.util.Locale;

/**
 * Received-traffic speed of one app uid, sampled from {@link TrafficStats}: each call to
 * {@link #getRxNetSpeed()} gives the bytes per second received since the previous call.
 */
public class TrafficInfo {

    private final int mUid;
    private long mPreRxBytes;
    private long mPreTime;

    public TrafficInfo(int uid) {
        mUid = uid;
        resetRxPreByte();
    }

    /**
     * Uid of this app, or -1 when it cannot be read.
     */
    public static int getApplicationUid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            return info.uid;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private long getRxBytes() {
        // A negative uid, such as the -1 from getApplicationUid on failure, skips the per-uid
        // counter and goes straight to the device total.
        long bytes = mUid >= 0 ? TrafficStats.getUidRxBytes(mUid) : TrafficStats.UNSUPPORTED;
        if (bytes == TrafficStats.UNSUPPORTED) {
            // Per-uid counters are not available on every device; fall back to the whole device.
            bytes = TrafficStats.getTotalRxBytes();
        }
        // When neither counter is available the reading is 0, so every later speed is 0 as well.
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    /**
     * Starts a new measurement from the current byte count.
     */
    public void resetRxPreByte() {
        mPreRxBytes = getRxBytes();
        mPreTime = System.currentTimeMillis();
    }

    /**
     * Bytes per second received since the last call (or the last reset).
     */
    public long getRxNetSpeed() {
        long now = System.currentTimeMillis();
        long bytes = getRxBytes();
        long elapsed = now - mPreTime;
        long speed = 0;
        // A counter that went down, or a time gap of zero or less, gives 0 instead of a negative
        // speed or a division by zero.
        if (elapsed > 0 && bytes >= mPreRxBytes) {
            // Multiplies before dividing to keep precision: 30720 bytes over 1500 ms gives
            // 30720000 / 1500 = 20480 B/s.
            speed = (bytes - mPreRxBytes) * 1000 / elapsed;
        }
        mPreRxBytes = bytes;
        mPreTime = now;
        return speed;
    }

    /**
     * "512B/s", "12.3KB/s" or "1.5MB/s".
     */
    public static String getNetSpeedFormatString(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        } else if (bytesPerSecond < 1024 * 1024) {
            // Locale.US keeps the decimal separator a dot; for example, 12595 B/s becomes 12595 /
            // 1024 = 12.3KB/s.
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024.0);
        } else {
            return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024.0 * 1024.0));
        }
    }
}
