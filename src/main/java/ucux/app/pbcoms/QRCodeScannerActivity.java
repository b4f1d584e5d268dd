/*
 * Scans QR codes with a ZXing-based camera scanner, tints the status bar with the skin's primary
 * color, and lets the user pick an album image to decode instead. Decoded text from either source
 * ends in handleResult. The "extra_type" extra read in onCreate decides what handleResult does:
 * hand the text to UriResolver, or return it to the caller under "result" before finishing. Image
 * decoding runs on a background thread and posts back to the UI thread, where a non-cancelable
 * progress dialog is dismissed whatever the outcome.
 */
package ucux.app.pbcoms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import halo.common.android.util.Util_uriKt;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import easy.widget.StatusBarCompat;

import ms.zxing.ZXingCustomerScannerActivity;
import ms.zxing.ZXingManager;

import ucux.app.R;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.lib.util.SkinUtil;

public class QRCodeScannerActivity extends ZXingCustomerScannerActivity
{
    /**
     * TYPE_EXCUTE acts on the scanned text in place; TYPE_RETURN hands it back to the launching
     * activity as a result.
     */
    public static final int TYPE_EXCUTE = 1;
    public static final int TYPE_RETURN = 2;
    /**
     * Replaced in onCreate from the extra, and handleResult treats any value other than
     * TYPE_EXCUTE as TYPE_RETURN.
     */
    private int type=TYPE_EXCUTE;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, SkinUtil.getColor(this,R.color.skin_color_primary));
        // A missing extra keeps the default, so callers that want the text back must pass
        // TYPE_RETURN explicitly.
        type=getIntent().getIntExtra("extra_type",TYPE_EXCUTE);
    }

    @Override
    protected void createViews()
    {
        super.createViews();

        ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
        setFitsSystemWindows(contentFrameLayout);
    }

    /**
     * Makes the content root's first child fit system windows and, on API 19+, draws a tint behind
     * the status bar using the theme's colorPrimary; it returns quietly when the root, its first
     * child, the theme or the styled attributes are missing.
     */
    public void setFitsSystemWindows(View rootGroup)
    {
        if (rootGroup != null)
        {
            // Casts without checking, so rootGroup must be a ViewGroup.
            View parentView = ((ViewGroup) rootGroup).getChildAt(0);
            if (parentView != null)
            {
                if (Build.VERSION.SDK_INT >= 19)
                {
                    parentView.setFitsSystemWindows(true);
                }
                if (Build.VERSION.SDK_INT >= 19) {
                    Resources.Theme theme = this.getTheme();
                    if (theme == null) {
                        return;
                    }

                    TypedArray typedArray = theme.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
                    if(typedArray==null){
                        return;
                    }
                    // Defaults to 0 when colorPrimary is unset, and a 0 color skips the tint
                    // below.
                    int color = typedArray.getColor(0, 0);
                    typedArray.recycle();
                    if(color!=0) {
                         SystemBarTintManager mTintManager = new SystemBarTintManager(this);
                         mTintManager.setStatusBarTintColor(color);
                         mTintManager.setStatusBarTintEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    protected void createNavigationLayout(ViewGroup navGroup)
    {
        // attachToRoot is true, so the returned view is navGroup itself and the id lookups below
        // search the whole navigation group.
        View view = getLayoutInflater().inflate(R.layout.nav_back_title_moretext, navGroup, true);
        View backRLot = view.findViewById(ucux.bl.R.id.navBack);
        backRLot.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        view.findViewById(ucux.bl.R.id.navBar).setBackgroundColor(SkinUtil.getColor(this,R.color.skin_color_primary));

        // Looked up on the activity rather than on view, which works because the layout was
        // already attached above.
        TextView headRightTxt = (TextView)findViewById(R.id.navMore);
        headRightTxt.setText("选择图片");
        headRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The picked image comes back through onActivityResult under REQUEST_CODE_FILE.
                PBIntentUtl.runSelectAlbums(QRCodeScannerActivity.this,REQUEST_CODE_FILE);
            }
        });

    }

    private static final int REQUEST_CODE_FILE = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored without any message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FILE:
                // The content URI is turned into a file path on the UI thread before decoding
                // starts.
                final String photo_path=Util_uriKt.getReallyPath(data.getData(),this);
                final ProgressDialog mProgress = new ProgressDialog(this);
                mProgress.setMessage("正在扫描...");
                // Blocks interaction while decoding; the finally block below is what closes it.
                mProgress.setCancelable(false);
                mProgress.show();
                   // Decoding runs off the main thread, and its result is posted back with
                   // runOnUiThread because handleResult and the dialog touch the UI.
                   new Thread(new Runnable()
                   {
                       @Override
                       public void run()
                       {
                           final Result result= ZXingManager.scanImageFile(photo_path);

                           runOnUiThread(new Runnable()
                           {
                               @Override
                               public void run()
                               {
                                   try
                                   {
                                       // A null result means no code was found, which shows a
                                       // failure message instead of calling handleResult.
                                       if(result!=null) {
                                           String resultStr = result.getText();
                                           handleResult(resultStr);
                                       }else{
                                           AppUtil.showTostMsg(QRCodeScannerActivity.this,"扫描失败");
                                       }
                                   }
                                   catch (Exception ex)
                                   {
                                       ex.printStackTrace();
                                   }
                                   finally
                                   {
                                       // Runs even if handleResult throws, so the dialog cannot
                                       // stay on screen.
                                       mProgress.dismiss();
                                   }
                               }
                           });
                       }
                   }).start();
                      
                    break;
            }
        }
    }
    @Override
    protected void handleResult(String result) {
        // Null or empty text only shows a toast; the activity still finishes below.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            if(type==TYPE_EXCUTE) {
                // Passes the text to UriResolver with this activity as the context.
                UriResolver.INSTANCE.resolver(this, result);
            }else{
                // For example, a caller that launched with extra_type 2 reads the text back with
                // data.getStringExtra("result").
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
        }
        // Every path closes the scanner, so each launch handles at most one result.
        finish();
    }
}
