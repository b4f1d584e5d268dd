package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ucux.app.R;

public class ImgButtonContentView extends LinearLayout {

    private TextView bt_content;
    /**
     * 新通知数量块
     */
    private ImageView iv_bg;


    /**
     * This constructor does not inflate the layout, so bt_content and iv_bg stay null and
     * setPicNotify would throw if the view is built from XML.
     */
    public ImgButtonContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgButtonContentView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_img_button, this);
        bt_content = (TextView) findViewById(R.id.bt_content);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
    }

    public void setPicNotify(String text, boolean isnotice) {
        // The badge visibility is set on every call; a null text leaves the earlier text
        // unchanged.
        if (isnotice)
            iv_bg.setVisibility(VISIBLE);
        else
            iv_bg.setVisibility(GONE);
        if (text != null)
            bt_content.setText(text);
    }


}
