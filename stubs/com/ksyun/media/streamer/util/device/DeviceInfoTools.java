// Stand-in for com.ksyun.media.streamer.util.device.DeviceInfoTools (KSYun live streaming / player SDK), written for this project's callers.
// Reads from the device's own codec list whether it has a hardware H.264 encoder.
package com.ksyun.media.streamer.util.device;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

public class DeviceInfoTools {

    private static DeviceInfoTools sInstance;
    private DeviceInfo mDeviceInfo;

    public static synchronized DeviceInfoTools getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfoTools();
        }
        return sInstance;
    }

    public synchronized DeviceInfo getDeviceInfo() {
        if (mDeviceInfo == null) {
            DeviceInfo info = new DeviceInfo();
            info.encode_h264 = hasHardwareAvcEncoder() ? 1 : 0;
            mDeviceInfo = info;
        }
        return mDeviceInfo;
    }

    private static boolean hasHardwareAvcEncoder() {
        try {
            for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!codec.isEncoder()) {
                    continue;
                }
                boolean hardware = Build.VERSION.SDK_INT >= 29 ? codec.isHardwareAccelerated()
                        : !codec.getName().startsWith("OMX.google.") && !codec.getName().startsWith("c2.android.");
                if (!hardware) {
                    continue;
                }
                for (String type : codec.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
