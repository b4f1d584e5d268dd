/*
 * Draws text with a blue-green-red horizontal gradient that slides across the view. onSizeChanged
 * builds a gradient as wide as the view, puts it on the text paint and creates the matrix. onDraw
 * acts only once that matrix exists, so it never reads the notNull gradient before it is assigned.
 * Each draw shifts the gradient by a fifth of the width and schedules another draw after 100 ms,
 * so the animation keeps looping.
 */
package ucux.mdl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView

import kotlin.properties.Delegates

class GradientColorTextView : TextView {
    //定义控件宽度，用于调整渐变Shader
    private var mWidth: Float = 0.toFloat()

    //设置Shader渐变色
    private var gradient: LinearGradient by Delegates.notNull()
    //设置Shader的渲染矩阵(用于填充Shader)
    //Matrix是Android用于映射视图矢量的一个3 X 3标注矩阵。
    private var mGradientMatrix: Matrix? = null
    //偏移值
    private var deltaX = 0f

    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    /**
     * 该方法在onMeasure方法之后，所以我们获取View宽度的时候，
     * 可以在该方法中获取。
     * 另外，该方法不一定执行，如果尺寸没有改变，那么该方法就不会执行
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = measuredWidth.toFloat()
        if (mWidth > 0) {
            //Shader.TileMode有三种模式
            // CLAMP:重复边缘的颜色
            // REPEAT:重复效果
            // MIRROR:镜像重复
            gradient = LinearGradient(0f, 0f, mWidth, 0f, intArrayOf(Color.BLUE, Color.GREEN, Color.RED), null, Shader.TileMode.CLAMP)
            paint?.setShader(gradient)
            mGradientMatrix = Matrix()
        }
    }

    //在onDrawForeground调用前执行
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mGradientMatrix?.let { matrix ->
            if (mWidth > 0) {
                //每次移动 宽度的五分之一
                deltaX += (mWidth / 5)
                //当位移大于两倍宽度的时候让其回到负一倍宽度
                if (deltaX > 2 * mWidth) {
                    // With a width of 500, deltaX climbs 100, 200 … 1000. The next step to 1100
                    // passes 1000, so it resets to -500. That makes one loop 16 frames, about 1.6
                    // seconds.
                    deltaX = -mWidth
                }

                //通过设置矩阵进行矩阵变换
                //设置控件从左到右的渲染效果
                matrix.setTranslate(deltaX, 0f)
                //设置渲染矩阵
                gradient.setLocalMatrix(matrix)
                //每隔一段时间再执行一次(100毫秒)
                postInvalidateDelayed(100)
            }
        }

    }
}
