/*
 * Shows a bottom-anchored dialog that lists the comments on one album photo and lets the user add
 * or delete them. The caller configures it with the chained setAlbumPhoto and, optionally,
 * inputMode before showing it. Once the view exists, it shows the presenter's cached comments or
 * starts a refresh. Sending, pull-to-refresh, load-more and long-press delete all call into
 * AlbumCmtPresenter, which answers through the AlbumPicCommentView callbacks that update the
 * adapter, refresh layout, loading dialog and error toasts. The presenter holds this view only
 * between onCreate and onDestroy.
 */
package ucux.app.activitys.album

import android.app.Dialog
import android.content.Context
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
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.util.friendlyString

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.mgr.AlertBuilder
import ucux.entity.common.album.AlbumPhoto
import ucux.entity.session.Comment
import ucux.frame.app.toast
import ucux.frame.emojiutil.EmojiUtil
import ucux.frame.emojiutil.EmojiView
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.frame.util.KeyboardUtil
import ucux.mgr.cache.AppDataCache

/**
 * <pre>
 *     desc   : 相册照片评论对话框
 * </pre>
 */

class AlbumCmtDialog : DialogFragment(), AlbumCmtPresenter.AlbumPicCommentView {

    /**
     * Keeps the current loading dialog so that showLoading can hide the previous one before it
     * creates the next.
     */
    private var loadingDialog :Dialog? = null
    private val presenter by lazy { AlbumCmtPresenter() }
    private val commentAdapter by lazy { CommentAdapter() }
    /**
     * Must be set through setAlbumPhoto before onViewCreated runs, because every presenter call
     * reads its PhotoID. Reading it while unset throws UninitializedPropertyAccessException.
     */
    private lateinit var photo:AlbumPhoto
    /**
     * Set by inputMode() and read once in onActivityCreated to decide whether the soft keyboard
     * opens with the dialog.
     */
    private var inputMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the view exists, so the presenter calls made in onViewCreated already
        // have a view to report to.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Looks the view up on each call and throws IllegalStateException before onCreateView or when
     * it returned null. Every widget lookup in this class goes through it.
     */
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_album_img_comment, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_comment).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_comment).adapter = commentAdapter
        // Refresh
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { onRefresh(it) }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadmoreListener { onLoadMore(it) }
        // Load-more stays off while the list does not fill the screen. Once
        // setLoadmoreFinished(true) marks the end, the footer follows the last item.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMoreWhenContentNotFull(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableFooterFollowWhenLoadFinished(true)

        // Cached comments are shown at once. Only when the cache is null or empty does the layout
        // auto-refresh after a 300 ms delay, which runs onRefresh.
        val cmtList = presenter.getCachedCommentList(photo.PhotoID)
        if (cmtList.isNullOrEmpty()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh(300)
        } else commentAdapter.refreshList(cmtList)

        requireView().findViewById<Button>(R.id.btn_send).setOnClickListener {
            val cmt = getCommentText()
            // The text is already trimmed, so whitespace-only input sends nothing. The field is
            // cleared before addComment is called, so the typed text is gone whatever the result.
            if (TextUtils.isEmpty(cmt)) return@setOnClickListener
            clearText()
            presenter.addComment(photo.PhotoID,photo.UID, cmt)
        }

        commentAdapter.setOnItemLongClickListener(object : BaseRecyclerAdapter.OnItemLongClickListener {
            override fun onItemLongClick(itemView: View, position: Int, itemViewType: Int) {
                val info = commentAdapter.getItem(position)
                val mgr = AppDataCache.instance()
                val uid = mgr.uid
                // Deletion is offered only when the current uid equals the comment's uid or buid.
                // Any other long press does nothing.
                if (uid == info.uid || uid == info.buid) {
                    // 显示删除评论对话框
                    showDeletePromptDialog(info.commID)
                }
            }
        })



        // Emoji
        initEmojiView()
    }

    private fun initEmojiView() {
        //初始化emojiview
        requireView().findViewById<EmojiView>(R.id.emoji_view).visibility = View.GONE
        requireView().findViewById<EmojiView>(R.id.emoji_view).setTargetEditText(requireView().findViewById(R.id.edt_cmt))

        requireView().findViewById<ImageButton>(R.id.btn_face).setOnClickListener {
            // Toggles the panel. Opening it also hides the soft keyboard, so the two are not shown
            // together.
            if (requireView().findViewById<EmojiView>(R.id.emoji_view).visibility != View.VISIBLE) {
                requireView().findViewById<EmojiView>(R.id.emoji_view).visibility = View.VISIBLE
                KeyboardUtil.hideSoftKeyboard(dialog.window)
            } else requireView().findViewById<EmojiView>(R.id.emoji_view).visibility = View.GONE
        }
    }



    /**
     * 显示删除评论提示信息
     */
    private fun showDeletePromptDialog(commID: Long) {
        // context!! throws if the fragment is no longer attached when a row is long-pressed.
        AlertBuilder.buildAlert(context!!,
                "确定删除此评论", null,
                "确定" to { dialog: SweetAlertDialog ->
                    DialogUtil.hideDialog(dialog)

                    // The row is removed from the adapter before presenter.delComment, so the list
                    // changes without waiting for the presenter.
                    commentAdapter.delComment(commID)

                    presenter.delComment(photo.PhotoID, commID)
                },
                autoShow = true
        )
    }

    private fun getCommentText(): String {
        return requireView().findViewById<EditText>(R.id.edt_cmt).text.toString().trim()
    }

    private fun clearText() {
        requireView().findViewById<EditText>(R.id.edt_cmt).setText("")
    }

    private fun onRefresh(refreshlayout: RefreshLayout) {
        presenter.getCommentList(photo.PhotoID, true)
    }

    /**
     * onRefresh passes true and onLoadMore passes false to the same presenter call. That flag is
     * the only difference between the two requests.
     */
    private fun onLoadMore(refreshlayout: RefreshLayout) {
        presenter.getCommentList(photo.PhotoID, false)
    }

    inner class CommentAdapter : BaseRecyclerAdapter<Comment, CommentAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val root = LayoutInflater.from(context).inflate(R.layout.adapter_album_photo_cmt, parent, false)
            return Holder(root)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.bindValue(data[position])
        }


        fun delComment(commID: Long) {
            // Removes only the first row with a matching commID and returns right after the
            // removal, so the loop never continues over a changed list. If no row matches, nothing
            // changes.
            data.forEachIndexed { index, item ->
                if (item.commID == commID) {
                    this.data.removeAt(index)
                    notifyItemRemoved(index)
                    return
                }
            }
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivAvatar = itemView.findViewById<View>(R.id.iv_avatar) as ImageView
            private val tvUserName = itemView.findViewById<View>(R.id.tv_user_name) as TextView
            private val tvDate = itemView.findViewById<View>(R.id.tv_date) as TextView
            private val tvComment = itemView.findViewById<View>(com.coinsight.hxw.R.id.tv_comment) as TextView

            fun bindValue(info: Comment) {
                // A null avatar URL is passed as an empty string, with placeholder_group as the
                // fallback image.
                ImageLoader.load(info.uPic ?: "", ivAvatar, R.drawable.placeholder_group)
                tvUserName.text = info.uName ?: ""
                tvDate.text = info.date.friendlyString()
                // The comment text goes through EmojiUtil.transferEmoji before it is displayed.
                tvComment.text = EmojiUtil.instances().transferEmoji(context, info.cont)
            }
        }
    }

    /**
     * The dialog and its window exist at this point, so the window styling is applied here rather
     * than in onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        // ColorDrawable(0) is fully transparent. Together with zero decor padding and a
        // MATCH_PARENT width, this lets the layout fill the bottom edge edge to edge.
        window.setBackgroundDrawable(ColorDrawable(0))
        dialog.window.setWindowAnimations(R.style.BottomToTopAnim)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        window.setGravity(Gravity.BOTTOM)
        //消除边距
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams

        // SOFT_INPUT_STATE_VISIBLE opens the keyboard when the dialog shows. ADJUST_PAN pans the
        // window so the focused field stays visible.
        if(inputMode){
            //显示软键盘并平移布局
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        // Focus is requested in both modes, but the keyboard is forced open only when inputMode is
        // set.
        requireView().findViewById<EditText>(R.id.edt_cmt).requestFocus()

    }

    /**
     * Returns this so the setup can be chained, e.g.
     * AlbumCmtDialog().setAlbumPhoto(p).inputMode().
     */
    fun setAlbumPhoto(photo: AlbumPhoto) :AlbumCmtDialog{
        this.photo = photo
        return this
    }

    fun inputMode() : AlbumCmtDialog{
        inputMode = true
        return this
    }

    /**
     * Replaces the adapter contents. When scrollToTop is true, the list jumps to the first row.
     */
    override fun refreshCommentList(commentList: List<Comment>?, scrollToTop: Boolean) {
        commentAdapter.refreshList(commentList)
        if (scrollToTop) requireView().findViewById<RecyclerView>(R.id.recycler_comment).scrollToPosition(0)
    }

    override fun notifyHasMore(hasMore: Boolean) {
        // The flag is inverted: hasMore false marks load-more as finished, so pulling up no longer
        // fires onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setLoadmoreFinished(!hasMore)
    }

    override fun showLoading(message: String?) {
        // Hiding the previous dialog first means this field never leaves an older loading dialog
        // on screen unreferenced.
        hideLoading()
        loadingDialog = AppUtil.showLoading(context, message)
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
    }

    // 0: refresh finished, 1: load more finished, otherwise both
    override fun finishRefreshLayout(finishType: Int) {
        when (finishType) {
            0 -> requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            1 -> requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
            else -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
            }
        }
    }

    override fun showError(message: String?) {
        // A null message, or a null context after the fragment is detached, shows nothing.
        message?.apply { context?.let { toast(it, this) } }
    }

    /**
     * context!! throws NullPointerException if the presenter asks while the fragment is detached.
     */
    override fun context(): Context {
        return context!!
    }
}
