/*
 * Turns the pages of a PDF file into image files on disk and reports how many pages a PDF has.
 * Each entry point first tries to open the file with the vudroid PdfContext codec, and the
 * synchronous paths fall back to Android's PdfRenderer when that codec yields no document. The
 * asynchronous variant writes page_N.jpg files on a new thread and then signals a Handler, while
 * the synchronous variants write files named by the bare page index and skip any that already
 * exist. The static helpers for saving, loading and compositing bitmaps carry the image data
 * between these steps and keep no shared state.
 */
package com.joanzapata.pdfview.tools;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.vudroid.core.codec.CodecDocument;
import org.vudroid.core.utils.PathFromUri;
import org.vudroid.pdfdroid.codec.PdfContext;
import org.vudroid.pdfdroid.codec.PdfPage;

public class PdfToBitmapFactory {

    private static final String TAG = PdfToBitmapFactory.class.getSimpleName();

    /**
     * Returns at once; all decoding and file writing happens on the new thread, so the caller
     * learns of completion only through message 0 on the given Handler, which then runs on that
     * Handler's thread.
     */
    public static void startParsePdf(final Handler handler, final ContentResolver contentResolver, final String pdfFilePath, final String bitmapSavePath) {
        new Thread() {
            @Override
            public void run() {
                PdfContext pdfContext = new PdfContext();
                File file = new File(pdfFilePath);
                Uri uri = Uri.fromFile(file);
                CodecDocument codecDocument = null;
                try {
                    codecDocument = pdfContext.openDocument(PathFromUri.retrieve(contentResolver, uri));
                } catch (Exception ex) {
                    Log.e(TAG, "------------Exception:" + ex.toString());
                }
                // A null document yields zero pages here, so the loop body never dereferences a
                // null codecDocument.
                int pageNum = codecDocument == null ? 0 : codecDocument.getPageCount();
                for (int i = 0; i < pageNum; i++) {
                    // The cast relies on PdfContext documents handing out PdfPage instances, since
                    // getbitMap is only available on that type.
                    PdfPage page = (PdfPage) codecDocument.getPage(i);
                    Bitmap bitmap = page.getbitMap();
                    Log.i(TAG, "produce bitmap " + bitmap);
                    PdfToBitmapFactory.saveImage(bitmapSavePath + "/page_" + i + ".jpg", bitmap, 100);
                }

                // Message 0 is sent only after every page has been written, as page_0.jpg,
                // page_1.jpg and so on. If the document cannot be opened, no page is written.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }


    /**
     * Blocks the calling thread for the whole render. Unlike startParsePdf it never falls back
     * silently to writing nothing: if the codec fails, the system renderer is tried instead.
     */
    public static void startParsePdfSync(ContentResolver contentResolver, String pdfFilePath, String bitmapSavePath) {
        PdfContext pdfContext = new PdfContext();
        File file = new File(pdfFilePath);
        Uri uri = Uri.fromFile(file);
        CodecDocument codecDocument = null;
        try {
            codecDocument = pdfContext.openDocument(PathFromUri.retrieve(contentResolver, uri));
        } catch (Exception ex) {
            Log.e(TAG, "------------Exception:" + ex.toString());
        }

        if (codecDocument != null) {
            int pageNum = codecDocument.getPageCount();
            for (int i = 0; i < pageNum; i++) {
                // Output names are the bare page index with no extension, e.g. bitmapSavePath
                // "/cache/doc" and page 2 give "/cache/doc/2". Because existing files are skipped,
                // a repeated call only renders pages still missing.
                String path = bitmapSavePath + "/" + i;
                File pageFile = new File(path);
                if (pageFile.exists()) {
                    continue;
                }
                PdfPage page = (PdfPage) codecDocument.getPage(i);
                Bitmap bitmap = page.getbitMap();

                Log.i(TAG, "produce bitmap: " + i);
                // The content is JPEG even though the name has no extension; readers must rely on
                // decoding, not on the name.
                PdfToBitmapFactory.saveImage(bitmapSavePath + "/" + i, bitmap, 100);
            }
        } else {
            //  使用系统API切割Pdf
            cutPdfAndroidAPI(file, bitmapSavePath);
        }
    }

    /**
     * 使用系统api切割Pdf
     *
     * @param file
     * @param bitmapSavePath
     */
    public static void cutPdfAndroidAPI(File file, String bitmapSavePath) {
        // PdfRenderer exists only from API 21, so on older devices this method writes nothing and
        // returns quietly.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            ParcelFileDescriptor pfd = null;
            try {
                pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer pdfRenderer = new PdfRenderer(pfd);
                // 遍历所有的页面
                int pageCount = pdfRenderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    String path = bitmapSavePath + "/" + i;
                    File pageFile = new File(path);
                    if (pageFile.exists()) {
                        continue;
                    }

                    // PdfRenderer allows only one page to be open at a time, which is why each
                    // page is closed at the end of its iteration before the next openPage.
                    PdfRenderer.Page page = pdfRenderer.openPage(i);
                    // Create a new bitmap and render the page contents into it.
                    Bitmap pageBitmap;
                    // A fresh ARGB_8888 bitmap starts fully transparent, and render only paints
                    // the page content, so areas the PDF leaves empty stay transparent.
                    pageBitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // The page is first saved as PNG to keep that transparency, then read back,
                    // flattened onto white and written again to the same path, so the final file
                    // has an opaque white background.
                    saveImagePNG(bitmapSavePath + "/" + i, pageBitmap, 100);

                    Bitmap localBitmap = getLocalBitmap(bitmapSavePath + "/" + i);
                    Bitmap combineBitmap = combineBitmap(localBitmap);
                    saveImagePNG(bitmapSavePath + "/" + i, combineBitmap, 100);
                    page.close();
                }
                pdfRenderer.close();
                pfd.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "系统api切割pdf失败e:" + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "系统api切割pdf失败e:" + e.getMessage());
            }

        }
    }

    /**
     * 使用系统api获取Pdf的页数
     *
     * @param file
     * @return
     */
    public static int getPdfCountAndroidAPI(File file) {
        // Returns 0 both below API 21 and when opening or parsing the file throws, so callers
        // cannot tell an unreadable file from an empty one.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            ParcelFileDescriptor pfd = null;
            int pageCount = 0;
            try {
                pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer pdfRenderer = new PdfRenderer(pfd);

                pageCount = pdfRenderer.getPageCount();
                pdfRenderer.close();
                pfd.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "系统api切割pdf失败e:" + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "系统api切割pdf失败e:" + e.getMessage());
            }
            return pageCount;
        }
        return 0;
    }

    /**
     * 返回pdf的页数
     *
     * @param contentResolver
     * @param pdfFilePath
     * @return
     */
    public static int getPdfCount(ContentResolver contentResolver, String pdfFilePath) {
        PdfContext pdfContext = new PdfContext();
        File file = new File(pdfFilePath);
        Uri uri = Uri.fromFile(file);
        CodecDocument codecDocument = null;
        try {
            codecDocument = pdfContext.openDocument(PathFromUri.retrieve(contentResolver, uri));
        } catch (Exception ex) {
            Log.i(TAG, "这个路径出问 " + pdfFilePath + ",:" + ex.toString());
        }
        // The codec count is preferred; the system renderer is consulted only when the codec could
        // not open the file.
        if (codecDocument != null) {
            return codecDocument.getPageCount();
        } else {
            return getPdfCountAndroidAPI(file);
        }
    }

    /**
     * 保存jpg
     *
     * @param imagePath
     * @param image
     * @param quality
     */
    public static void saveImage(String imagePath, Bitmap image, int quality) {

        // An empty path returns before any file is created.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imagePath);
            if (null != image && !image.isRecycled()) {
                // JPEG stores no alpha channel; quality runs from 0 to 100, and callers here
                // always pass 100.
                image.compress(Bitmap.CompressFormat.JPEG, quality, out);
                // 输出到该文件
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveImagePNG(String imagePath, Bitmap image, int quality) {

        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imagePath);
            if (null != image && !image.isRecycled()) {
                // PNG compression is lossless, so the quality argument has no effect on the output
                // for this format.
                image.compress(Bitmap.CompressFormat.PNG, quality, out);
                // 输出到该文件
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 透明背景变白
     *
     * @param bitmap
     * @return
     */
    public static Bitmap combineBitmap(Bitmap bitmap) {
        // Builds an opaque white canvas of the same size. CLEAR sets every pixel to transparent
        // and ADD of white then makes them all white, and drawing the source with a null paint
        // blends it over that white. A fully transparent pixel comes out white, and a
        // half-transparent black pixel comes out mid-grey.
        Bitmap bg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.ADD);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bg;
    }


    /**
     * Returns null for a null or empty path or a file that does not exist; otherwise the result is
     * whatever BitmapFactory decodes from the file, which is null when the data is not a decodable
     * image.
     */
    public static Bitmap getLocalBitmap(String photofullpath) {
        if (photofullpath != null && !TextUtils.isEmpty(photofullpath)) {
            File file = new File(photofullpath);
            if (!file.exists()) {
                return null;
            }
        } else {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(photofullpath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(fis);
    }


}
