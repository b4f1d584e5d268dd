// Stand-in for com.qiniu.pili.droid.streaming.StreamingEnv (Qiniu PLDroidMediaStreaming), written for this project's callers.
// Nothing to set up without the native streaming library.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    public static void init(Context context) {
    }
}
