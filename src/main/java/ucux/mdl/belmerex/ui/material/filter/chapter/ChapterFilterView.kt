/*
 * A white filter panel where the user checks textbook chapters, with reset and confirm buttons and
 * a textbook list overlay opened on demand. The chapter panel asks, through
 * BookChapterUnionContentInteraction, for the textbook list to be shown. Picking a row in
 * bookAdapter passes that TextBook back to the chapter panel and hides the overlay. The grade and
 * subject ids come from the ChapterFilterInteraction host, which also receives the checked
 * chapters on confirm. If no host is set, the ids go through orDefault and confirm reports
 * nothing.
 */
package ucux.mdl.belmerex.ui.material.filter.chapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import halo.common.util.orDefault

import ucux.core.app.CoreApp
import ucux.frame.app.showExceptionMsg
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.chapter.book.TextBookAdapter
import ucux.mdl.belmerex.ui.share.chapter.book.view.TextBookListInteraction
import ucux.mdl.belmerex.ui.share.chapter.book.view.TextBookListPresenterView
import ucux.mdl.belmerex.ui.share.chapter.union.view.BookChapterUnionContentInteraction
import ucux.mdl.belmerex.ui.share.chapter.union.view.BookChapterUnionPresenterView
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM
import ucux.mdl.belmerex.viewmodel.common.TextBook

class ChapterFilterView : FrameLayout, View.OnClickListener,BookChapterUnionContentInteraction
, TextBookListInteraction{
    // Holds the result of inflate with this view as root and attachToRoot true, which is the root
    // itself.
    private val realContentView: View

    // Container of the chapter panel; visible from construction.
    private var bookChapterLayout: View

    // Textbook list overlay; starts GONE and is toggled by showBookView and hideBookView.
    private var bookLayout: View

    private var bookChapterView: BookChapterUnionPresenterView

    private lateinit var resetBtn:TextView
    private lateinit var confirmBtn:TextView
    private var mInteraction: ChapterFilterInteraction? = null
    // Last preselected chapters; they are pushed into bookChapterAdapter every time they are set.
    private var mSelectChapterList:List<ChapterNodeVM>?=null
    // Inflates the panel into this frame and shows the chapter part with the book overlay hidden.
    // It wires the reset, confirm and title back buttons to onClick. Each setAdapter call reads
    // its lazy adapter, so both adapters are created here.
    constructor(context: Context?) : super(context) {
        realContentView = (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_layout_filter_view_book_chapter, this, true)
        setBackgroundResource(R.color.white)
        bookChapterLayout = findViewById(R.id.bookChapterLayout)
        bookChapterLayout.visibility = View.VISIBLE
        bookChapterView = findViewById(R.id.bookChapterView)

        resetBtn = findViewById(R.id.sws_btn_reset)
        resetBtn.setOnClickListener(this)
        confirmBtn = findViewById(R.id.sws_btn_confirm)
        confirmBtn.setOnClickListener(this)
        bookChapterView.setBookChapterUnionContentInteraction(this)
                .setAdapter(bookChapterAdapter)

        bookLayout = findViewById(R.id.bookLayout)
        bookLayout.visibility = View.GONE
        bookView = findViewById(R.id.bookView)

        findViewById<View>(R.id.sws_dialog_title_more).visibility = View.GONE
        findViewById<View>(R.id.sws_dialog_title_back).setOnClickListener(this)
        findViewById<TextView>(R.id.sws_dialog_title).text = "选择教材"
        bookView.setTextBookListInteraction(this)
                .setAdapter(bookAdapter)
    }

    // Same setup as the Context-only constructor, for inflation from XML attributes.
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        realContentView = (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_layout_filter_view_book_chapter, this, true)
        setBackgroundResource(R.color.white)
        bookChapterLayout = findViewById(R.id.bookChapterLayout)
        bookChapterLayout.visibility = View.VISIBLE
        bookChapterView = findViewById(R.id.bookChapterView)

        resetBtn = findViewById(R.id.sws_btn_reset)
        resetBtn.setOnClickListener(this)
        confirmBtn = findViewById(R.id.sws_btn_confirm)
        confirmBtn.setOnClickListener(this)
        bookChapterView.setBookChapterUnionContentInteraction(this)
                .setAdapter(bookChapterAdapter)

        bookLayout = findViewById(R.id.bookLayout)
        bookLayout.visibility = View.GONE
        bookView = findViewById(R.id.bookView)

        findViewById<View>(R.id.sws_dialog_title_more).visibility = View.GONE
        findViewById<View>(R.id.sws_dialog_title_back).setOnClickListener(this)
        findViewById<TextView>(R.id.sws_dialog_title).text = "选择教材"
        bookView.setTextBookListInteraction(this)
                .setAdapter(bookAdapter)
    }

    // Same setup with a default style attribute; only the order of the visibility and background
    // calls differs.
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        realContentView = (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_layout_filter_view_book_chapter, this, true)
        bookChapterLayout = findViewById(R.id.bookChapterLayout)
        bookChapterLayout.visibility = View.VISIBLE
        setBackgroundResource(R.color.white)
        bookLayout = findViewById(R.id.bookLayout)
        bookLayout.visibility = View.GONE
        bookChapterView = findViewById(R.id.bookChapterView)

        resetBtn = findViewById(R.id.sws_btn_reset)
        resetBtn.setOnClickListener(this)
        confirmBtn = findViewById(R.id.sws_btn_confirm)
        confirmBtn.setOnClickListener(this)
        bookChapterView.setBookChapterUnionContentInteraction(this)
                .setAdapter(bookChapterAdapter)

        bookView = findViewById(R.id.bookView)

        findViewById<View>(R.id.sws_dialog_title_more).visibility = View.GONE
        findViewById<View>(R.id.sws_dialog_title_back).setOnClickListener(this)
        findViewById<TextView>(R.id.sws_dialog_title).text = "选择教材"
        bookView.setTextBookListInteraction(this)
                .setAdapter(bookAdapter)
    }

    // Replacing the selection, including with null, immediately re-marks the chapter adapter's
    // checks.
    fun setSelectChapterDataList(dataList:List<ChapterNodeVM>?){
        mSelectChapterList = dataList
        updateChapterAdapterSelectState()
    }
    private fun updateChapterAdapterSelectState(){
        bookChapterAdapter.updateSelectState(mSelectChapterList)
    }

    // The selection is applied before the chapter panel starts loading, so loaded rows can show
    // it; the default argument null passes no preselection.
    fun startRequestData(dataList:List<ChapterNodeVM>?=null){
        setSelectChapterDataList(dataList)
        bookChapterView.startRequestData()
    }

    fun setChapterFilterInteraction(interaction:ChapterFilterInteraction){
        this.mInteraction = interaction
    }

    /*
    |教材选择
     */
    private lateinit var bookView: TextBookListPresenterView
    // Row click handler: it maps the clicked view to its adapter position, forwards that book to
    // the chapter panel, then closes the overlay. Any exception, for example from the lookup, is
    // shown through alertException instead of propagating.
    internal val bookAdapter: TextBookAdapter by lazy {
        TextBookAdapter(context){
            try{
                val pos = bookView.recyclerView.getChildAdapterPosition(it)
                onTextBookListResult(bookAdapter.getItem(pos))
                hideBookView()
            }catch (e:Exception){
                CoreApp.instance().funcDelegate.alertException(context, e)
            }
        }
    }
    // Guards the textbook request so it runs once per successful load. It is set on the first
    // showBookView and cleared on error so the next show retries.
    private var isBookViewLoadData:Boolean = false

    // Delegates to the host; with no host, the null result is resolved by orDefault.
    override fun getUnionSubjectId(): Long {
        return mInteraction?.getUnionSubjectId().orDefault()
    }

    override fun getUnionGradeId(): Long {
        return mInteraction?.getUnionGradeId().orDefault()
    }

    /*
    内部章节选择逻辑
     */
    override fun showTextBookListInteraction() {
        showBookView()
    }

    // Shows the error message when one is given. In every case it resets the load flag so opening
    // the overlay requests again.
    override fun renderRequestTextBookListError(e: Throwable?) {
        if(e != null){
            e.showExceptionMsg(context)
        }
        isBookViewLoadData = false
    }

    // Hands the chosen textbook to the chapter panel; the overlay is not closed here.
    internal fun onTextBookListResult(data: TextBook) {
        bookChapterView.onTextBookSelectResult(data)
    }

    // Back closes only the overlay, reset clears every check, and confirm sends the adapter's
    // current checked list to the host. Errors from any branch are alerted instead of thrown.
    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.sws_dialog_title_back->{
                    hideBookView()
                }
                R.id.sws_btn_reset->{
                    bookChapterAdapter.clearCheckState()
                }
                R.id.sws_btn_confirm->{
                    mInteraction?.onChapterFilterResult(bookChapterAdapter.getCheckedList())
                }
            }
        }catch (e:Exception){
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }
    // With a count above zero the label carries it in parentheses, for example 3 gives 确定(3). Zero
    // or less shows the bare label.
    internal fun updateConfirmButtonState(count:Int){
        if (count > 0){
            confirmBtn.setText("确定(${count})")
        } else {
            confirmBtn.setText("确定")
        }
    }

    // The callback fires on check changes and recounts the checked list to refresh the confirm
    // label. For example, two checked chapters show 确定(2).
    internal val bookChapterAdapter: ChapterSelectAdapter by lazy {
        ChapterSelectAdapter(context, {
            try {
                val size = bookChapterAdapter.getCheckedList().size
                updateConfirmButtonState(size)
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(context, e)
            }
        })
    }


    // Shows the overlay every time but starts the textbook request only while no load is recorded.
    fun showBookView() {
        bookLayout.visibility = View.VISIBLE
        if (!isBookViewLoadData) {
            isBookViewLoadData = true
            bookView.startRequest()
        }
    }

    fun hideBookView() {
        bookLayout.visibility = View.GONE
    }

    // Forwards the visibility change to both the chapter panel and the textbook list.
    fun onHiddenChanged(hidden:Boolean){
        bookChapterView.onHiddenChanged(hidden)
        bookView.onHiddenChanged(hidden)
    }
}
