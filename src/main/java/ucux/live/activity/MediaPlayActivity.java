package ucux.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;

/**
 * Full-screen (landscape) playback of one recorded video in a MediaPlayFragment.
 * Extras: "extra_data" the video path, "extra_title" the title shown while the controller is
 * shown, "extra_data1" the position (ms) to start from. The position reached is returned as the
 * long extra "extra_data" of the result, so the caller can continue from there.
 */
public class MediaPlayActivity extends BaseActivityWithSkin implements MediaPlayFragment.IMediaPlayerListener {

    private static final String FRAGMENT_TAG = "media_play";

    private MediaPlayFragment mFragment;
    private TextView mTitleView;

    public static Intent newIntent(Context context, String path, String title, long position) {
        Intent intent = new Intent(context, MediaPlayActivity.class);
        intent.putExtra("extra_data", path);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_data1", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            FrameLayout root = new FrameLayout(this);
            root.setBackgroundColor(Color.BLACK);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.primary);
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            mTitleView = new TextView(this);
            mTitleView.setTextColor(Color.WHITE);
            mTitleView.setBackgroundColor(0x80000000);
            mTitleView.setSingleLine(true);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            mTitleView.setPadding(pad, pad, pad, pad);
            mTitleView.setText(getIntent().getStringExtra("extra_title"));
            mTitleView.setVisibility(View.GONE);
            root.addView(mTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            setContentView(root);

            mFragment = (MediaPlayFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (mFragment == null) {
                mFragment = MediaPlayFragment.newInstance(getIntent().getStringExtra("extra_data"), true,
                        getIntent().getLongExtra("extra_data1", 0));
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(content.getId(), mFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onMediaControllerShow() {
        if (mTitleView != null && !TextUtils.isEmpty(mTitleView.getText())) {
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMediaControllerHide() {
        if (mTitleView != null) {
            mTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Hands the reached position back before closing (the screen button and back both end
        // here).
        try {
            if (mFragment != null) {
                Intent data = new Intent();
                data.putExtra("extra_data", mFragment.getCurrentPlayPosition());
                setResult(RESULT_OK, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }
}
