/*
 * Shows a screen that asks for one piece of text and hands it back to the caller as an activity
 * result. A caller builds the launch intent with newIntent, and onCreate then inflates the layout,
 * binds the views and applies the extras in that order. The back button returns RESULT_CANCELED,
 * and the confirm button returns RESULT_OK with the typed text. When empty input is not allowed, a
 * text watcher hides the confirm button whenever the field is empty. Subclasses can override
 * initExtras and onOkClick.
 */
package ucux.mdl.common.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import halo.common.android.widget.ClearableEditText

import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.mdl.common.R

/**简单的 输入回调。
 */
open class RequestStringActivity : BaseActivityWithSkin(), View.OnClickListener, TextWatcher{
    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup, such as a missing view or a failed cast in findViews, goes
        // to AppUtil.onActivityLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.share_activity_request_string)
            applyThemeColorStatusBar()
            findViews()
            initExtras()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this,e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    /**
     * Must run before initExtras, because initExtras writes to these lateinit views and would
     * throw if they were still unset.
     */
    protected fun findViews() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        navTitle = findViewById<View>(R.id.navTitle) as TextView
        navMore = (findViewById<View>(R.id.navMore) as TextView).apply { setOnClickListener(this@RequestStringActivity) }

        tipTxt = findViewById<View>(R.id.tipTxt) as TextView
        inputETxt = findViewById<View>(R.id.inputETxt) as ClearableEditText
    }

    protected open fun initExtras() {
        intent.apply {
            navTitle.text = getStringExtra("extra_title")
            tipTxt.text = getStringExtra(EXTRA_LABEL)

            val okStr= getStringExtra(EXTRA_OK)
            // A missing or empty EXTRA_OK falls back to the default confirm label.
            navMore.text = if(okStr.isNullOrEmpty()) "确定" else okStr

            inputETxt.hint = getStringExtra(EXTRA_HINT)
            isCanEmpty = getBooleanExtra(EXTRA_CAN_EMPTY, false)

            extraContent = getStringExtra(EXTRA_CONTENT)
        }
        // The text is set before the watcher is attached, so this prefill does not fire
        // onTextChanged, and the branch below decides the button's first state.
        inputETxt.setText(extraContent)

        // With prefill "abc", the cursor moves to index 3 and confirm stays visible. With no
        // prefill, confirm starts hidden.
        if (!isCanEmpty){
            inputETxt.addTextChangedListener(this)
            if (extraContent.isNullOrEmpty()){
                navMore.visibility = View.GONE
            }else{
                //设置光标到尾部
                inputETxt.setSelection(extraContent!!.length)
            }
        }
    }

    override fun onClick(v: View) {
        try {
            val id = v.id
            if (id == R.id.navBack) {
                onBackClick()
            } else if (id == R.id.navMore) {
                onOkClick()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }

    protected fun onBackClick() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    @Throws(Exception::class)
    protected open fun onOkClick() {
        // This check repeats the button hiding, because onOkClick may be overridden or the button
        // shown by other code.
        if (!isCanEmpty && inputETxt.text.isNullOrEmpty()){
            throw Exception("输入不能为空！")
        }

        // Callers read the result from the key "extra_string", which is not one of the EXTRA_
        // constants.
        setResult(Activity.RESULT_OK, Intent().putExtra("extra_string", inputETxt.text.toString()))
        finish()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        //输入为空时隐藏确认按钮
        navMore.visibility = if (inputETxt.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    protected lateinit var navTitle: TextView
    protected lateinit var navMore: TextView
    protected lateinit var tipTxt: TextView
    protected lateinit var inputETxt: ClearableEditText
    /**
     * Read once in initExtras, where it decides whether the watcher is attached and whether
     * onOkClick rejects empty text.
     */
    protected var isCanEmpty = false//是否可以为空
    @JvmField
    protected var extraContent :String? = null //内容

    companion object {
        const val EXTRA_HINT = "EXTRA_HINT"
        const val EXTRA_LABEL = "EXTRA_LABEL"
        const val EXTRA_OK = "EXTRA_OK"
        const val EXTRA_CONTENT = "EXTRA_CONTENT"//默认输入的内容。
        const val EXTRA_CAN_EMPTY = "EXTRA_CAN_EMPTY"//是否可以为空

        @JvmStatic
        fun newIntent(ctx: Context, title: String, label: String,hint: String,  extraContent:String, isEnableEmpty:Boolean, confirmText:String): Intent {
            return Intent(ctx, RequestStringActivity::class.java).apply {
                putExtra("extra_title", title)
                putExtra(EXTRA_LABEL, label)
                putExtra(EXTRA_OK, confirmText)
                putExtra(EXTRA_HINT, hint)

                putExtra(EXTRA_CONTENT, extraContent)
                putExtra(EXTRA_CAN_EMPTY, isEnableEmpty)
            }
        }

        @JvmStatic
        fun newIntent(ctx: Context, title: String, label: String,hint: String): Intent {
            // Uses an empty prefill and rejects empty input, so the confirm button starts hidden
            // until the user types.
            return newIntent(ctx, title, label, hint, "", false, "确认")
        }
    }
}
