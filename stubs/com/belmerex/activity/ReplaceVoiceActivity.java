// Stand-in for com.belmerex.activity.ReplaceVoiceActivity (vendor video-lesson editor SDK: the voice replacing screen),
// written for this project's callers. The video renderer it runs on is not present: the screen returns
// RESULT_CANCELED and closes.
package com.belmerex.activity;

import android.app.Activity;
import android.os.Bundle;

public class ReplaceVoiceActivity extends Activity {

    /** Set by ReplaceVoiceFragment after a voice was replaced, so that the screen reloads. */
    public static boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
