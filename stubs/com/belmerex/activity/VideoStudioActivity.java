// Stand-in for com.belmerex.activity.VideoStudioActivity (the vendor's video-lesson recording studio of its
// editor SDK), written for this project's caller BelmerexEngineImpl.startVideoStudio. No camera is opened and
// nothing is recorded: the screen tells that no camera is present and returns RESULT_CANCELED without "data".
package com.belmerex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class VideoStudioActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "No camera: video recording is not available", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
