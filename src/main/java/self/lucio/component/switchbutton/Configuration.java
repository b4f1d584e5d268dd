/*
 * Owns three GradientDrawables that SwitchButton draws on every frame: the off track, the on track
 * and the thumb. attach records the one switch that owns them, so that a colour change can ask it
 * to redraw. The switch sets the corner radius on each draw from its current height. The off and
 * thumb colours stay at their defaults.
 */
package self.lucio.component.switchbutton;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Look of a {@link SwitchButton}: the track drawables for on and off and the thumb drawable, built
 * from colours; {@link #setOnColor(int)} recolours the on track.
 */
public class Configuration {
    static final int DEFAULT_ON_COLOR = Color.parseColor("#ff4cd964");
    static final int DEFAULT_OFF_COLOR = Color.parseColor("#ffe3e3e3");
    static final int DEFAULT_THUMB_COLOR = Color.WHITE;

    private int mOnColor = DEFAULT_ON_COLOR;
    private final GradientDrawable mOnDrawable;
    private final GradientDrawable mOffDrawable;
    private final GradientDrawable mThumbDrawable;
    private SwitchButton mOwner;

    Configuration() {
        mOnDrawable = roundRect(DEFAULT_ON_COLOR);
        mOffDrawable = roundRect(DEFAULT_OFF_COLOR);
        mThumbDrawable = roundRect(DEFAULT_THUMB_COLOR);
        // The thumb is made by roundRect and then turned into an oval. SwitchButton gives it
        // square bounds, so it draws as a circle.
        mThumbDrawable.setShape(GradientDrawable.OVAL);
    }

    void attach(SwitchButton owner) {
        mOwner = owner;
    }

    private static GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    public int getOnColor() {
        return mOnColor;
    }

    public void setOnColor(int onColor) {
        mOnColor = onColor;
        mOnDrawable.setColor(onColor);
        if (mOwner != null) {
            // Before attach there is no owner to redraw. The new colour shows on the next draw.
            mOwner.invalidate();
        }
    }

    /**
     * The track drawn while checked.
     */
    public Drawable getOnDrawable() {
        return mOnDrawable;
    }

    Drawable getOffDrawable() {
        return mOffDrawable;
    }

    Drawable getThumbDrawable() {
        return mThumbDrawable;
    }

    /**
     * Sets only the two tracks, because the thumb is an oval and ignores corner radius.
     * SwitchButton passes half the track height, which gives the tracks fully round ends.
     */
    void setRadius(float radius) {
        mOnDrawable.setCornerRadius(radius);
        mOffDrawable.setCornerRadius(radius);
    }
}
