/*
 * Shows a textbook list inside a host container, lets the user pick one entry, and passes it to
 * the host activity. showFragment adds the fragment by tag with an immediate commit, then shows it
 * in a second transaction that goes on the back stack under the same tag. Closing pops that entry,
 * which undoes only the show, so the fragment stays added but hidden and can be reused. The
 * presenter view loads the list, and its interaction reference is set in initViews and
 * onViewCreated, then cleared in onDestroyView.
 */
package ucux.mdl.belmerex.ui.share.chapter.book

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
import ucux.frame.activity.base.BaseView
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.chapter.book.view.TextBookListPresenterView
import ucux.mdl.belmerex.viewmodel.common.TextBook

class TextBookListFragment : UxFragment(), BaseView, View.OnClickListener {

    /**
     * Set only when the attaching context implements the interface, and reset to null on detach,
     * so every call through it is null-safe.
     */
    private var mInteraction: TextBookListFragmentInteraction? = null
    private lateinit var mPresenterView: TextBookListPresenterView

    override fun onAttach(ctx: Context?) {
        super.onAttach(ctx)
        if (ctx is TextBookListFragmentInteraction) {
            mInteraction = ctx
        }
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    /**
     * Built on first use, from initViews, so context!! relies on the fragment being attached by
     * then.
     */
    private val adapter: TextBookAdapter by lazy {
        TextBookAdapter(context!!) {
            context?.apply {
                try {
                    // Turns the clicked item view into its adapter position, then into the
                    // TextBook at that position.
                    val idx = mPresenterView.recyclerView.getChildAdapterPosition(it)
                    // Any failure here, such as a position with no item, is caught below and
                    // shown as an alert.
                    val data = adapter.getItem(idx)
                    mInteraction?.onTextBookListResult(data)
                    // The host gets the result before the list hides itself.
                    hideSelf()
                } catch (ex: Exception) {
                    CoreApp.instance().funcDelegate.alertException(this, ex)
                }
            }
        }
    }

    override fun onCreateContentView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_text_book_list, container, false)
    }

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.sws_dialog_title_back)?.apply {
            setOnClickListener(this@TextBookListFragment)
        }
        view.findViewById<View>(R.id.sws_dialog_title_more)?.apply {
            setOnClickListener(this@TextBookListFragment)
        }
        (view.findViewById<View>(R.id.sws_dialog_title) as? TextView)?.apply {
            text = "教材章节"
        }

        // Lateinit: onViewCreated, onDestroyView and onHiddenChanged all read it, so they depend
        // on initViews having set it first.
        mPresenterView = view.findViewById<View>(R.id.presenterView) as TextBookListPresenterView
        mPresenterView.setTextBookListInteraction(mInteraction)
                .setAdapter(adapter)
        // Called after the adapter is attached, so loaded data has a place to go.
        mPresenterView.startRequest()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenterView.setTextBookListInteraction(mInteraction)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the interaction reference, so the presenter view does not keep the host while no
        // view exists.
        mPresenterView.setTextBookListInteraction(null)
    }

    override fun onClick(v: View?) {
        context?.apply {
            try {
                val id = v?.id
                if (id == R.id.sws_dialog_title_back) {
                    hideSelf()
                } else if (id == R.id.sws_dialog_title_more) {
                    hideSelf()
                    mInteraction?.onTextBookListCloseClick()
                }
            } catch (ex: Exception) {
                CoreApp.instance().funcDelegate.alertException(this, ex)
            }
        }
    }

    fun hideSelf() {
        // fragmentManager!! requires the fragment to still be attached.
        hideFragment(fragmentManager!!)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Any throwable is ignored, including one raised when mPresenterView has not been set yet.
        try {
            mPresenterView.onHiddenChanged(hidden)
        } catch (ignore: Throwable) {
        }
    }

    companion object {

        /**
         * Serves as both the fragment tag and the back stack entry name.
         */
        private const val _FRAGMENT_TAG_BOOK_LIST = "book_list_fragment"

        /**
         * Pops the shown entry and any entries above it, which reverses the show and leaves the
         * fragment hidden.
         */
        @JvmStatic
        fun hideFragment(fm: FragmentManager) {
            // 1 == FragmentManager.POP_BACK_STACK_INCLUSIVE
            fm.popBackStack(_FRAGMENT_TAG_BOOK_LIST, 1)
        }

        /**
         * @param fm FragmentManager
         * @param containerViewId container Id
         * @return 是否执行了显示（已显示时返回false）
         */
        @JvmStatic
        fun showFragment(ctx: Context, fm: FragmentManager, @IdRes containerViewId: Int): Boolean {
            // A fragment already registered under the tag is reused instead of being created
            // again.
            val fragment = fm.findFragmentByTag(_FRAGMENT_TAG_BOOK_LIST)
            if (fragment is TextBookListFragment) {
                if (!fragment.isHidden) {
                    return false
                }
                val transaction = fm.beginTransaction()
                if (!fragment.isAdded) {
                    // The add is committed right away and kept off the back stack, so a later pop
                    // reverses only the show.
                    transaction.add(containerViewId, fragment, _FRAGMENT_TAG_BOOK_LIST).commitNow()
                    fm.beginTransaction()
                            .show(fragment)
                            .addToBackStack(_FRAGMENT_TAG_BOOK_LIST)
                            .commit()
                } else {
                    transaction.show(fragment)
                            .addToBackStack(_FRAGMENT_TAG_BOOK_LIST)
                            .commit()
                }
            } else {
                val transaction = fm.beginTransaction()
                // Created with no arguments, and added and then shown in the same two steps as
                // above.
                val newFragment = Fragment.instantiate(ctx, TextBookListFragment::class.java.name, null)
                transaction.add(containerViewId, newFragment, _FRAGMENT_TAG_BOOK_LIST).commitNow()

                fm.beginTransaction()
                        .show(newFragment)
                        .addToBackStack(_FRAGMENT_TAG_BOOK_LIST)
                        .commit()
            }
            return true
        }
    }
}
