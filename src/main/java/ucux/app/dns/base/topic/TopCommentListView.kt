/*
 * A vertical RecyclerView for a topic's comments. The constructor only sets the layout manager.
 * attach must run before bindData or clearData, because it initialises the lateinit adapter they
 * use; calling them earlier throws UninitializedPropertyAccessException. attach also installs the
 * recycled-view pool held by the shared context.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

import ucux.impl.TopicCommentDisplay

class TopCommentListView : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val hl = LinearLayoutManager(context)
        hl.setRecycleChildrenOnDetach(true)
        layoutManager = hl

    }

    lateinit var parentCtx: TopicAdapterContext
    lateinit var mAdapter: TopCommentAdapter

    fun attach(parentCtx: TopicAdapterContext){
        this.parentCtx = parentCtx
        setRecycledViewPool(this@TopCommentListView.parentCtx.viewPool)
        mAdapter = TopCommentAdapter(context,parentCtx)
        adapter = mAdapter
    }

    fun bindData(datas:List<TopicCommentDisplay>?){
        // A null list clears the rows, and any other list, even an empty one, replaces them all.
        if(datas==null){
            clearData()
        }else{
            mAdapter.replaceAll(datas)
        }
    }

    fun clearData(){
        mAdapter.clear()
    }
}
