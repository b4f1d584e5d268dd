/*
 * Scales ViewPager pages by their distance from the centre so that neighbouring pages shown in the
 * pager's side padding appear smaller. The offset from the left padding is removed first, and the
 * smallest scale is worked out once from the first page's width.
 */
package ucux.app.v4.index;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer{
    private float mMinScale = -1;
    private ViewPager mViewPager;

    public ScaleTransformer(ViewPager viewPager){
        this.mViewPager = viewPager;
    }

    private float getClientWidth() {
        return this.mViewPager.getMeasuredWidth() -
                this.mViewPager.getPaddingLeft() - this.mViewPager.getPaddingRight();
    }

    @Override
    public void transformPage(View page, float position) {
        // With left padding the centred page does not sit at position 0, so the padding's share of
        // the client width is subtracted to move it back to 0.
        float position2 = position - mViewPager.getPaddingLeft() / getClientWidth();

        // Worked out only once, on the first call, and capped at 1 so pages are never scaled up.
        // For example, with 60px left padding and a 300px page it is 1 - 120/900, about 0.867.
        if(mMinScale == -1) {
            mMinScale = calcMinScale(page, mViewPager.getPaddingLeft());
            if (mMinScale > 1) mMinScale = 1;
            Log.e("minScale", String.valueOf(mMinScale));
        }

        // Outside -1..1 the page uses the smallest scale. Inside that range it grows linearly to 1
        // at 0, for example 0.933 at -0.5 with the 0.867 above, and shrinks again toward the
        // right.
        if (position2 < -1 || position2 > 1) {
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        } else if (position2 <= 1) {
            if (position2 < 0) {
                float scaleFactor = (1 - mMinScale) * position2 + 1;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

            } else {
                float scaleFactor = (1 - mMinScale) * position2;
                float scaleFactor2 = 1 - scaleFactor;
                page.setScaleX(scaleFactor2);
                page.setScaleY(scaleFactor2);
            }
        }
    }

    //按左内边距计算两侧页面的最小缩放比
    private float calcMinScale(View page, int leftForward){
        return 1 - leftForward * 2 / (page.getWidth() * 3.0f);
    }
}
