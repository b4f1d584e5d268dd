// Stand-in for org.vudroid.pdfdroid.codec.PdfContext (VuDroid), written for com.joanzapata.pdfview's calls:
// opens a PDF file; the pages are rendered with Android's own android.graphics.pdf.PdfRenderer instead of
// VuDroid's native MuPDF code.
package org.vudroid.pdfdroid.codec;

import org.vudroid.core.codec.CodecDocument;

public class PdfContext {

    /** Opens the PDF at {@code fileName}; throws a RuntimeException when it cannot be read. */
    public CodecDocument openDocument(String fileName) {
        return PdfDocument.openDocument(fileName);
    }
}
