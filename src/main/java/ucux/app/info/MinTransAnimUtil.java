/*
 * Positions a triangle indicator under three tabs and animates it between them. The constructor
 * turns the tabs' x coordinates into three pixel offsets: the distance to the first tab less half
 * the bitmap width, then the gaps between consecutive tabs. getTranslateMatrix gives an absolute
 * placement, while getTransAnimation moves relative to the first tab. Both record the new tab in
 * curPosition, which the next animation uses as its start. Example: tabs at 100, 300 and 500 with
 * a 20 px bitmap give offsets 90, 200 and 200. The matrix for tab 1 then translates by 290, and an
 * animation from tab 0 to 1 runs from 0 to 200.
 */
package ucux.app.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import ucux.app.R;

public class MinTransAnimUtil {
    int curPosition;

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int position) {
        curPosition = position;
    }

    float firstOffset; //第一段距离 单位：pix
    float secondOffset;//第二段距离
    float thirdOffset;// 第三段距离

    public final static int LEAVE_POSITION = 0;
    public final static int ZAN_POSITION = 1;
    public final static int RECEIVE_POSITION = 2;

    public MinTransAnimUtil(Context context, float xleave, float xzan, float xrecv) {
        Bitmap origen = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_grey_triangle);
        int width = origen.getWidth();
        // width is an int, so width / 2 truncates; for example, 21 gives 10.
        firstOffset = xleave - width / 2;
        secondOffset = xzan - xleave;
        thirdOffset = xrecv - xzan;
    }

    public Matrix getTranslateMatrix(int position) {
        Matrix matrix = new Matrix();
        float offset = 0.0f;
        switch (position) {
            case 0:
                offset = firstOffset;
                break;
            case 1:
                offset = firstOffset + secondOffset;
                break;
            case 2:
                offset = firstOffset + secondOffset + thirdOffset;
                break;
        }
        // Updated even for positions outside 0 to 2, which get an offset of 0.
        curPosition = position;
        matrix.postTranslate(offset, 0);

        return matrix;
    }

    /**
     * Moving to tab 0 or 1 returns null, leaving curPosition unchanged, when the indicator is
     * already there or curPosition is outside 0 to 2. Moving to tab 2 starts from 0 for any
     * curPosition other than 1.
     */
    public Animation getTransAnimation(int nextposition) {
        float fromX = 0.0f, toX = 0.0f;
        Animation animation = null;
        switch (nextposition) {
            case 0:
                toX = 0;
                switch (curPosition) {
                    case 1:
                        fromX = secondOffset;
                        break;
                    case 2:
                        fromX = secondOffset + thirdOffset;
                        break;
                    default:
                        return null;
                }
                break;
            case 1:
                toX = secondOffset;
                switch (curPosition) {
                    case 0:
                        fromX = 0;
                        break;
                    case 2:
                        fromX = secondOffset + thirdOffset;
                        break;
                    default:
                        return null;
                }
                break;
            case 2:
                switch (curPosition) {
                    case 0:
                        fromX = 0;
                        break;
                    case 1:
                        fromX = secondOffset;
                        break;
                }
                toX = thirdOffset + secondOffset;
                break;
        }

        curPosition = nextposition;
        animation = new TranslateAnimation(fromX, toX, 0, 0);
        // Keeps the view at its end offset after the animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(300);
        return animation;
    }



}
