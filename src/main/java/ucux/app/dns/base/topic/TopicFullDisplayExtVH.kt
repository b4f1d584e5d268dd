/*
 * Extends the thumbnail topic row into a full display: each constructor inflates a bottom stub,
 * finds the floor label, the praise line and the top-comment list, and attaches that list to the
 * shared adapter context before any bind. On each bind the parent bind runs first, then the floor
 * number is written, the praise line is rebuilt from up to five names as clickable spans, and the
 * top comments go to the list. Name spans are meant to be recycled through a stack held by the
 * adapter context, which all rows share.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import java.util.ArrayList

import ucux.app.R
import ucux.app.components.NameClickSpan
import ucux.entity.content.BaseContent
import ucux.frame.manager.SkinRes
import ucux.model.sns.TopicDisplay

class TopicFullDisplayExtVH : TopicThumbDisplayVH {
    lateinit var extStub: ViewStub
    lateinit var floorText: TextView
    lateinit var favText: TextView
    lateinit var commentListView: TopCommentListView
    /**
     * Kept so later binds can reach the shared name-span stack.
     */
    lateinit var adapterContext: TopicAdapterContext
    constructor(ctx: Context, parent: ViewGroup?, adapterContext: TopicAdapterContext, itemCtx: TopicAdapterItemContext) : super(ctx, parent, adapterContext, itemCtx) {
        itemView?.let {
            extStub = it.findViewById(R.id.bottom_viewstub) as ViewStub
            // Inflating before the lookups lets findViewById reach views that the stub's layout
            // adds.
            extStub.inflate()
            floorText = itemView.findViewById(R.id.index_text) as TextView
            floorText.visibility = View.VISIBLE
            favText = itemView.findViewById(R.id.zaned_text) as TextView
            // Needed for the clickable name spans in the praise line to react to taps.
            favText.movementMethod = LinkMovementMethod.getInstance()
            commentListView = itemView.findViewById(R.id.commentList) as TopCommentListView
        }
        this.adapterContext = adapterContext
        commentListView.attach(adapterContext)
    }

    constructor(itemView: View, adapterContext: TopicAdapterContext, itemCtx: TopicAdapterItemContext) : super(itemView, adapterContext, itemCtx) {
        this.itemView?.let {
            extStub = it.findViewById(R.id.bottom_viewstub) as ViewStub
            extStub.inflate()
            floorText = it.findViewById(R.id.index_text) as TextView
            floorText.visibility = View.VISIBLE
            favText = it.findViewById(R.id.zaned_text) as TextView
            favText.movementMethod = LinkMovementMethod.getInstance()
            commentListView = it.findViewById(R.id.commentList) as TopCommentListView
        }
        this.adapterContext = adapterContext
        commentListView.attach(adapterContext)
    }

    override fun bindData(data: TopicDisplay) {
        super.bindData(data)
        // A floorNo of 3 shows as "3楼".
        floorText.text = "${data.floorNo.toString()}楼"
        renderFavText(favText, data)
        commentListView.bindData(data.top5Comment)
    }

    override fun bindRealContent(content:BaseContent){
        // Overrides the parent so the content view gets its full-value binding.
        listContentView.bindDataFullValue(content)
    }

    override fun updateForFavClick(data: TopicDisplay) {
        mItemCtx.updateForFavClick(data, true)
    }

    private fun renderFavText(zanedText: TextView, data: TopicDisplay) {
        // Return spans from the previous binding to the shared stack for reuse
        if (zanedText.editableText != null) {
            // Collects every NameClickSpan over the whole current text so it can be detached and
            // pushed for reuse.
            val spanArray = zanedText.editableText.getSpans(0, zanedText.text.length, NameClickSpan::class.java)
            if (spanArray.isNotEmpty()) {
                for (span in spanArray) {
                    zanedText.editableText.removeSpan(span)
                    adapterContext.favNameSpanStack.push(span)
                }
            }
        }
        val nameList = data.top5Praises
        if (nameList == null || nameList.isEmpty()) {
            // No praises hides the praise line entirely.
            zanedText.visibility = View.GONE
        } else {
            zanedText.visibility = View.VISIBLE
            var favNames = ""
            val spanList = ArrayList<NameClickSpan>(nameList.size)
            var start = 0
            var name: String
            var span: NameClickSpan
            var i = 0
            // At most five names are shown, whatever the list size.
            val l = Math.min(5, nameList.size)
            while (i < l) {
                // The inner loop consumes every index below l, so the outer loop body runs only
                // once.
                do {
                    val favName = nameList[i++]
                    name = when {
                        // Only the last entry of the whole list drops the "、" separator, so with
                        // seven names the fifth shown still ends in "、".
                        i - 1 == nameList.size - 1 -> favName.uName
                        else -> favName.uName.plus("、")
                    }
                    when {
                        !adapterContext.favNameSpanStack.empty() -> {
                            span = adapterContext.favNameSpanStack.pop()
                            // A reused span gets a new range and uid; for "A、" then "Bob" the
                            // ranges become 0–2 and 2–5.
                            span.changeData(start, start + name.length, favName.uid)
                            start += name.length
                        }
                        else -> {
                            // When the stack is empty, a new span is created in the theme text
                            // colour.
                            span = NameClickSpan(start, start + name.length, favName.uid, SkinRes.getThemeTextColor(zanedText.context))
                            start += name.length
                        }
                    }
                    spanList.add(span)
                    favNames = favNames.plus(name)
                } while (i < l)
            }
            val spannable = SpannableStringBuilder(favNames)
            for (thisSpan in spanList) {
                // Each span covers exactly its own name text, separator included.
                spannable.setSpan(thisSpan, thisSpan.startIndex, thisSpan.endIndex, 0)
            }
            // A favCnt of 12 appends "等12人觉得很赞." after the names; 5 or fewer append only "觉得很赞.".
            if (data.favCnt > 5) {
                spannable.append("等")
                spannable.append(data.favCnt.toString())
                spannable.append("人觉得很赞.")
            } else {
                spannable.append("觉得很赞.")
            }
            // The SPANNABLE buffer type keeps the name spans attached to the displayed text.
            zanedText.setText(spannable, TextView.BufferType.SPANNABLE)
        }
    }
}
