/*
 * Keeps a topic's top comments and praises as JSON strings held by the subclass, with a parsed
 * list cached next to each string. The getters parse the JSON only when the cache is empty. The
 * add and remove methods change the cached list and then write it back to the JSON property, so
 * the string stays the form that gets stored. The cache fields are left out of JSON serialization.
 */
package ucux.impl

import com.alibaba.fastjson.annotation.JSONField
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toJsonOrNull
import com.fenrovio.integration.converter.toObjectList
import halo.common.util.isNullOrEmpty
import ucux.entity.session.Praise

abstract class TopicDisplayImpl : TopicDisplay {
    /**
     * The subclass stores this string, and it is the lasting copy of the comment list.
     */
    abstract var commentDataJson: String?
    abstract fun parseCommentJson(json: String?) : List<TopicCommentDisplay>?
    abstract var praiseDataJson: String?

    @field:JSONField(deserialize = false, serialize = false)
    private var _commentList: List<TopicCommentDisplay>? = null

    /**
     * 增加点评
     */
    @JSONField(deserialize = false, serialize = false)
    fun addTopComment(data: TopicCommentDisplay) {
        // A null result means there is no JSON or it could not be parsed, and in both cases a new
        // one-item list replaces it.
        val curData = top5Comment as MutableList<TopicCommentDisplay>?

        if (curData == null) {
            _commentList = mutableListOf<TopicCommentDisplay>().apply { add(data) }
            commentDataJson = _commentList.toJsonOrNull()
        } else {
            //去重
            for (it in curData) {
                if (it.displayUid == data.displayUid) {
                    return
                }
            }
            curData.add(data)
            _commentList = curData
            // Rewrites the JSON after each change so that the string and the cache stay the same.
            commentDataJson = _commentList.toJsonOrNull()
        }
    }

    /**
     * 去除点评
     */
    @JSONField(deserialize = false, serialize = false)
    fun removeTopComment(data: TopicCommentDisplay) {
        val curData = top5Comment as MutableList<TopicCommentDisplay>?
        if (curData == null) {
            // With nothing cached or parsable, this clears the JSON even if it held text that
            // could not be parsed.
            commentDataJson = null
        } else {
            // Removes only the first entry whose displayUid matches, using the iterator so the
            // list is not changed while a loop walks it. If nothing matches, the JSON is left as
            // it was.
            val iterator = curData.iterator()
            while (iterator.hasNext()) {
                val it = iterator.next()
                if (it.displayUid == data.displayUid) {
                    iterator.remove()
                    commentDataJson = curData.toJson()
                    return
                }
            }
        }
    }

    /**
     * Returns null when the JSON is null or empty, and also when parsing throws. The cache is
     * refilled only while it is null or empty, so assigning commentDataJson directly does not
     * clear a filled cache and later reads keep returning the old list.
     */
    @get:JSONField(deserialize = false, serialize = false)
    final override val top5Comment: List<TopicCommentDisplay>?
        get() {
            return try {
                if (commentDataJson.isNullOrEmpty()) {
                    null
                } else {
                    // 缓存为空时重新解析
                    if (_commentList.isNullOrEmpty()) {
                        _commentList = parseCommentJson(commentDataJson)
                    }
                    _commentList
                }
            } catch (e: Exception) {
                null
            }
        }


    /**
     * Parsed praise cache, kept in step with praiseDataJson by the methods below.
     */
    @field:JSONField(deserialize = false, serialize = false)
    private var _praiseList: List<Praise>? = null

    /**
     * 增加点赞
     */
    @JSONField(deserialize = false, serialize = false)
    fun addTopPraises(data: Praise) {
        val curData = top5Praises as MutableList<Praise>?

        if (curData == null) {
            _praiseList = mutableListOf<Praise>().apply { add(data) }
            praiseDataJson = _praiseList.toJsonOrNull()
        } else {
            //去重
            for (it in curData) {
                // Praises are deduplicated by uid, so one user counts once.
                if (it.uid == data.uid) {
                    return
                }
            }
            curData.add(data)
            _praiseList = curData
            praiseDataJson = _praiseList.toJsonOrNull()
        }
    }

    /**
     * 去除点赞
     */
    @JSONField(deserialize = false, serialize = false)
    fun removeTopPraises(data: Praise) {
        val curData = top5Praises as MutableList<Praise>?
        if (curData == null) {
            praiseDataJson = null
        } else {
            // Only the first matching uid is removed, and then the method returns. If none
            // matches, praiseDataJson is left as it was.
            val iterator = curData.iterator()
            while (iterator.hasNext()) {
                val it = iterator.next()
                if (it.uid == data.uid) {
                    iterator.remove()
                    praiseDataJson = curData.toJson()
                    return
                }
            }
        }
    }

    /**
     * Follows the same rules as top5Comment, but parses Praise directly. The !! holds because the
     * empty check above has already run.
     */
    @get:JSONField(deserialize = false, serialize = false)
    override val top5Praises: List<Praise>?
        get() {
            return try {
                if (praiseDataJson.isNullOrEmpty()) {
                    null
                } else {
                    // 缓存为空时重新解析
                    if (_praiseList.isNullOrEmpty()) {
                        _praiseList = praiseDataJson!!.toObjectList(Praise::class.java)
                    }
                    _praiseList
                }
            } catch (e: Exception) {
                null
            }
        }
}
