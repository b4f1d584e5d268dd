/*
 * Fragment that builds a full-screen stack in code: the content list, an empty-message text and a
 * centred spinner. It then asks its host Activity for an Observable of content. The host must
 * implement Interaction, and the data tag from the arguments selects what is loaded. The request
 * runs on the io scheduler and its result or error is handled on the main thread. The subscription
 * is kept in disposable, so it is cancelled on reload and when the view is destroyed.
 */
package ucux.app.info.detail.edit

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import ucux.app.dns.base.topic.ListContentView
import ucux.core.getFriendlyMessage
import ucux.entity.content.BaseContent

/**
 * 显示一份作业内容（学生提交的作业或老师的批改）；内容由所在的 Activity 按数据标签提供，
 * 没有内容时显示参数中的提示文字
 */
class HomeworkViewFragment : Fragment() {

    /**
     * Implemented by the host Activity; dataTag is the ARG_DATA_TAG value, or empty when none was
     * given.
     */
    interface Interaction {
        fun createContentTask(dataTag: String): Observable<BaseContent>
    }

    companion object {
        private const val ARG_EMPTY_TEXT = "ARG_EMPTY_TEXT"
        private const val ARG_DATA_TAG = "ARG_DATA_TAG"

        /**
         * Builds the arguments that loadContent reads back for the tag and the empty-state text.
         */
        fun newArgument(emptyText: String, dataTag: String): Bundle {
            val args = Bundle()
            args.putString(ARG_EMPTY_TEXT, emptyText)
            args.putString(ARG_DATA_TAG, dataTag)
            return args
        }
    }

    private lateinit var contentView: ListContentView
    private lateinit var emptyView: TextView
    private lateinit var loadingView: ProgressBar
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val root = FrameLayout(ctx)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        contentView = ListContentView(ctx)
        contentView.shouldInterceptTouchEvent = false
        root.addView(contentView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        emptyView = TextView(ctx)
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        emptyView.gravity = Gravity.CENTER
        // The empty text stays hidden until an error, while the spinner starts visible so the
        // first frame shows loading.
        emptyView.visibility = View.GONE
        root.addView(emptyView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        loadingView = ProgressBar(ctx)
        root.addView(loadingView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts here, after all three views exist, since the callbacks touch them.
        loadContent()
    }

    private fun loadContent() {
        // A host without Interaction gets no request, and the spinner keeps showing.
        val interaction = activity as? Interaction ?: return
        val dataTag = arguments?.getString(ARG_DATA_TAG) ?: ""
        // Any earlier request is cancelled so its late reply cannot overwrite the new one.
        disposable?.dispose()
        loadingView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        disposable = interaction.createContentTask(dataTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ content ->
                    loadingView.visibility = View.GONE
                    // Success hides the spinner and binds the full content, and the empty text
                    // stays hidden.
                    contentView.bindDataFullValue(content)
                }, { e ->
                    loadingView.visibility = View.GONE
                    // Clears any content shown before the failure.
                    contentView.bindData(null)
                    emptyView.visibility = View.VISIBLE
                    // A request that returns no data ends with a null-value error: the empty hint is
                    // shown then; any other failure shows its message.
                    emptyView.text = if (e is NullPointerException)
                        arguments?.getString(ARG_EMPTY_TEXT) ?: ""
                    else
                        getFriendlyMessage(e)
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops callbacks from touching views that no longer exist once the view is
        // torn down.
        disposable?.dispose()
        disposable = null
    }
}
