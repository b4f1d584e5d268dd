/*
 * Editor screen for one knowledge element whose numeric id arrives as the string extra "id".
 * onCreate loads the record into the static mKnowledgeElementsDB and finishes at once if the id is
 * not numeric or the record cannot be loaded. It then builds the video-edit, player and attribute
 * fragments and checks free storage on a pool thread. The two panel tabs switch by view
 * visibility, stopping and resuming the player, while the PPT tab opens EditorPPTActivity. Static
 * fields are shared with other code: needRefresh triggers a reload on the next onResume, and
 * isEdit makes leaving ask for confirmation.
 */
package com.belmerex.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.belmerex.api.MyLog;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeDB;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.NumberTools;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.BelmerexDialogUtils;
import com.belmerex.dialog.BelmerexLoadingHelper;
import com.belmerex.fragment.KlgElementAttFragment;
import com.belmerex.fragment.OnFinished;
import com.belmerex.fragment.VideoEditFragment;
import com.belmerex.fragment.VideoPlayerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.ex.DbException;

public class JuniorEditorActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = JuniorEditorActivity.class.getSimpleName();

    private RadioButton rBtn_video_edit, rBtn_PPT, rBtn_attribute;


    /**
     * Points at the latest created instance; assigned in onCreate before any early finish.
     */
    public static JuniorEditorActivity mActivity;
    /**
     * Record being edited, shared statically; updata replaces it with a fresh read from the
     * database.
     */
    public static KnowledgeElementsDB mKnowledgeElementsDB;
    private Resources mResources;


    private FragmentManager fragmentManager;

    private VideoEditFragment mVideoFragment;
    private KlgElementAttFragment mElementAttFragment;
    private Fragment mCurFagment;

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();


    /**
     * Once true, the next onResume clears it and reloads the record into both fragments, so each
     * true value causes a single reload.
     */
    public static boolean needRefresh;

    public static boolean isEdit;
    /**
     * Whether the player was running when the attribute tab was opened, so returning to the video
     * tab can resume it.
     */
    private boolean isVideoPlaying = false;


    public static String startQuestionAction;
    public static String startQuestionData;


    private VideoPlayerFragment mVideoPlayerFragment;

    /**
     * 0 for the video tab, 1 for attributes; onResume restores the radio checks from it. The PPT
     * tab leaves it unchanged.
     */
    private int checakIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junior_editor);

        mActivity = this;

        String id = getIntent().getStringExtra("id");
        startQuestionAction = getIntent().getStringExtra("startQuestionAction");
        startQuestionData = getIntent().getStringExtra("startQuestionData");

        // An id that NumberTools.isNum rejects ends the screen before any view is set up.
        if (!NumberTools.isNum(id)) {
            this.finish();
            return;
        }

        long l_id = Long.valueOf(id);
        try {
            mKnowledgeElementsDB = ControlDb.getInstance().getKnowledgeElementsDB(l_id);
        } catch (DbException e) {
            e.printStackTrace();
            mKnowledgeElementsDB = null;
        }
        MyLog.i(TAG, "-------------------------------");
        // This also covers a DbException, because the field is then cleared.
        if (mKnowledgeElementsDB == null) {
            finish();
            return;
        }

        mResources = getResources();

        MyLog.i(TAG, "mKnowledgeElementsDB:" + mKnowledgeElementsDB.getDirect_id());

        initView();
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Example: lesson videos totalling 500 MB need at least 700 MB free on external
                // storage (500 MB plus 209715200 bytes), otherwise the warning dialog appears and
                // the screen closes.
                long availabel = FileTools.GetAvailabelMemory(JuniorEditorActivity.this, Environment.getExternalStorageDirectory());
                MyLog.i(TAG, "availabel:" + availabel);
                // keep 200 MB free on top of the lesson's videos
                if (availabel < getVideoSize() + 209715200L) {
                    showTextExit("内存空间剩余不足,无法保存课时");
                }
            }
        });
    }

    /**
     * Built during construction on the main thread, so runnables posted from the pool thread
     * execute there.
     */
    private Handler mHanlder = new Handler();

    /**
     * Called from the pool thread, so it posts to the main thread. Any loading indicator is
     * dismissed first, and the dialog's single button closes the screen.
     */
    private void showTextExit(final String msg) {
        mHanlder.post(new Runnable() {
            @Override
            public void run() {
                BelmerexLoadingHelper.dismissProgress();
                BelmerexDialogUtils.showNotifyDialog(JuniorEditorActivity.this, mResources.getString(R.string.belmerex_dialog_warm_tips),
                        msg, mResources.getString(R.string.belmerex_dialog_negative), new BelmerexDialogUtils.OnDialogClickListener() {
                            @Override
                            public void onClick(boolean confirm) {
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the check state of the visible panel, for example after returning from
        // EditorPPTActivity, whose radio button was checked by the click that opened it.
        if (checakIndex == 0) {
            rBtn_video_edit.setChecked(true);
            rBtn_PPT.setChecked(false);
            rBtn_attribute.setChecked(false);
        } else if (checakIndex == 1) {
            rBtn_video_edit.setChecked(false);
            rBtn_PPT.setChecked(false);
            rBtn_attribute.setChecked(true);
        }


        if (needRefresh) {
            needRefresh = false;
            updata();
        }
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);

        rBtn_video_edit = (RadioButton) findViewById(R.id.rBtn_video_edit);
        rBtn_video_edit.setOnClickListener(this);

        rBtn_PPT = (RadioButton) findViewById(R.id.rBtn_PPT);
        rBtn_PPT.setOnClickListener(this);

        rBtn_attribute = (RadioButton) findViewById(R.id.rBtn_attribute);
        rBtn_attribute.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();


        mVideoFragment = new VideoEditFragment();
        // The list holds only this fragment, so 0 is the only valid index for
        // changFragmentByIndex.
        mFragmentList.add(mVideoFragment);
        // The record is handed over only when the fragment reports it has finished, not right
        // after construction.
        mVideoFragment.setOnFinished(new OnFinished() {
            @Override
            public void onFinished() {
                mVideoFragment.setVideoPath(mKnowledgeElementsDB);
            }
        });


        mVideoPlayerFragment = new VideoPlayerFragment();
        // The edit fragment drives playback through this player, which sits in its own frame_video
        // container.
        mVideoFragment.setVideoPlayerFragment(mVideoPlayerFragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frame_video, mVideoPlayerFragment);
        transaction.show(mVideoPlayerFragment);
        transaction.commitAllowingStateLoss();


        mElementAttFragment = new KlgElementAttFragment();
        mElementAttFragment.setOnFinished(new OnFinished() {
            @Override
            public void onFinished() {
                mElementAttFragment.setKlgElement(mKnowledgeElementsDB);
            }
        });
        FragmentTransaction elementTransaction = fragmentManager.beginTransaction();
        elementTransaction.add(R.id.frame_attribute, mElementAttFragment);
        elementTransaction.show(mElementAttFragment);
        elementTransaction.commitAllowingStateLoss();


        changFragmentByIndex(0);


    }

    /**
     * Re-reads the record by its id; on a DbException the previous object is kept, and either way
     * both fragments receive it again.
     */
    private void updata() {
        if (mKnowledgeElementsDB == null) return;
        try {
            mKnowledgeElementsDB = ControlDb.getInstance().getKnowledgeElementsDB(mKnowledgeElementsDB.getId());
        } catch (DbException e) {
            e.printStackTrace();
        }
        mVideoFragment.setVideoPath(mKnowledgeElementsDB);
        mElementAttFragment.setKlgElement(mKnowledgeElementsDB);
    }


    /**
     * Calls onPause on the previous fragment directly. It then adds the target to
     * frame_preliminary_edit on first use, or calls its onResume if it is already added. One
     * transaction shows the target and hides every other listed fragment.
     */
    private void changFragmentByIndex(int fragmentVisiableIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment mFagment = getFragmentByIndex(fragmentVisiableIndex);

        if (mCurFagment != null) mCurFagment.onPause();

        if (!mFagment.isAdded()) {
            transaction.add(R.id.frame_preliminary_edit, mFagment);
        } else {
            mFagment.onResume();
        }
        for (Fragment fragment : mFragmentList) {
            if (mFagment == fragment) {
                transaction.show(fragment);
                mCurFagment = mFagment;
            } else transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }


    private Fragment getFragmentByIndex(int fragmentVisiableIndex) {
        return mFragmentList.get(fragmentVisiableIndex);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (isEdit) {
                // Unsaved edits: leaving needs confirmation, and choosing cancel keeps the screen
                // open.
                BelmerexDialogUtils.showConfirmDialog(this, null,
                        "确认放弃所有操作", "确定", "取消", new BelmerexDialogUtils.OnDialogClickListener() {
                            @Override
                            public void onClick(boolean right) {
                                if (right) {
                                    JuniorEditorActivity.this.finish();
                                }
                            }
                        });
            } else {
                this.finish();
            }
        } else if (id == R.id.rBtn_video_edit) {
            // Tabs switch by container visibility, so the attribute fragment stays added and keeps
            // its state while hidden.
            findViewById(R.id.frame_attribute).setVisibility(View.GONE);
            findViewById(R.id.frame_video).setVisibility(View.VISIBLE);
            findViewById(R.id.frame_preliminary_edit).setVisibility(View.VISIBLE);
            // Resumes only if the player was running when the attribute tab was opened.
            if (mVideoPlayerFragment != null && isVideoPlaying) {
                mVideoPlayerFragment.videoPlayer();
            }
            checakIndex = 0;
        } else if (id == R.id.rBtn_PPT) {
            Intent mIntent = new Intent(this, EditorPPTActivity.class);
            // The record's id from getId goes to the PPT editor, which opens on top of this
            // screen.
            mIntent.putExtra("id", mKnowledgeElementsDB.getId());
            startActivity(mIntent);
        } else if (id == R.id.rBtn_attribute) {
            findViewById(R.id.frame_attribute).setVisibility(View.VISIBLE);
            findViewById(R.id.frame_video).setVisibility(View.GONE);
            findViewById(R.id.frame_preliminary_edit).setVisibility(View.GONE);
            if (mVideoPlayerFragment != null) {
                // Saved before stopping so the video tab can resume playback later.
                isVideoPlaying = mVideoPlayerFragment.isPlaying();
                if (isVideoPlaying) {
                    mVideoPlayerFragment.videoStop();
                }
            }
            checakIndex = 1;
        }
    }

    /**
     * Same confirmation rule as the back button.
     */
    @Override
    public void onBackPressed() {
        if (isEdit) {
            BelmerexDialogUtils.showConfirmDialog(this, null,
                    "确认放弃所有操作", "确定", "取消", new BelmerexDialogUtils.OnDialogClickListener() {
                        @Override
                        public void onClick(boolean right) {
                            if (right) {
                                JuniorEditorActivity.this.finish();
                            }
                        }
                    });
        } else {
            this.finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // These statics on VideoEditFragment outlive the screen, so they are reset to -1 and an
        // empty string for the next editor session.
        VideoEditFragment.rotate = -1;
        VideoEditFragment.filterModel = -1;
        VideoEditFragment.settingFilter = "";
    }


    /**
     * Sums the sizes of the video files of every element in every knowledge entry under this
     * record's direct id. Keying the map by path counts a shared file once: two elements pointing
     * at the same 100 MB file add 100 MB, not 200. Returns 0 when the direct id is empty or the
     * knowledge list cannot be read, and skips entries whose element list fails.
     */
    private long getVideoSize() {
        Map<String, Long> videoSizeMap = new Hashtable<String, Long>();
        if (TextUtils.isEmpty(mKnowledgeElementsDB.getDirect_id())) return 0;
        List<KnowledgeDB> knowledgeDBList = null;
        try {
            knowledgeDBList = ControlDb.getInstance().getKnowledgeDBList(mKnowledgeElementsDB.getDirect_id());
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (knowledgeDBList == null) return 0;

        for (int i = 0; i < knowledgeDBList.size(); i++) {
            KnowledgeDB mKnowledgeDB = knowledgeDBList.get(i);
            List<KnowledgeElementsDB> knowledgeElementsDBList = null;
            try {
                knowledgeElementsDBList = ControlDb.getInstance().getKnowledgeElementsDBList(mKnowledgeDB.getKey());
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (knowledgeElementsDBList == null) continue;
            for (int j = 0; j < knowledgeElementsDBList.size(); j++) {
                KnowledgeElementsDB mKnowledgeElementDB = knowledgeElementsDBList.get(j);
                String path = mKnowledgeElementDB.getVideoPath();
                File file = new File(path);
                // File.length gives 0 for a file that does not exist, so missing videos add
                // nothing.
                long len = file.length();
                videoSizeMap.put(path, len);
            }
        }

        Set<String> set = videoSizeMap.keySet();
        Iterator<String> iter = set.iterator();
        long size = 0;
        while (iter.hasNext()) {
            String mPath = iter.next();
            long length = videoSizeMap.get(mPath);
            MyLog.i(TAG, "文件大小 path:" + mPath + ",length:" + length);
            size = size + length;
        }

        MyLog.i(TAG, "文件大小size:" + size);
        return size;
    }

}
