/*
 * Shows the filters as one horizontal row and applies the chosen one to the preview. setData sizes
 * the grid from the adapter's count and loads the element's video into the VideoPlayerFragment
 * between its start and end times, each multiplied by 1000. A tap marks the item in the adapter,
 * stores its index in the static VideoEditFragment.filterModel and reloads the player from the
 * start time. setData needs the view created and JuniorEditorActivity.mKnowledgeElementsDB set.
 */
package com.belmerex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.adapter.SelectFilterAdapter;
import com.belmerex.demo.sewisesdk.R;

public class SelectFilterFragment extends Fragment implements AdapterView.OnItemClickListener{
    private static final String TAG = "SelectFilterFragment";
    private VideoPlayerFragment mVideoPlayerFragment;
    public void setVideoPlayerFragment(VideoPlayerFragment mVideoPlayerFragment) {
        this.mVideoPlayerFragment = mVideoPlayerFragment;
    }


    /**
     * Fired once, on the grid's first layout pass after it is set, then cleared.
     */
    private OnFinished onFinished;

    public void setOnFinished(OnFinished onFinished) {
        this.onFinished = onFinished;
    }

    private GridView horizontal_gridview;
    private Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_video, container, false);
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        horizontal_gridview = (GridView) view.findViewById(R.id.horizontal_gridview);
        horizontal_gridview.setOnItemClickListener(this);
        horizontal_gridview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (onFinished != null) {
                    onFinished.onFinished();
                    onFinished = null;
                }
            }
        });
    }
    private SelectFilterAdapter mSelectFilterAdapter;
    public void setData() {
        mSelectFilterAdapter=new SelectFilterAdapter(getActivity());
        // The row is 60 dp wide per filter, with 50 dp columns and 10 px spacing. Eight filters at
        // density 3.0 give a 1440 px row with 150 px columns. The height fills the parent.
        int nNumCount = mSelectFilterAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density1 = dm.density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) ((60 * nNumCount) *density1), LinearLayout.LayoutParams.MATCH_PARENT);
        horizontal_gridview.setLayoutParams(params);
        horizontal_gridview.setColumnWidth((int) (50 * density1));
        horizontal_gridview.setHorizontalSpacing(10);
        horizontal_gridview.setStretchMode(GridView.NO_STRETCH);
        horizontal_gridview.setNumColumns(nNumCount);
        horizontal_gridview.setAdapter(mSelectFilterAdapter);
        if (mVideoPlayerFragment != null) {
            // Times are multiplied by 1000.0 and truncated, so a start of 2.5 becomes 2500.
            mVideoPlayerFragment.setVideoPath( (long)(JuniorEditorActivity.mKnowledgeElementsDB.getsTime()*1000.0), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
            mVideoPlayerFragment.setStartTime( (long)(JuniorEditorActivity.mKnowledgeElementsDB.getsTime()*1000.0));
            mVideoPlayerFragment.setEndTime( (long)(JuniorEditorActivity.mKnowledgeElementsDB.geteTime()*1000.0));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before setData do nothing.
        if(mSelectFilterAdapter!=null){
            mSelectFilterAdapter.setPosition(position);
            // The chosen index is stored in a static field of VideoEditFragment, not in this
            // fragment.
            VideoEditFragment.filterModel=position;
            if (mVideoPlayerFragment != null) {
                // Points the player at the same path and start offset again, so the preview
                // restarts after the selection changes.
                mVideoPlayerFragment.setVideoPath( (long)(JuniorEditorActivity.mKnowledgeElementsDB.getsTime()*1000.0), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
