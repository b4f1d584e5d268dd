// Stand-in for org.vudroid.core.codec.CodecDocument (VuDroid), written for com.joanzapata.pdfview's calls:
// an opened document with pages.
package org.vudroid.core.codec;

public interface CodecDocument {
    int getPageCount();

    CodecPage getPage(int pageNumber);
}
