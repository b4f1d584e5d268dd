/*
 * Shows the clips of a cut, parsed from a JSON array of CutData, as a one-row grid and lets the
 * user select a clip and swap it one place earlier or later. Each selection or move is sent to the
 * attached VideoPlayerFragment together with the current index. The next button hands the
 * reordered list to that player, then either goes back or switches VideoSaveActivity to another
 * fragment. The list and the record being edited live in the static
 * JuniorEditorActivity.mKnowledgeElementsDB, which saveData writes back through ControlDb. Callers
 * must attach the player before setData and must call setData only after the view exists.
 */
package com.belmerex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.activity.VideoSaveActivity;
import com.belmerex.adapter.VideoSortAdapter;
import com.belmerex.api.MyLog;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.util.CutData;
import com.belmerex.demo.sewisesdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.ex.DbException;

public class VideoSortFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "VideoSortFragment";
    private GridView horizontal_gridview;
    private ImageButton btn_forward;
    private ImageButton btn_backward;
    private Button btn_next;
    /**
     * Clips in their current display order; the move buttons reorder it in place, and it is the
     * list that gets saved and sent to the player.
     */
    private List<CutData> cutDataList = new ArrayList<>();
    private VideoPlayerFragment mVideoPlayerFragment;
    private VideoSaveActivity mVideoSaveActivity;
    private VideoSortAdapter mVideoSortAdapter;
    private Handler mHandler = new Handler();
    /**
     * Index of the selected clip in cutDataList; setData resets it to 0 and the move handlers keep
     * it in range.
     */
    private int currentPosition = 0;
    /**
     * One-shot callback run on the grid's first global layout and then cleared.
     */
    private OnFinished onFinished;

    /**
     * Sets the label that onClick compares with the confirm text to choose what the next button
     * does; it is ignored before the view is created.
     */
    public void setButtonText(String text) {
        if (btn_next != null) {
            btn_next.setText(text);
        }
    }

    public void setVideoPlayerFragment(VideoPlayerFragment videoPlayerFragment) {
        this.mVideoPlayerFragment = videoPlayerFragment;
    }

    public void setVideoSaveActivity(VideoSaveActivity videoSaveActivity) {
        this.mVideoSaveActivity = videoSaveActivity;
    }

    public void setOnFinished(OnFinished onFinished) {
        this.onFinished = onFinished;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sort_video, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        MyLog.i(TAG, "currentPosition：" + currentPosition);
        horizontal_gridview = (GridView) view.findViewById(R.id.horizontal_gridview);
        horizontal_gridview.setOnItemClickListener(this);
        btn_forward = (ImageButton) view.findViewById(R.id.btn_forward);
        btn_forward.setEnabled(false);//移动按钮先禁用，再启用
        btn_backward = (ImageButton) view.findViewById(R.id.btn_backward);
        btn_backward.setEnabled(false);//移动按钮先禁用，再启用
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_forward.setOnClickListener(this);
        btn_backward.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // Lets the caller wait until the grid has been laid out; the callback field is nulled, so
        // later layout passes do nothing even though the listener stays registered.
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

    /**
     * Replaces the clip list from a JSON array string, parsing each element into a CutData with
     * Gson, then rebuilds the grid and selects the first clip. It returns early with an empty list
     * when no record is loaded. A malformed array is logged, and any elements parsed before the
     * error are kept.
     */
    public void setData(String data) {
        cutDataList.clear();
        currentPosition = 0;
        MyLog.i(TAG, "data:" + data);
        if (JuniorEditorActivity.mKnowledgeElementsDB == null) {
            return;
        }
        // mVideoPlayerFragment is used here without a null check, so setVideoPlayerFragment must
        // run first.
        mVideoPlayerFragment.setPdfPageBitmap(JuniorEditorActivity.mKnowledgeElementsDB.getResource());
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                MyLog.i(TAG, "data:" + jsonArray.getString(i).toString());
                CutData cutData = GsonTools.getInstance().fromJson(jsonArray.getString(i), CutData.class);
                MyLog.i(TAG, "cutData:" + cutData.toString());
                cutDataList.add(cutData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.i(TAG, "data:" + cutDataList.size());

        if (cutDataList.size() > 0) {
            mVideoSortAdapter = new VideoSortAdapter(getActivity(), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), cutDataList);
            int size = cutDataList.size();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // Grid width is 135 dp plus 4 dp per clip, in pixels: 3 clips at density 2.0 give 3 *
            // 139 * 2 = 834 px with 270 px columns, so all clips fit in a single row.
            int gridviewWidth = (int) (size * (135 + 4) * density);
            int itemWidth = (int) (135 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            horizontal_gridview.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
            horizontal_gridview.setColumnWidth(itemWidth); // 设置列表项宽
            horizontal_gridview.setHorizontalSpacing(0); // 设置列表项水平间距
            horizontal_gridview.setStretchMode(GridView.NO_STRETCH);
            horizontal_gridview.setNumColumns(size); // 设置列数量=列表集合数
            horizontal_gridview.setAdapter(mVideoSortAdapter);
            if (mVideoPlayerFragment != null) {
                // The player starts at the first clip's start time.
                mVideoPlayerFragment.setVideoPath(cutDataList.get(0).getsTime(), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
                mVideoPlayerFragment.setCutDataList(cutDataList, 0);
            }

        }

        if (!cutDataList.isEmpty()) {
            CutData cutData = cutDataList.get(0);
            if (mVideoSortAdapter != null) {
                mVideoSortAdapter.setSelcetSeq(cutData.getSeq());
            }
        }
        // Sets the move buttons for index 0: forward off and backward on, or both off for a single
        // clip.
        setButton(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions past the end of the list.
        if (position > cutDataList.size() - 1) {
            return;
        }
        CutData cutData = cutDataList.get(position);
        if (mVideoSortAdapter != null) {
            mVideoSortAdapter.setSelcetSeq(cutData.getSeq());
        }
        setButton(position);
        currentPosition = position;
        if (mVideoPlayerFragment != null) {
            mVideoPlayerFragment.setCutDataList(cutDataList, position);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_forward) {
            // Moves the selected clip one place earlier by swapping it with its predecessor. Index
            // currentPosition - 1 must exist, which setButton ensures by disabling this button at
            // position 0. Example: A,B,C with B selected becomes B,A,C with selection 0.
            CutData cutData1 = cutDataList.get(currentPosition - 1);
            CutData cutData2 = cutDataList.get(currentPosition);
            cutDataList.set(currentPosition - 1, cutData2);
            cutDataList.set(currentPosition, cutData1);
            currentPosition -= 1;
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            setButton(currentPosition);
            if (mVideoSortAdapter != null) {
                mVideoSortAdapter.notifyDataSetChanged();
            }
            // Flags the record as changed in the shared editor state.
            JuniorEditorActivity.isEdit = true;
        } else if (id == R.id.btn_backward) {
            MyLog.i(TAG, "currentPosition：" + currentPosition);
            // Only positions past the end return here; at the last position the lookup of index +
            // 1 relies on setButton having disabled this button.
            if (currentPosition > cutDataList.size() - 1) {
                return;
            }
            CutData cutData3 = cutDataList.get(currentPosition + 1);
            CutData cutData4 = cutDataList.get(currentPosition);
            cutDataList.set(currentPosition + 1, cutData4);
            cutDataList.set(currentPosition, cutData3);
            currentPosition += 1;
            if (currentPosition > cutDataList.size() - 1) {
                currentPosition = cutDataList.size() - 1;
            }
            setButton(currentPosition);
            if (mVideoSortAdapter != null) {
                mVideoSortAdapter.notifyDataSetChanged();
            }
            JuniorEditorActivity.isEdit = true;
        } else if (id == R.id.btn_next) {
            // The label chooses the action. With the confirm text, the cut goes to the player, the
            // screen is left and the label is reset to the next-step text. Otherwise the cut goes
            // to the player and VideoSaveActivity switches to fragment 1.
            if (btn_next.getText().equals("确定")) {
                mVideoPlayerFragment.addVideoCut(null, cutDataList);
                getActivity().onBackPressed();
                btn_next.setText("下一步");
            } else {
                mVideoPlayerFragment.addVideoCut(null, cutDataList);
                mVideoSaveActivity.changeFragment(1);
            }
        }
        // Runs after every button, so the player always gets the reordered list and the new
        // selection.
        if (mVideoPlayerFragment != null) {
            mVideoPlayerFragment.setCutDataList(cutDataList, currentPosition);
        }
    }

    /**
     * Decides from position and list size. With 3 clips, position 0 enables only backward,
     * position 2 only forward and position 1 both; a single clip disables both.
     */
    private void setButton(int position) {//设置移动按钮是否可用
        if (position <= 0 && cutDataList.size() != 1) {
            btn_forward.setEnabled(false);
            btn_backward.setEnabled(true);
        } else if (position >= cutDataList.size() - 1 && cutDataList.size() != 1) {
            btn_backward.setEnabled(false);
            btn_forward.setEnabled(true);
        } else if (cutDataList.size() == 1) {
            btn_backward.setEnabled(false);
            btn_forward.setEnabled(false);
        } else {
            btn_backward.setEnabled(true);
            btn_forward.setEnabled(true);
        }
    }

    /**
     * Persists the edit to the shared record. The clip order is serialized as JSON only while this
     * fragment is visible, and the thumbnail path is stored only when non-empty. The record is
     * then updated in the database, and a DbException is only logged.
     */
    public void saveData(String path) {
        MyLog.i(TAG, "thumbnail:" + path);
        if (isVisible()) {
            JuniorEditorActivity.mKnowledgeElementsDB.setData(GsonTools.getInstance().toJson(cutDataList));
        }
        if (!TextUtils.isEmpty(path)) {
            JuniorEditorActivity.mKnowledgeElementsDB.setThumbnail(path);
        }
        try {
            MyLog.i(TAG, "JuniorEditorActivity.mKnowledgeElementsDB Duration:" + JuniorEditorActivity.mKnowledgeElementsDB.getDuration());
            MyLog.i(TAG, "JuniorEditorActivity.mKnowledgeElementsDB sTime:" + JuniorEditorActivity.mKnowledgeElementsDB.getsTime());
            MyLog.i(TAG, "JuniorEditorActivity.mKnowledgeElementsDB eTime:" + JuniorEditorActivity.mKnowledgeElementsDB.geteTime());
            ControlDb.getInstance().update(JuniorEditorActivity.mKnowledgeElementsDB);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoSortAdapter != null) {
            // The adapter's close flag is cleared on resume and set on pause, with a redraw on
            // resume.
            mVideoSortAdapter.setClose(false);
            mVideoSortAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoSortAdapter != null) {
            mVideoSortAdapter.setClose(true);
        }
    }
}
