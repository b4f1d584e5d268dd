// Stand-in for com.belmerex.fragment.VideoEditFragment (vendor video-lesson editor SDK: the video edit tab of
// JuniorEditorActivity, which cuts, filters and re-records a clip with the camera), written for this project's
// callers. Neither camera nor video renderer is present: the tab tells so and edits nothing. Its static edit
// settings keep the values the callers set and read; onFinished fires on the first resume, as the other editor
// tabs do.
package com.belmerex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmerex.api.db.KnowledgeElementsDB;

public class VideoEditFragment extends Fragment {

    public static int rotate = -1;
    public static int filterModel = -1;
    public static String settingFilter = "";
    public static boolean isFull;

    private OnFinished onFinished;

    public void setOnFinished(OnFinished onFinished) {
        this.onFinished = onFinished;
    }

    /** Nothing is edited here. */
    public void setVideoPath(KnowledgeElementsDB knowledgeElementsDB) {
    }

    /** Nothing is played from here. */
    public void setVideoPlayerFragment(VideoPlayerFragment videoPlayerFragment) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText("No camera: video editing is not available");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onFinished != null) {
            onFinished.onFinished();
            onFinished = null;
        }
    }
}
