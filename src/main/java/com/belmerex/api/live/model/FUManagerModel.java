/*
 * Keeps face-beauty and face-shape parameters as mutable bean properties, each with a fixed
 * default, so a freshly built instance already holds a complete set of values. The getters and
 * setters only pass values through and never clamp or validate them.
 */
package com.belmerex.api.live.model;

public class FUManagerModel {

    /**
     * The defaults are the only logic here: blur level 3.0, all-blur 1.0, red and color 0.5, cheek
     * thin 1.0 and enlarge eye 0.5. A setter replaces a default with any float, including a
     * negative value or NaN.
     */
    private float mFaceBeautyBlurLevel = 3.0f;
    private float mFaceBeautyALLBlurLevel = 1.0f;
    private float mFaceBeautyRedLevel = 0.5f;
    private float mFaceBeautyColorLevel = 0.5f;
    /**
     * Face shape is the only int among these fields and starts at 3. Its float level on the next
     * line starts at 0.5 and is stored separately, so changing one leaves the other as it was.
     */
    private int mFaceShape = 3;
    private float mFaceShapeLevel = .5f;
    private float mFaceBeautyCheekThin = 1.0f;
    private float mFaceBeautyEnlargeEye = 0.5f;

    public float getmFaceBeautyBlurLevel() {
        return mFaceBeautyBlurLevel;
    }

    public void setmFaceBeautyBlurLevel(float mFaceBeautyBlurLevel) {
        this.mFaceBeautyBlurLevel = mFaceBeautyBlurLevel;
    }

    public float getmFaceBeautyALLBlurLevel() {
        return mFaceBeautyALLBlurLevel;
    }

    public void setmFaceBeautyALLBlurLevel(float mFaceBeautyALLBlurLevel) {
        this.mFaceBeautyALLBlurLevel = mFaceBeautyALLBlurLevel;
    }

    public float getmFaceBeautyRedLevel() {
        return mFaceBeautyRedLevel;
    }

    public void setmFaceBeautyRedLevel(float mFaceBeautyRedLevel) {
        this.mFaceBeautyRedLevel = mFaceBeautyRedLevel;
    }

    public float getmFaceBeautyColorLevel() {
        return mFaceBeautyColorLevel;
    }

    public void setmFaceBeautyColorLevel(float mFaceBeautyColorLevel) {
        this.mFaceBeautyColorLevel = mFaceBeautyColorLevel;
    }

    public int getmFaceShape() {
        return mFaceShape;
    }

    public void setmFaceShape(int mFaceShape) {
        this.mFaceShape = mFaceShape;
    }

    public float getmFaceShapeLevel() {
        return mFaceShapeLevel;
    }

    public void setmFaceShapeLevel(float mFaceShapeLevel) {
        this.mFaceShapeLevel = mFaceShapeLevel;
    }

    public float getmFaceBeautyCheekThin() {
        return mFaceBeautyCheekThin;
    }

    public void setmFaceBeautyCheekThin(float mFaceBeautyCheekThin) {
        this.mFaceBeautyCheekThin = mFaceBeautyCheekThin;
    }

    public float getmFaceBeautyEnlargeEye() {
        return mFaceBeautyEnlargeEye;
    }

    public void setmFaceBeautyEnlargeEye(float mFaceBeautyEnlargeEye) {
        this.mFaceBeautyEnlargeEye = mFaceBeautyEnlargeEye;
    }
}
