/*
 * An edit text that shows a clear icon in its right compound-drawable slot only while it has focus
 * and non-empty text; tapping the icon empties the text and runs an optional callback. Visibility
 * is recomputed on every focus change and every text change, and only the right slot is swapped.
 * onTouchEvent hit-tests the right padding band to detect taps on the icon.
 */
package halo.common.android.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 带清除按钮的输入框：获得焦点且有内容时在右侧显示清除图标，点击图标清空内容。
 * 左、上、下三个位置的图标保持调用方的设置，只占用右侧位置。
 */
open class ClearableEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.support.v7.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Chosen once at construction: the drawable set in the layout's right slot, else the system
     * close icon.
     */
    private val mClearDrawable: Drawable

    /** 点击清除图标清空内容后回调 */
    private var mClearCallBack: (() -> Unit)? = null

    init {
        // 布局里已设置了右侧图标时使用它，否则使用系统的清除图标
        mClearDrawable = compoundDrawables[2]
            ?: context.resources.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)
        // The icon is a square of text size plus drawable padding, e.g. 42 + 8 = 50 px. It is
        // applied only when the drawable has no bounds yet, so a drawable that already has bounds
        // keeps them.
        val size = textSize.toInt() + compoundDrawablePadding
        if (mClearDrawable.bounds.isEmpty) {
            mClearDrawable.setBounds(0, 0, size, size)
        }
        // Starts hidden, which also clears the right slot that the layout may have filled.
        setClearIconVisible(false)
        setOnFocusChangeListener { _, hasFocus ->
            setClearIconVisible(hasFocus && !text.isNullOrEmpty())
        }
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Focus is checked too, so setting text on an unfocused field keeps the icon
                // hidden.
                setClearIconVisible(hasFocus() && !s.isNullOrEmpty())
            }
        })
    }

    fun setClearCallBack(callback: (() -> Unit)?) {
        mClearCallBack = callback
    }

    protected fun setClearIconVisible(visible: Boolean) {
        val drawables = compoundDrawables
        // setCompoundDrawables uses each drawable's existing bounds, which is why the clear icon's
        // bounds are set in init.
        setCompoundDrawables(drawables[0], drawables[1], if (visible) mClearDrawable else null, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The right slot is non-null only while the icon is visible, so a hidden icon cannot be
        // tapped.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null) {
            // 点击位置落在右侧图标范围内时清空
            val touchable = event.x > width - totalPaddingRight && event.x < width - paddingRight
            if (touchable) {
                setText("")
                mClearCallBack?.invoke()
                // Consuming the UP event prevents the default handling, such as cursor placement,
                // for this tap.
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
