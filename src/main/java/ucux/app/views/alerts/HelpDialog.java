/*
 * Shows one image resource in a translucent dialog that stretches over the screen and closes when
 * the image is tapped. A tap dismisses the dialog and, if a key was set, marks that key as seen
 * through HelpDialogHelper, so showHelpDialog will not open it again for that key. It then calls
 * the listener once. The image and listener come in through the constructor, and the optional key
 * is set afterwards by the chainable setShowKey before show().
 */
package ucux.app.views.alerts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import ucux.app.R;

public class HelpDialog extends Dialog implements View.OnClickListener {

    int imgRes;
    /**
     * Null or empty unless setShowKey is called; in that case a tap closes the dialog without
     * recording anything.
     */
    String key;
    OnHelpDialogListener listener;

    public HelpDialog(Context context,int imgRes,OnHelpDialogListener listener){
        super(context, R.style.TranslucentDialog);
        this.imgRes = imgRes;
        this.listener = listener;
    }

    /**
     * Returns this so the call can follow the constructor in a single expression.
     */
    public HelpDialog setShowKey(String key){
        this.key = key;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int sHeigh = getContext().getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams imgParms = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image view is the whole content, so a tap anywhere on the dialog's image lands in
        // onClick.
        this.setContentView(view, imgParms);
        view.setImageResource(imgRes);
        view.setOnClickListener(this);
        WindowManager m = getWindow().getWindowManager();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Full pixel width plus FILL_PARENT height makes the window cover the screen, and FIT_XY
        // stretches the image to match, ignoring its aspect ratio.
        p.width = sWidth;
        p.height = ViewGroup.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        try {
            this.dismiss();

            if(!TextUtils.isEmpty(key)){
                HelpDialogHelper.setValue(key,true);
            }

            if(listener != null){
                listener.onHelpDialogDissmiss();
                // Clearing the listener after the call means it fires at most once, even if
                // onClick runs again.
                listener = null;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnHelpDialogListener{
        void onHelpDialogDissmiss();
    }
}
