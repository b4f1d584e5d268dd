// Part of the stand-in for VuDroid (org.vudroid.pdfdroid.codec.PdfDocument): a PDF file opened with
// android.graphics.pdf.PdfRenderer.
package org.vudroid.pdfdroid.codec;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.vudroid.core.codec.CodecDocument;
import org.vudroid.core.codec.CodecPage;

import java.io.File;
import java.io.IOException;

public class PdfDocument implements CodecDocument {

    private final ParcelFileDescriptor mFileDescriptor;
    private final PdfRenderer mRenderer;

    private PdfDocument(ParcelFileDescriptor fileDescriptor, PdfRenderer renderer) {
        mFileDescriptor = fileDescriptor;
        mRenderer = renderer;
    }

    static PdfDocument openDocument(String fileName) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = ParcelFileDescriptor.open(new File(fileName), ParcelFileDescriptor.MODE_READ_ONLY);
            return new PdfDocument(pfd, new PdfRenderer(pfd));
        } catch (IOException | RuntimeException e) {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ignored) {
                    // nothing more to release
                }
            }
            throw new RuntimeException("PDF file could not be opened: " + fileName, e);
        }
    }

    @Override
    public int getPageCount() {
        return mRenderer.getPageCount();
    }

    @Override
    public CodecPage getPage(int pageNumber) {
        return new PdfPage(this, pageNumber);
    }

    PdfRenderer renderer() {
        return mRenderer;
    }

    /**
     * PdfRenderer.close throws IllegalStateException when the renderer is already closed or a page
     * is still open, so this may run only once, after every page is closed; VuDroid's recycle does
     * nothing once the document has been freed.
     */
    public void recycle() {
        mRenderer.close();
        try {
            mFileDescriptor.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
