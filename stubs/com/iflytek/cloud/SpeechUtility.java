// Stand-in for com.iflytek.cloud.SpeechUtility (iFlytek MSC speech SDK), written for this project's
// callers. There is no speech engine here; the utility object only remembers that it was created.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }

    public static synchronized SpeechUtility getUtility() {
        return sUtility;
    }
}
