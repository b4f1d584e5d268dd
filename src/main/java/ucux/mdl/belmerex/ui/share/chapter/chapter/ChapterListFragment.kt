/*
 * Shows a selectable chapter list for one book and reports the checked chapters to its host. The
 * book id and name arrive through the arguments Bundle built by newArgs. initViews wires the
 * buttons, hands the adapter and book name to the chapter view, then requests that book's chapters
 * through the presenter. Checking chapters updates the confirm button count, reset clears the
 * checks, and confirm or the title button calls back to a host that implements
 * ChapterListFragmentInteraction. requestRefresh reloads only when the book id changes.
 */
package ucux.mdl.belmerex.ui.share.chapter.chapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import halo.common.util.orDefault

import ucux.core.app.CoreApp
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.material.filter.chapter.ChapterSelectAdapter

class ChapterListFragment : UxFragment(), View.OnClickListener {

    // Refreshes the confirm button count whenever the checked chapters change
    private val bookChapterAdapter: ChapterSelectAdapter by lazy { ChapterSelectAdapter(context!!, {_ ->
        context?.run {
            try {
                // Runs on each check change, so the label follows the adapter's current checked
                // count.
                updateConfirmButtonState(bookChapterAdapter.getCheckedList().size)
            }catch (e: Exception){
                CoreApp.instance().funcDelegate.alertException(this@run, e)
            }
        }
    }) }


    private var mBookId : Long = 0
    /**
     * Lazy so the presenter is built on the first request, after initViews has assigned
     * mChapterView; touching it earlier would hit the uninitialized lateinit.
     */
    private val mPresenter: ChapterPresenter by lazy { ChapterPresenter(mChapterView) }
    private var mInteraction: ChapterListFragmentInteraction? = null

    private lateinit var mResetBtn : TextView
    private lateinit var mConfirmBtn : TextView
    private lateinit var mChapterView: ChapterListView

    companion object {
        @JvmStatic
        fun newArgs(bookId: Long, bookName: String) = Bundle().apply {
            putLong("extra_data", bookId)
            putString("extra_string", bookName)
        }
        @JvmStatic
        fun newInstance(bookId: Long, bookName: String) = ChapterListFragment().apply { arguments = newArgs(bookId, bookName) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBookId = arguments?.getLong("extra_data").orDefault()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host gets callbacks only if the attached context implements the interaction;
        // otherwise close and confirm clicks reach no one.
        if (context!= null && context is ChapterListFragmentInteraction){
            mInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    internal fun updateConfirmButtonState(count : Int){
        // For example, 3 checked chapters show the count in parentheses, while 0 shows the bare
        // label.
        if (count > 0){
            mConfirmBtn.text = "确定($count)"
        }else{
            mConfirmBtn.text = "确定"
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_chapter_select, container, false)
    }

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.sws_dialog_title_back).visibility = View.GONE
        view.findViewById<TextView>(R.id.sws_dialog_title).text = "目录"
        view.findViewById<View>(R.id.sws_dialog_title_more).setOnClickListener(this)
        mResetBtn = view.findViewById(R.id.sws_btn_reset)
        mConfirmBtn = view.findViewById(R.id.sws_btn_confirm)
        mResetBtn.setOnClickListener(this)
        mConfirmBtn.setOnClickListener(this)
        mChapterView = view.findViewById<ChapterListView>(R.id.chapterView)
        mChapterView.setAdapter(bookChapterAdapter)
        mChapterView.setBookText(arguments?.getString("extra_string") ?: "")

        // Must follow setAdapter and the assignment of mChapterView, since the presenter is bound
        // to that view.
        requestChapterListImpl(mBookId)
    }

    fun requestRefresh(bookId : Long, bookName: String){
        try {
            // The same book id skips reloading; a new id updates the label and fetches that book's
            // chapters.
            if (mBookId != bookId) {
                mBookId = bookId
                mChapterView.setBookText(bookName)
                requestChapterListImpl(bookId)
            }
        }catch (e : Throwable){
            // Errors, such as a call before initViews has set the view, are printed rather than
            // raised; mBookId is already updated by then.
            e.printStackTrace()
        }
    }

    private fun requestChapterListImpl(bookId: Long){
        // Registers the returned subscription with subsDelegate instead of holding it here.
        subsDelegate.addSubscription(mPresenter.getChapterList(bookId))
    }

    override fun onClick(v: View?) {
        context?.run {
            try {
                when (v?.id) {
                    R.id.sws_dialog_title_more -> {
                        mInteraction?.onChapterListFragmentCloseClick()
                    }
                    R.id.sws_btn_reset -> {
                        bookChapterAdapter.clearCheckState()
                    }

                    R.id.sws_btn_confirm -> {
                        // Passes the adapter's checked list; the host decides what to do with it.
                        mInteraction?.onChapterListSelect(bookChapterAdapter.getCheckedList())
                    }

                    else -> {}
                }
            }catch (e : Exception){
                CoreApp.instance().funcDelegate.alertException(this@run, e)
            }
        }
    }
}
