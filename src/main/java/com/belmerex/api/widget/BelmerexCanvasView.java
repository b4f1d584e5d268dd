/*
 * Downloads a courseware PDF, shows its pages in a swipeable pager with a page-index label, and
 * attaches a drawing surface sized to the first page. setPdfPath starts a chain of callbacks:
 * DownloadDPFTools reports progress and success, then PDFpageImage is started on the downloaded
 * cache and reports when the pages are ready. Only after that does the view build a
 * DrawPPTImageTools, hand it to the pager and show the index label. The loading dialog, callback
 * listener and drawing tool are fields shared across these callbacks, and each call to setPdfPath
 * replaces them. The host receives true or false through OnBelmerexCanvasStatus once loading ends.
 */
package com.belmerex.api.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmerex.api.api.AccountHelper;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.DownloadDPFTools;
import com.belmerex.api.tools.DrawPPTImageTools;
import com.belmerex.api.tools.PDFpageImage;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.LoadingTools;

/**
 * 下载并显示课件PDF页面、支持在页面上绘图的自定义组件
 */
public class BelmerexCanvasView extends RelativeLayout implements DrawPPTImageTools.OnDrawBitmapCompleteListen {
    private static final String TAG = "BelmerexCanvasView";

    private Context context;
    /**
     * Created without a Looper argument, so it posts to the thread that constructed the view;
     * Progress relies on this to update the dialog.
     */
    private Handler mHandler;

    private MouseViewPager mouseViewPager;
    private PDFpageImage mPDFpageImage;
    private TextView tv_index;
    private DrawPPTImageTools mDrawPPTImageTools;

    private LoadingTools mLoadingTools;
    private String pdfPath;

    private OnBelmerexCanvasStatus onBelmerexCanvasStatus;

    public MouseViewPager getViewPager() {
        return mouseViewPager;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public PDFpageImage getPDFpageImage() {
        return mPDFpageImage;
    }

    public BelmerexCanvasView(Context context) {
        super(context);
        initView(context);
    }

    public BelmerexCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BelmerexCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the child views in code, so every constructor ends up with the same layout: the pager
     * fills the view and the hidden label sits over its bottom centre.
     */
    private void initView(Context context) {
        this.context = context;
        mHandler = new Handler();
        mouseViewPager = new MouseViewPager(context);
        tv_index = new TextView(context);
        tv_index.setVisibility(View.GONE);

        tv_index.setGravity(Gravity.CENTER);
        tv_index.setBackgroundResource(R.drawable.belmerex_edit_black_shape);
        tv_index.setTextColor(ContextCompat.getColor(context, android.R.color.white));

        mPDFpageImage = new PDFpageImage(context, mouseViewPager,tv_index);

        LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mouseViewPager, mParams);

        // The label size and margin are given in dp and converted with the screen density; at
        // density 2.0 the label is 140 by 60 px and sits 16 px above the bottom.
        LayoutParams indexParams = new LayoutParams((int) (70 * context.getResources().getDisplayMetrics().density), (int) (30 * context.getResources().getDisplayMetrics().density));
        indexParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        indexParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        indexParams.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(tv_index, indexParams);
    }

    /**
     * Each call overwrites the path and listener and starts a new download at once; the listener
     * may be null.
     */
    public void setPdfPath(final String pdfP, OnBelmerexCanvasStatus onBelmerexCanvasStatus) {
        pdfPath = pdfP;
        this.onBelmerexCanvasStatus = onBelmerexCanvasStatus;
        dowanlodePdf();
    }

    private void dowanlodePdf() {
        // The cast means the view must be created with an Activity context, otherwise a
        // ClassCastException is thrown here.
        mLoadingTools = new LoadingTools((Activity) context, "正在加载课件...");
        mLoadingTools.show(false);

        final DownloadDPFTools mPdf = new DownloadDPFTools(context, AccountHelper.getmUserInfo(), pdfPath, mHandler);
        mPdf.setOnSuccess(new DownloadDPFTools.OnSuccess() {
            @Override
            public void Success(boolean success) {
                //获取成功，就打开文件
                if (success) {
                    mPDFpageImage.setmOnSuccess(new PDFpageImage.OnSuccess() {
                        @Override
                        public void Success(boolean b) {
                            if (b) {
                                //绘图图片
                                if (mDrawPPTImageTools != null) {
                                    mDrawPPTImageTools.clear();
                                    mDrawPPTImageTools = null;
                                }
                                if (mouseViewPager != null) {
                                    // The cached image of page 0 is read only for its pixel size,
                                    // so the drawing surface matches the page; if it cannot be
                                    // loaded, the pager's current size is used instead.
                                    Bitmap mBitmap = BitmapTools.getLocalBitmap(mPdf.getPdfPathCache() + "/" + 0);
                                    int width = mouseViewPager.getWidth();
                                    int height = mouseViewPager.getHeight();
                                    if (mBitmap != null && !mBitmap.isRecycled()) {
                                        width = mBitmap.getWidth();
                                        height = mBitmap.getHeight();
                                        // Only the dimensions are needed, so the bitmap is
                                        // released straight after they are read.
                                        mBitmap.recycle();
                                    }
                                    mDrawPPTImageTools = new DrawPPTImageTools(context, width, height);
                                    mDrawPPTImageTools.setNormal(false);
                                    // Registers this view so finished drawings come back through
                                    // onDrawBitmapCompleteListen.
                                    mDrawPPTImageTools.setOnDrawBitmapCompleteListen(BelmerexCanvasView.this);
                                    mouseViewPager.setDrawPPTImageTools(mDrawPPTImageTools);
                                }
                                if (onBelmerexCanvasStatus != null) {
                                    onBelmerexCanvasStatus.onBelmerexCanvasLoadingStatus(true);
                                }
                                if (tv_index != null) {
                                    tv_index.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (onBelmerexCanvasStatus != null) {
                                    onBelmerexCanvasStatus.onBelmerexCanvasLoadingStatus(false);
                                }
                            }
                            mPdf.Colse();

                            // The dialog is dismissed here once rendering finishes. A failed
                            // download dismisses it before the status callback.
                            if (mLoadingTools != null) {
                                mLoadingTools.dismiss();
                            }
                        }
                    });
                    mPDFpageImage.start(mPdf.getPdfPathCache(), mPdf.getPdfCount());
                } else {
                    if (mLoadingTools != null) {
                        mLoadingTools.dismiss();
                    }
                    if (onBelmerexCanvasStatus != null) {
                        onBelmerexCanvasStatus.onBelmerexCanvasLoadingStatus(false);
                    }
                }
            }

            @Override
            public void Progress(final float progress) {
                // Progress updates are posted through mHandler before they reach the dialog.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingTools != null) {
                            mLoadingTools.setProgress(progress);
                        }
                    }
                });
            }
        });

        mPdf.Start();
    }

    @Override
    public void onDrawBitmapCompleteListen(Bitmap mBitmap) {
        mouseViewPager.setDrawPPtBitmap(mBitmap);
    }

    public interface OnBelmerexCanvasStatus {
        void onBelmerexCanvasLoadingStatus(boolean stauts);
    }
}
