// Stand-in for com.belmerex.api.tools.DownloadDPFTools (vendor video-lesson editor SDK), written for this
// project's callers (EditorInfoFragment, EditorPPTFragment, BelmerexCanvasView): turns a local PDF file into one
// image per page with Android's PdfRenderer, on a thread of its own. The images go to the folder named by the
// file's MD5 under the SDK's storage (where the editor looks them up by pdfMd5), as files "0", "1", ...; pages
// already there are kept. Progress (percent) and Success are called on that thread; Success(false) when the
// file is missing or cannot be read. Online addresses are not fetched.
package com.belmerex.api.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import com.belmerex.api.util.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadDPFTools {

    /** Pages are drawn at twice their size in PDF points (144 dpi). */
    private static final float RENDER_SCALE = 2f;

    private final Context mContext;
    private final String mPdfPath;
    private OnSuccess mOnSuccess;
    private volatile String mPdfPathCache;
    private volatile int mPdfCount;
    private volatile boolean mClosed;

    public interface OnSuccess {
        void Success(boolean success);

        void Progress(float progress);
    }

    public DownloadDPFTools(Context context, UserInfo userInfo, String pdfPath, Handler handler) {
        mContext = context;
        mPdfPath = pdfPath;
    }

    public void setOnSuccess(OnSuccess onSuccess) {
        mOnSuccess = onSuccess;
    }

    public String getPdfPathCache() {
        return mPdfPathCache;
    }

    public int getPdfCount() {
        return mPdfCount;
    }

    /** Stops a conversion still running; pages already written stay. */
    public void Colse() {
        mClosed = true;
    }

    public void Start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = convert();
                if (mOnSuccess != null) {
                    mOnSuccess.Success(success);
                }
            }
        }).start();
    }

    private boolean convert() {
        File pdf = mPdfPath == null ? null : new File(mPdfPath);
        if (pdf == null || !pdf.isFile()) {
            return false;
        }
        String md5 = FileTools.getFileMD5(pdf);
        if (md5.isEmpty()) {
            return false;
        }
        File dir = new File(FileTools.getAppStoragePath(mContext), md5);
        mPdfPathCache = dir.getPath();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        ParcelFileDescriptor pfd = null;
        PdfRenderer renderer = null;
        try {
            pfd = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(pfd);
            int count = renderer.getPageCount();
            for (int i = 0; i < count && !mClosed; i++) {
                File image = new File(dir, String.valueOf(i));
                if (!image.isFile()) {
                    savePage(renderer, i, image);
                }
                if (mOnSuccess != null) {
                    mOnSuccess.Progress((i + 1) * 100f / count);
                }
            }
            mPdfCount = count;
            return !mClosed;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (renderer != null) {
                renderer.close();
            }
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }

    private static void savePage(PdfRenderer renderer, int index, File image) throws IOException {
        PdfRenderer.Page page = renderer.openPage(index);
        Bitmap bitmap = null;
        try {
            int width = Math.max(1, Math.round(page.getWidth() * RENDER_SCALE));
            int height = Math.max(1, Math.round(page.getHeight() * RENDER_SCALE));
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            Matrix matrix = new Matrix();
            matrix.setScale(RENDER_SCALE, RENDER_SCALE);
            page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            FileOutputStream out = new FileOutputStream(image);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } finally {
            page.close();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
