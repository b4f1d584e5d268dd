// Stand-in for cn.bingoogolapple.qrcode.zxing.ZXingView (BGAQRCode-Android), written for this project's
// callers: the QRCodeView that decodes pictures with ZXing.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ZXingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected String processPicture(String picturePath) {
        return QRCodeDecoder.syncDecodeQRCode(picturePath, mHintMap);
    }
}
