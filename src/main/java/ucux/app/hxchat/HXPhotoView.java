/*
 * Subclasses the PhotoView zoomable image view without changing its behaviour. Its three
 * constructors forward to the matching parent constructors so the view can be created in code or
 * inflated from XML, with or without a default style.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 聊天大图查看用的可缩放图片控件
 */
public class HXPhotoView extends PhotoView {

    public HXPhotoView(Context context) {
        super(context);
    }

    public HXPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public HXPhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
