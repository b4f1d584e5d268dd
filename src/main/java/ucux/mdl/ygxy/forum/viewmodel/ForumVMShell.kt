/*
 * Adapts a Forum model to ForumVM by passing most properties straight through to the wrapped
 * object, so those reads reflect its current fields. The parsed content is built once, on first
 * access, through getRealContent. The image list and description are derived lazily from that same
 * cached content. The reply-count and follow setters write back into the Forum itself.
 */
package ucux.mdl.ygxy.forum.viewmodel

import halo.common.util.friendlyString
import ucux.entity.content.BaseContent
import ucux.entity.content.ErrorContent
import ucux.entity.content.GridImageContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ListContent
import ucux.entity.content.TextContent
import ucux.mdl.ygxy.forum.model.Forum

class ForumVMShell(val data: Forum) : ForumVM {

    override val vmBackImage: String?
        get() {
            return data.BackImage
        }
    override val vmWidth: Int
        get() {
            return data.Width
        }
    override val vmHeight: Int
        get() {
            return data.Height
        }
    override val vmReadCnt: Int
        get() = data.ReadCnt
    override val vmId: Long
        get() {
            return data.ForumID
        }
    override val vmPid: Long
        get() {
            return data.PID
        }

    override val vmTitle: String?
        get() = data.Title

    override val vmDate: String?
        get() = data.Date.friendlyString()
    override val vmAnswerCount: String?
        get() = "${data.ReplyCnt}回答"
    /**
     * Cached after the first read; later changes to data.Cont are not seen here.
     */
    override val vmContent: BaseContent by lazy {
        getRealContent(data)
    }
    override val vmImageContents: List<ImageContent>? by lazy {
        val images: ArrayList<ImageContent> = ArrayList();
        val content = vmContent
        // Only list content yields images; any other content gives an empty list rather than null.
        if (content is ListContent) {
            content.contBeans?.forEach { item ->
                if (item is ImageContent) {
                    images.add(item)
                } else if (item is GridImageContent) {
                    // Grid entries are flattened, so their images sit in order among the
                    // standalone image entries.
                    if (item.Images != null && item.Images.isNotEmpty()) {
                        images.addAll(item.Images)
                    }
                }
            }
        }
        return@lazy images
    }

    override val vmDesc: String? by lazy {
        var desc = ""
        val content = vmContent
        if (content is ListContent) {
            // Only the first text entry is used; without one, the description stays an empty
            // string.
            val textContent = content.contBeans?.firstOrNull { it is TextContent } as? TextContent
            if (textContent != null) {
                desc = textContent.desc
            }
        }
        return@lazy desc
    }

    override val vmUid: Long
        get() = data.UID

    override var vmReplyCnt: Int
        get() = data.ReplyCnt
        set(value) {
            data.ReplyCnt = value
        }


    override var vmIsFollow: Boolean
        get() = data.IsFollow
        set(value) {
            data.IsFollow = value
        }

    companion object {
        @JvmStatic
        fun getRealContent(data: Forum): BaseContent {
            // When parsing returns null, an ErrorContent holding the raw text, or an empty string
            // if that is null, is used, so callers always get non-null content.
            var baseContent = BaseContent.toRealContent(data.Cont)
            if (baseContent == null) {
                baseContent = ErrorContent(data.Cont ?: "")
            }
            return baseContent
        }
    }
}
