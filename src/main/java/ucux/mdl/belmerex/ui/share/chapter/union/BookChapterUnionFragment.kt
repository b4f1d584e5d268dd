/*
 * Picks a chapter from a textbook inside a host activity, shown and hidden as a back-stack entry
 * through the companion's showFragment and hideFragment. The host is found by casting the context
 * in onAttach. initViews wires the presenter view to that host and to a ChapterAdapter, then
 * starts loading. A leaf click reports the presenter view's current book id and name, plus the
 * chapter, back to the host and then pops the fragment. Clicking either title button only pops it.
 */
package ucux.mdl.belmerex.ui.share.chapter.union

import android.content.Context
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ucux.core.app.CoreApp
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.chapter.share.ChapterAdapter
import ucux.mdl.belmerex.ui.share.chapter.union.view.BookChapterUnionPresenterView
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM
import ucux.mdl.belmerex.viewmodel.common.TextBook

/**
 * 教材章节选择：先取当前年级学科的默认教材及其章节，可换教材；点选一个末级章节后交给宿主并关闭
 */
class BookChapterUnionFragment : UxFragment(), View.OnClickListener {

    /**
     * Null when the host context does not implement the interface; results are then dropped, but
     * picking a chapter still closes the fragment.
     */
    private var mInteraction: BookChapterUnionFragmentInteraction? = null
    /**
     * Assigned in initViews; onHiddenChanged swallows any throwable, including an access to it
     * before that point.
     */
    private lateinit var mPresenterView: BookChapterUnionPresenterView

    /**
     * The lazy body runs on first use in initViews, when the fragment is attached and context!! is
     * non-null.
     */
    private val adapter: ChapterAdapter by lazy { ChapterAdapter(context!!, ::onChapterLeafClick) }

    override fun onAttach(ctx: Context?) {
        super.onAttach(ctx)
        mInteraction = ctx as? BookChapterUnionFragmentInteraction
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.sws_fragment_book_chapter_union, container, false)

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.sws_dialog_title_back)?.setOnClickListener(this)
        view.findViewById<View>(R.id.sws_dialog_title_more)?.setOnClickListener(this)
        (view.findViewById<View>(R.id.sws_dialog_title) as? TextView)?.text = "教材章节"

        mPresenterView = view.findViewById<View>(R.id.presenterView) as BookChapterUnionPresenterView
        // The host interaction and the adapter are given to the presenter view before
        // startRequestData is called.
        mPresenterView.setBookChapterUnionContentInteraction(mInteraction)
                .setAdapter(adapter)
        mPresenterView.startRequestData()
    }

    private fun onChapterLeafClick(leaf: ChapterNodeVM) {
        // Runs only while the fragment has a context; after detachment a late leaf click is
        // ignored.
        context?.apply {
            try {
                // The book id and name are read from the presenter view at click time, so they
                // reflect any textbook switched in through onTextBookSelectResult.
                mInteraction?.onTextBookChapterUnionResult(mPresenterView.bookId,
                        mPresenterView.bookText.text.toString(), leaf.data)
                // A null fragmentManager makes the !! throw; the catch below then shows the
                // exception through the context instead of crashing.
                hideFragment(fragmentManager!!)
            } catch (ex: Exception) {
                CoreApp.instance().funcDelegate.alertException(this, ex)
            }
        }
    }

    /**
     * The book picked in the textbook list replaces the current one and loads its chapters.
     */
    fun onTextBookSelectResult(data: TextBook) {
        mPresenterView.onTextBookSelectResult(data)
    }

    override fun onClick(v: View?) {
        context?.apply {
            try {
                when (v?.id) {
                    // Both title buttons just close the picker; neither returns a result to the
                    // host.
                    R.id.sws_dialog_title_back, R.id.sws_dialog_title_more -> hideFragment(fragmentManager!!)
                }
            } catch (ex: Exception) {
                CoreApp.instance().funcDelegate.alertException(this, ex)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        try {
            mPresenterView.onHiddenChanged(hidden)
        } catch (ignore: Throwable) {
        }
    }

    companion object {

        private const val _FRAGMENT_TAG = "book_chapter_union_fragment"

        @JvmStatic
        fun hideFragment(fm: FragmentManager) {
            // Pops every entry up to and including the one named by the tag. Only the show
            // transaction was put on the back stack, so popping it hides the fragment but leaves
            // it added for the next showFragment.
            fm.popBackStack(_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        /**
         * @return 是否执行了显示（已显示时返回false）
         */
        @JvmStatic
        fun showFragment(ctx: Context, fm: FragmentManager, @IdRes containerViewId: Int): Boolean {
            // Example of three calls. First, nothing is tagged: a new instance is added, shown,
            // and true is returned. Second, while it is visible: false. Third, after hideFragment:
            // the added but hidden instance is shown again, and true is returned.
            var fragment = fm.findFragmentByTag(_FRAGMENT_TAG)
            if (fragment is BookChapterUnionFragment) {
                if (fragment.isAdded && !fragment.isHidden) return false
            } else {
                fragment = Fragment.instantiate(ctx, BookChapterUnionFragment::class.java.name, null)
            }
            if (!fragment!!.isAdded) {
                // commitNow adds the fragment synchronously, so it is already added when the
                // separate show transaction below runs.
                fm.beginTransaction().add(containerViewId, fragment, _FRAGMENT_TAG).commitNow()
            }
            // Only this show is recorded under the tag; back navigation or hideFragment reverses
            // just the show.
            fm.beginTransaction()
                    .show(fragment)
                    .addToBackStack(_FRAGMENT_TAG)
                    .commit()
            return true
        }
    }
}
