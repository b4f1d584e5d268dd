/*
 * Base for list-item holders: it stores one data object that subclasses set while binding, and it
 * loads images through ImageLoader with a fallback drawable.
 */
package ucux.live.adapter.holder;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import ucux.core.integration.imageloader.ImageLoader;

public class BaseViewHolder {

    Object dataTag;

    public void setDataTag(Object dataTag) {
        this.dataTag = dataTag;
    }

    public Object getDataTag( ) {
        return dataTag;
    }

    public void loadImage(ImageView imageView, String url, @DrawableRes int defImage) {
        ImageLoader.load(url, imageView, defImage);
    }
}
