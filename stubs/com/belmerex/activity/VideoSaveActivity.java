// Stand-in for com.belmerex.activity.VideoSaveActivity (vendor video-lesson editor SDK: the save screen that
// pages between EditorInfoFragment, EditorTextFragment and VideoSortFragment), written for those fragments'
// calls. The editor it belongs to is not present: it has no pages to change or thumbnail to show, and closes
// when opened.
package com.belmerex.activity;

import android.app.Activity;
import android.os.Bundle;

public class VideoSaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

    /** No pages are hosted here. */
    public void changeFragment(int page) {
    }

    /** No thumbnail is shown here. */
    public void setThumbnail(String path) {
    }
}
