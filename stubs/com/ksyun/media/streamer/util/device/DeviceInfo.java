// Stand-in for com.ksyun.media.streamer.util.device.DeviceInfo (KSYun live streaming / player SDK), written for this project's callers.
// What the device offers for encoding.
package com.ksyun.media.streamer.util.device;

public class DeviceInfo {
    /** 1 when the device has a hardware H.264 encoder, 0 when not. */
    public int encode_h264;

    public String printDeviceInfo() {
        return "encode_h264=" + encode_h264;
    }
}
