/*
 * A dialog asks the user to pick a refusal reason from three fixed choices shown in a list. Submit
 * passes the first selected choice to the confirm listener and dismisses; with nothing selected,
 * it shows a toast and stays open. Cancel calls the cancel listener and then dismisses. Callers
 * set the listeners through chainable setters, and the window is shown untitled, with a
 * transparent background, centred.
 */
package ucux.app.homework

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import ucux.app.R

class HwRefuseDialog : DialogFragment() {

    /**
     * Both listeners are null by default; a null listener means its button only dismisses the
     * dialog.
     */
    private var cancelListener: ((DialogFragment) -> Unit?)? = null
    private var confirmListener: ((DialogFragment, String) -> Unit?)? = null

    /** The support library's Fragment has no requireView(); same contract as the framework one. */
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_homework_dialog_refuse, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        // The adapter is looked up again from the RecyclerView in getComment, so it must stay a
        // ChooseAdapter of String.
        val chooseAdapter = ChooseAdapter<String>(context!!)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = chooseAdapter
        chooseAdapter.refreshList(mutableListOf("答案错误", "讲解过于简单", "图片与问题无关"))

        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            cancelListener?.invoke(this)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.submit).setOnClickListener {
            val comment = getComment()
            if (TextUtils.isEmpty(comment)) {
                Toast.makeText(context, "请选择拒绝原因", Toast.LENGTH_SHORT).show()
            } else {
                confirmListener?.invoke(this, comment)
                dismiss()
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // requestFeature must run before super.onActivityCreated, which sets the dialog's content
        // view; requesting a window feature after content is added throws.
        dialog!!.window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog!!.window.setBackgroundDrawable(ColorDrawable(0))//删除dialog backgroup
        val lp = dialog!!.window!!.attributes
        lp.gravity = Gravity.CENTER
        dialog!!.window.attributes = lp
    }


    private fun getComment(): String {
        // Only the first selected item is used. Returns an empty string when nothing is selected,
        // which the submit handler rejects.
        return (requireView().findViewById<RecyclerView>(R.id.recycler).adapter as ChooseAdapter<String>)?.getSelectItems()?.getOrNull(0) ?: ""
    }

    /**
     * Both setters return the dialog so calls can be chained before showing it.
     */
    fun setCancelClickListener(cancelListener: ((DialogFragment) -> Unit?)?): DialogFragment {
        this.cancelListener = cancelListener
        return this
    }

    fun setConfirmClickListener(confirmListener: ((DialogFragment, String) -> Unit?)?): DialogFragment {
        this.confirmListener = confirmListener
        return this
    }
}
