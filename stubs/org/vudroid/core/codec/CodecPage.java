// Stand-in for org.vudroid.core.codec.CodecPage (VuDroid): one page of a CodecDocument.
package org.vudroid.core.codec;

/**
 * Declares no methods here, unlike VuDroid's CodecPage, which gives the page's size and renders it
 * to a bitmap.
 */
public interface CodecPage {
}
