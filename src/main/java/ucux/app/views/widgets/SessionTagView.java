/*
 * Draws a small round tag: a filled circle in a chosen colour with white text on top. The text
 * width is measured once at initialisation, and onMeasure turns it plus padding on both sides into
 * a square size, ignoring the parent's measure specs. onMeasure also computes the text origin, and
 * onDraw paints the circle first, then the text. setValue changes the text and colour and redraws,
 * but it does not remeasure txtWidth, so the size stays based on the initial text.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import halo.common.android.util.Util_dimenKt;

public class SessionTagView extends View {
  /**
   * Raw pixels, not converted from dp, unlike the text size.
   */
  int padding = 8;
  String text;
  Paint mBgPaint;
  Paint mTextPaint;
  int mBgColor;
  int textSize;
  int txtWidth;
  private float textLeft = 0;
  private float textTop;

  public SessionTagView(Context context) {
    this(context, null, 0);
  }

  public SessionTagView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SessionTagView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialByDefault(context);
  }

  private void initialByDefault(Context context) {
    textSize = Util_dimenKt.sp(context, 10f);
    mTextPaint = new Paint();
    mTextPaint.setAntiAlias(true);
    mTextPaint.setColor(context.getResources().getColor(android.R.color.white));
    mTextPaint.setTextSize(textSize);
    mBgPaint = new Paint();
    mBgPaint.setAntiAlias(true);
    mBgPaint.setStyle(Paint.Style.FILL);
    initValue();
  }

  private void initValue() {
    text = "\u9f96";
    mBgColor = Color.BLACK;
    mBgPaint.setColor(mBgColor);
    this.txtWidth = (int) mTextPaint.measureText(text);

  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The radius is half the width and the circle is centred at (radius, radius), so it fills the
    // square view.
    int radius = (int) (0.5d * getWidth());
    canvas.drawCircle(radius, radius, radius, mBgPaint);
    // The baseline is drawn 2 pixels above the computed textTop.
    canvas.drawText(text, this.textLeft, this.textTop-2.0f, mTextPaint);
  }

  public void setValue(String text,int color) {
    this.text = text;
    this.mBgColor = color;
    mBgPaint.setColor(mBgColor);
    invalidate();
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Example: if txtWidth is 26, the view is 26 + 8 * 2 = 42 pixels on each side.
    int sizeLocked = txtWidth+padding * 2;
    setMeasuredDimension(sizeLocked, sizeLocked);

    Paint.FontMetrics fm = mTextPaint.getFontMetrics();
    textLeft = padding-0.5f;
    // Continuing the example, an ascent of -12 gives floor((42 + 12) * 0.5) = 27 as the baseline,
    // roughly centring the glyphs vertically.
    textTop = (float) Math.floor((sizeLocked + Math.abs(fm.ascent)) * 0.5f);
  }
}
