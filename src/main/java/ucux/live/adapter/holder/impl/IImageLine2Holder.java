/*
 * Supplies the cover URL with its fallback drawable, title, description and arrow visibility that
 * ImageLine2Holder shows.
 */
package ucux.live.adapter.holder.impl;

import android.support.annotation.DrawableRes;

public interface IImageLine2Holder {

    @DrawableRes
    int getDefaultImageResourseId();

    String getImageLine2HolderCoverUrl();

    String getImageLine2HolderTitle();

    String getImageLine2HolderDesc();

    boolean isShowImageLine2Arrow();
}
