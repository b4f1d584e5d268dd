/*
 * A compound view that inflates a layout holding a text label and a notice marker image, and lets
 * callers toggle the marker and set the label in one call.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ucux.app.R;

public class ImgButtonContentView extends LinearLayout {

    /**
     * The label whose text setPicNotify replaces.
     */
    private TextView bt_content;
    /**
     * 新通知数量块
     */
    private ImageView iv_bg;


    /**
     * This constructor inflates the layout so the view can be built from XML.
     */
    public ImgButtonContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_img_button, this);
        bt_content = (TextView) findViewById(R.id.bt_content);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
    }

    public ImgButtonContentView(Context context) {
        this(context, null);
    }

    /**
     * True shows the marker and false removes it from the layout; a null text leaves the current
     * label as it is.
     */
    public void setPicNotify(String text, boolean isnotice) {
        if (isnotice)
            iv_bg.setVisibility(VISIBLE);
        else
            iv_bg.setVisibility(GONE);
        if (text != null)
            bt_content.setText(text);
    }


}
