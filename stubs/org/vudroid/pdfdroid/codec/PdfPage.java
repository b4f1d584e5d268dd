// Stand-in for org.vudroid.pdfdroid.codec.PdfPage (VuDroid), written for com.joanzapata.pdfview's calls:
// one page of a PdfDocument, drawn into a bitmap on a white background.
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;

import org.vudroid.core.codec.CodecPage;

/**
 * Draws with Android's PdfRenderer at a fixed 2x scale, locking the document since PdfRenderer
 * allows one open page; VuDroid itself decodes through native MuPDF.
 */
public class PdfPage implements CodecPage {

    /** Pages are drawn at twice their size in PDF points (144 dpi). */
    private static final float RENDER_SCALE = 2f;

    private final PdfDocument mDocument;
    private final int mPageIndex;

    PdfPage(PdfDocument document, int pageIndex) {
        mDocument = document;
        mPageIndex = pageIndex;
    }

    /** The whole page as a bitmap. */
    public Bitmap getbitMap() {
        synchronized (mDocument) {
            PdfRenderer.Page page = mDocument.renderer().openPage(mPageIndex);
            try {
                int width = Math.max(1, Math.round(page.getWidth() * RENDER_SCALE));
                int height = Math.max(1, Math.round(page.getHeight() * RENDER_SCALE));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                Matrix matrix = new Matrix();
                matrix.setScale(RENDER_SCALE, RENDER_SCALE);
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            } finally {
                page.close();
            }
        }
    }
}
