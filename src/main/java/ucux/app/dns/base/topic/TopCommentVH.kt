/*
 * Binds one comment into the holder's TextView as "name:text", with a clickable span over the
 * name. NameClickSpan objects are pooled in the shared favNameSpanStack. Before rebinding, spans
 * found in the old text are pushed onto the stack, and the new span is popped from it when one is
 * available, otherwise created. Emoji conversion runs last, on the finished spannable.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.widget.TextView

import ucux.app.components.NameClickSpan
import ucux.frame.emojiutil.EmojiUtil
import ucux.frame.manager.SkinRes
import ucux.impl.TopicCommentDisplay

class TopCommentVH(ctx:Context,val parentCtx: TopicAdapterContext):RecyclerView.ViewHolder(TopCommentAdapter.createVHView(ctx)){

    fun bindData(data: TopicCommentDisplay){
       val nameTv = (itemView as? TextView) ?: return
        // hand the spans of the previous text back to the shared stack for reuse
        run{
            // editableText is null unless the view holds Editable text, and in that case no spans
            // are reclaimed.
            val textEditable = nameTv.editableText ?: return@run
            val spans = textEditable.getSpans(0, nameTv.text.length, NameClickSpan::class.java)
            if(spans != null && spans.isNotEmpty()){
                for(span in spans){
                    parentCtx.favNameSpanStack.push(span)
                }
            }
        }
        var userName = data.displayUserName ?: ""
        val sb = StringBuilder().append(userName)
        // The span covers only the name: for name "Ann" and text "hi" the string is "Ann:hi" and
        // the span runs from 0 to 3, so the colon stays unmarked.
        val end = userName.length
        var nameSpan : NameClickSpan
        if(!parentCtx.favNameSpanStack.isEmpty()){
            nameSpan = parentCtx.favNameSpanStack.pop()
            nameSpan.changeData(0,end,data.displayUid)
        }else{
            nameSpan = NameClickSpan(0,end,data.displayUid, SkinRes.getThemeTextColor(nameTv.context))
        }
        val userNameSb = sb.append(":").append(data.displayText)

        val builder = SpannableStringBuilder(userNameSb.toString())
        builder.setSpan(nameSpan,nameSpan.startIndex,nameSpan.endIndex,0)
        nameTv.text = EmojiUtil.instances().transferEmoji(nameTv.context, builder)
    }
}
