/*
 * Shows a dialog that loads feedback reasons through a presenter and lets the user choose some
 * before confirming. The presenter is attached in onCreate and detached in onDestroy, and in
 * between it calls back into the loading, error and render methods here. The first type-1 reason
 * goes on its own checkbox, which excludes the list choices and the typed text. The remaining
 * reasons fill a multi-select list. On submit, the chosen reasons, plus any typed text as a type-2
 * reason, go to the listener from setConfirmClickListener, and the dialog closes.
 */
package ucux.app.homework

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import kotlinx.android.synthetic.main.fragment_homework_dialog_feedback.*
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.frame.api.HomeworkApi
import ucux.lib.util.ViewUtil

/**
 * 反馈意见弹窗
 */
class HwFeedbackDialog : DialogFragment(), HomeworkMvpView {
    private val presenter: HomeworkPresenter by lazy { HomeworkPresenter() }

    /**
     * Lazy, so the context is read on first use in onViewCreated, while the fragment is attached.
     */
    private val chooseAdapter by lazy {
        ChooseAdapter<HomeworkApi.Reason>(context!!)
    }

    override fun showLoading(message: String?) {
        layoutContent.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        layoutContent.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
    }

    /**
     * Any error closes the dialog after the toast, so nothing is retried from within it.
     */
    override fun showError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun context(): Context {
        return context!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background leaves only the inflated layout visible.
        dialog.window.setBackgroundDrawable(ColorDrawable(0x00000000))
        return inflater.inflate(R.layout.fragment_homework_dialog_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = chooseAdapter
        ViewUtil.fixNestedScroll(recycler)
        chooseAdapter.enableMultiSelect()

        // 请求数据
        presenter.getFeedbackReasons()

        // 监听关闭按钮
        cancel.setOnClickListener {
            dismiss()
        }

        // 监听确认按钮
        submit.setOnClickListener {
            // 选中了单独摘出的选项
            if (cbFistItem.isChecked) {
                // The tag was stored by renderFeedbackReasons.
                val item = cbFistItem.tag as HomeworkApi.Reason
                // The separate option wins outright: the list choices and the typed text are
                // ignored.
                confirmListener?.invoke(this, arrayListOf(item))
                dismiss()
            } else {
                // 获取选项
                val list = chooseAdapter.getSelectItems()
                // 是否输入值
                val content = edtContent.text.toString().trim()
                // For example, two list picks plus the typed text "late" give three reasons, the
                // last with type 2. No picks and blank text show the toast, and the dialog stays
                // open.
                if (content.isNotEmpty()) {
                    list.add(HomeworkApi.Reason(content, 2))
                }
                if (list.isEmpty()) {
                    Toast.makeText(context, "请选择反馈理由", Toast.LENGTH_SHORT).show()
                } else {
                    confirmListener?.invoke(this, list)
                    dismiss()
                }
            }
        }
    }

    override fun renderFeedbackReasons(reasonList: List<HomeworkApi.Reason>?) {
        // A null list returns before the listeners below are attached.
        if (reasonList == null) return

        // 第一个，单独摘出来
        val firstOne = reasonList.firstOrNull { it.type == 1 }
        if (firstOne != null) {
            cbFistItem.visibility = View.VISIBLE
            cbFistItem.tag = firstOne
            cbFistItem.text = firstOne.toString()
        }

        // 选中单独选项时清空列表选择并禁用输入框
        cbFistItem.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                chooseAdapter.clearAllSelected()
                edtContent.isEnabled = false
                edtContent.setText("")
            } else {
                edtContent.isEnabled = true
            }
        }
        chooseAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                // A click on any list item unchecks the separate option, which re-enables the text
                // box through the listener above.
                cbFistItem.isChecked = false
            }
        })

        // 剩余的放到列表中
        val list = reasonList.filter { it.type != 1 }.toList()
        chooseAdapter.refreshList(list)
    }

    override fun onStart() {
        super.onStart()

        // 移除蒙层
        val window = dialog.window!!
        val windowParams = window.attributes
        // A dim amount of 0 removes the shade behind the dialog. This is done in onStart, where
        // the dialog window exists.
        windowParams.dimAmount = 0.0f
        window.attributes = windowParams
    }

    private var confirmListener: ((DialogFragment, reasonList: List<HomeworkApi.Reason>) -> Unit)? = null

    /**
     * Returns this so it can be chained. It must be set before submit for the choices to reach
     * anyone; with null, submit only dismisses.
     */
    fun setConfirmClickListener(confirmListener: ((DialogFragment, reasonList: List<HomeworkApi.Reason>) -> Unit)?): DialogFragment {
        this.confirmListener = confirmListener
        return this
    }
}
