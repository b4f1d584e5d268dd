// Stand-in for com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting (Qiniu PLDroidMediaStreaming), written for this project's callers.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {

    private boolean mBluetoothSCOEnabled;

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        mBluetoothSCOEnabled = enabled;
        return this;
    }

    public boolean isBluetoothSCOEnabled() {
        return mBluetoothSCOEnabled;
    }
}
