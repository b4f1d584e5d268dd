/*
 * Shows a full-screen list of knowledge items in a dialog so the user can check some of them and
 * confirm. The caller creates it with newInstance, sets knowledgeWrapperList and callback, then
 * shows it. The list is handed to a KnowledgeAdapter once the view exists. Check changes in the
 * adapter update the confirm button's count. Confirming sends the checked items' data to the
 * callback and closes the dialog, unless nothing is checked and empty selections are not allowed.
 */
package ucux.mdl.belmerex.ui.share.knowledge.dialogfragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault

import ucux.core.app.CoreApp
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.knowledge.KnowledgeAdapter
import ucux.mdl.belmerex.ui.share.knowledge.KnowledgeAdapterInteraction
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeDataWrapper
import ucux.mdl.belmerex.ui.share.knowledge.tagshow.OnKnowledgeSelectedListener

class KnowledgeDialog : DialogFragment(), View.OnClickListener {
    protected lateinit var mOkBtn: Button
    protected lateinit var mResetBtn: Button

    /**
     * When false, confirming with nothing checked shows a toast and keeps the dialog open. It is
     * read from the "extra_type" argument in onCreate.
     */
    private var canEmpty: Boolean = false

    /**
     * Receives the checked items' data on confirm. It is set to null in onDestroy, so the dialog
     * stops holding the listener after it is destroyed.
     */
    var callback: OnKnowledgeSelectedListener? = null
    /**
     * Read in onViewCreated and passed to the adapter. A change made while the view is already
     * showing does not reach the adapter until the view is created again.
     */
    var knowledgeWrapperList: List<KnowledgeDataWrapper>? = null
    /**
     * Keeps the inflated layout across onCreateView calls, so initViews runs only once and the
     * adapter's check state is kept.
     */
    private var cachedView: View? = null

    companion object {
        @JvmStatic
        fun newInstance(canEmpty: Boolean): KnowledgeDialog {
            val args = Bundle()
            args.putBoolean("extra_type", canEmpty)
            val dialog = KnowledgeDialog()
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
        canEmpty = arguments?.getBoolean("extra_type").orDefault()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.sws_dialog_fragment_knowledge, container, false)
            initViews(cachedView!!)
        } else {
            // the cached view is reused, so detach it from its previous parent first
            (cachedView?.parent as? ViewGroup)?.removeView(cachedView)

        }

        return cachedView
    }

    private fun initViews(v: View) {
        mOkBtn = v.findViewById<Button>(R.id.sws_btn_confirm) as Button
        mResetBtn = v.findViewById<Button>(R.id.sws_btn_reset) as Button
        val searchBackBtn = v.findViewById<View>(R.id.sws_dialog_title_back);
        searchBackBtn.setVisibility(View.INVISIBLE);
        val title = v.findViewById<TextView>(R.id.sws_dialog_title) as TextView
        title.setText("知识点");
        mOkBtn.setOnClickListener(this)
        mResetBtn.setOnClickListener(this)
        v.findViewById<View>(R.id.sws_dialog_title_more).setOnClickListener(this);
        v.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        v.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(ItemDecorationLinearColor(1, context!!.resources.getColor(R.color.divider_gray)));
        // This first access creates the lazy adapter. It needs context, so it happens here rather
        // than at construction.
        v.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.replaceAll(knowledgeWrapperList)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }

    /**
     * Both adapter callbacks rewrite the confirm label, adding the check count when it is above
     * zero: three checked items give "确定(3)", and zero gives plain "确定".
     */
    val adapter: KnowledgeAdapter by lazy {
        KnowledgeAdapter(context!!, object : KnowledgeAdapterInteraction {
            override fun onKnowledgeListCheckChanged(checkedList: List<KnowledgeDataWrapper>?) {
                if (checkedList.isNullOrEmpty()) {
                    mOkBtn.text = "确定"
                } else {
                    mOkBtn.text = "确定(${checkedList!!.size})"
                }
            }

            override fun onKnowledgeCheckChanged(data: KnowledgeDataWrapper) {
                // Uses the adapter's own count, not the single item that changed, so the label
                // matches the whole selection.
                if (adapter.checkCount > 0) {
                    mOkBtn.text = "确定(${adapter.checkCount})"
                } else {
                    mOkBtn.text = "确定"
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // All clicks are ignored while the fragment has no context. Any exception thrown by a
        // branch is passed to the app's alertException instead of propagating.
        context?.let {
            try {
                when (v?.id) {
                    R.id.sws_dialog_title_more -> {
                        // Closes the dialog without calling callback.
                        this@KnowledgeDialog.dismiss()
                    }
                    R.id.sws_btn_confirm -> {
                        val list = adapter.checkedList

                        // When canEmpty is true, an empty list goes on to the callback.
                        if (!canEmpty && list.isNullOrEmpty()) {
                            (activity)?.let {
                                Toast.makeText(it, "您还未选择任何知识点！", Toast.LENGTH_SHORT).show()
                            }
                            return
                        }

                        // Unwraps each KnowledgeDataWrapper, so the listener gets only the data
                        // objects, in adapter order.
                        callback?.onKnowledgeDataSelected(list.map { it.data })
                        this@KnowledgeDialog.dismiss()
                    }
                    R.id.sws_btn_reset -> {
                        // Clears the checks but keeps the dialog open.
                        adapter.clearCheckState()
                    }
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(it, e)
            }
        }
    }
}
