/*
 * Turns praise and comment JSON strings into cached lists and keeps those strings in step as
 * entries are added or removed. Subclasses own the JSON storage and comment parsing, and this
 * class reads and writes only through those members. The add and remove methods edit the same
 * cached list the getters return, then write it back as JSON.
 */
package ucux.model.sns

import com.alibaba.fastjson.annotation.JSONField
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toJsonOrNull
import com.fenrovio.integration.converter.toObjectList

import ucux.entity.session.Praise
import ucux.impl.TopicCommentDisplay

abstract class BaseTopicDisplay : TopicDisplay {

    /**
     * Returns null whenever praiseDataJson is null or empty, even if a list is cached. Parsing
     * runs only while the cache is null or empty, so later edits to praiseDataJson are not re-read
     * once the cache holds items. A parse error also gives null.
     */
    @get:JSONField(serialize = false, deserialize = false)
    override val top5Praises: MutableList<Praise>?
        get() {
            try {
                if(praiseDataJson.isNullOrEmpty()) return null
                if (_praiseList.isNullOrEmpty()) {
                    _praiseList = toObjectList(praiseDataJson!!, Praise::class.java)?.toMutableList()
                }
                return _praiseList
            } catch (e: Exception) {
                return null;
            }
        }

    /**
     * Adding is skipped if an entry with the same uid is already present. If the JSON is missing
     * or cannot be parsed, a new one-item list replaces it, so bad JSON is overwritten.
     */
    @JSONField(serialize = false, deserialize = false)
    fun addTopPraises(data: Praise) {
        val list = top5Praises ?: mutableListOf();
        val itor = list.iterator()
        while (itor.hasNext()) {
            val item = itor.next();
            if (item.uid == data.uid) {
                return;
            }
        }
        list.add(data);
        _praiseList = list
        praiseDataJson = list.toJsonOrNull()
    }

    /**
     * When no list can be read, the stored JSON is cleared. Otherwise only the first entry with a
     * matching uid is removed and the JSON is rewritten. If no uid matches, nothing changes.
     */
    @JSONField(serialize = false, deserialize = false)
    fun removeTopPraises(data: Praise) {
        val list = top5Praises ?: run {
            praiseDataJson = null
            return
        };
        val itor = list.iterator()
        while (itor.hasNext()) {
            val item = itor.next();
            if (item.uid == data.uid) {
                itor.remove();
                praiseDataJson = list.toJson()
                return;
            }
        }
    }

    /**
     * Called only after commentDataJson has been found non-empty, and only while the comment cache
     * is empty.
     */
    abstract fun parseCommentJson(json: String?): MutableList<TopicCommentDisplay>?

    @JSONField(serialize = false, deserialize = false)
    private var _commentList: MutableList<TopicCommentDisplay>? = null
    /**
     * Holds the parsed praises that top5Praises returns. addTopPraises and removeTopPraises edit
     * this list in place.
     */
    @JSONField(serialize = false, deserialize = false)
    private var _praiseList: MutableList<Praise>? = null

    /**
     * The source of truth for top5Comment, which is parsed from here.
     */
    abstract var commentDataJson: String?

    abstract var praiseDataJson: String?

    @get:JSONField(serialize = false, deserialize = false)
    final override val top5Comment: MutableList<TopicCommentDisplay>?
        get() {
            // Follows the same rules as top5Praises: null for empty JSON, a cache reused once it
            // has items, and null on any exception.
            try {
                if(commentDataJson.isNullOrEmpty()) return null
                if (_commentList.isNullOrEmpty()) {
                    _commentList = parseCommentJson(commentDataJson)
                }
                return _commentList
            } catch (e: Exception) {
                return null;
            }
        }

    /**
     * Duplicates are matched by displayUid. A missing or unreadable list starts over from just
     * this item.
     */
    @JSONField(serialize = false, deserialize = false)
    fun addTopComment(data: TopicCommentDisplay) {
        val list = top5Comment ?: mutableListOf();
        val itor = list.iterator()
        while (itor.hasNext()) {
            val item = itor.next();
            if (item.displayUid == data.displayUid) {
                return;
            }
        }
        list.add(data);
        _commentList = list
        commentDataJson = list.toJsonOrNull()
    }

    /**
     * If no list can be read, commentDataJson is set to null. Otherwise the first match by
     * displayUid is dropped and the rest is serialized again.
     */
    @JSONField(serialize = false, deserialize = false)
    fun removeTopComment(data: TopicCommentDisplay) {
        val list = top5Comment ?: run {
            commentDataJson = null
            return
        };
        val itor = list.iterator()
        while (itor.hasNext()) {
            val item = itor.next();
            if (item.displayUid == data.displayUid) {
                itor.remove();
                commentDataJson = list.toJson()
                return;
            }
        }
    }

}
