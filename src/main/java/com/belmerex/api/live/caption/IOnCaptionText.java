/*
 * Callback that receives each finished caption text.
 */
package com.belmerex.api.live.caption;

public interface IOnCaptionText {
    void onCaptionTextVule(String text);
}
