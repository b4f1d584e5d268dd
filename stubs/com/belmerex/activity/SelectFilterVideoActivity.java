// Stand-in for com.belmerex.activity.SelectFilterVideoActivity (vendor video-lesson editor SDK: the video filter picker),
// written for this project's callers. The video renderer it runs on is not present: the screen returns
// RESULT_CANCELED and closes.
package com.belmerex.activity;

import android.app.Activity;
import android.os.Bundle;

public class SelectFilterVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
