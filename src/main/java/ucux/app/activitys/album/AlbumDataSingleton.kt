/*
 * Keeps in-memory, process-wide caches keyed by album picture ID. They hold comment lists kept
 * newest first, comment counts, and praise and favorite states and IDs. Changing the comment list
 * through addComment or removeComment also updates the count. Count changes are reported to
 * registered listeners. clear() empties every map and also drops all listeners.
 */
package ucux.app.activitys.album

import ucux.entity.session.Comment

/**
 * 相册一些请求来的数据会暂时缓存在单例里
 */
object AlbumDataSingleton {
    //评论缓存
    private val commentListMap = HashMap<Long, MutableList<Comment>>()
    //开课点赞状态缓存
    private val praiseStatusMap = HashMap<Long, Boolean?>();
    //开课收藏状态缓存
    private val favoriteStatusMap = HashMap<Long, Boolean?>();
    //相册图片收藏ID
    private val favoriteIDMap = HashMap<Long, Long>()
    //相册图片点赞ID
    private val praiseIDMap = HashMap<Long, Long>()
    //评论数量
    private val commNumMap = HashMap<Long, Int>()
    //评论数量改变的监听
    private val commentNumberChangeListeners = mutableListOf<(pictureID: Long, number: Int) -> Unit>()


    /**
     * Returns 0 when no count was ever stored.
     */
    fun getCommentNum(picID: Long): Int {
        return commNumMap[picID] ?: 0
    }

    fun putCommentNum(picID: Long, number: Int) {
        // -1 never equals a real count, so the first put for a picture always stores and notifies,
        // even for 0.
        val oldNum = commNumMap[picID] ?: -1
        //数量不一样的时候才提交监听
        if (number != oldNum) {
            commNumMap[picID] = number
            commentNumberChangeListeners.forEach { it(picID, number) }
        }
    }

    /**
     * 注册评论数量变化监听器
     */
    fun registerCommentNumberChangeListener(listener: (pictureID: Long, number: Int) -> Unit) {
        // Listeners are kept by reference; unregistering needs the same lambda instance.
        commentNumberChangeListeners.add(listener)
    }

    fun unRegisterCommentNumberChangeListener(listener: (pictureID: Long, number: Int) -> Unit) {
        commentNumberChangeListeners.remove(listener)
    }

    fun putFavoriteID(picID: Long, favID: Long) {
        favoriteIDMap[picID] = favID;
    }

    /**
     * Returns 0 when no favorite ID was recorded; getPraiseID behaves the same.
     */
    fun getFavoriteID(picID: Long): Long {
        return favoriteIDMap[picID] ?: 0;
    }

    fun putPraiseID(picID: Long, praiseID: Long) {
        praiseIDMap[picID] = praiseID;
    }

    fun getPraiseID(picID: Long): Long {
        return praiseIDMap[picID] ?: 0;
    }

    /**
     * Returns null both for an unknown picture and for an explicitly stored null.
     */
    fun getPraiseStatus(picID: Long): Boolean? {
        return praiseStatusMap[picID]
    }

    fun setPraiseStatus(picID: Long, status: Boolean?) {
        praiseStatusMap[picID] = status
    }

    fun getFavoriteStatus(picID: Long): Boolean? {
        return favoriteStatusMap[picID]
    }

    fun setFavoriteStatus(picID: Long, status: Boolean?) {
        favoriteStatusMap[picID] = status
    }

    /**
     * Creates and stores an empty list on first access, so even a read through getMinId adds a map
     * entry.
     */
    private fun getCommentList(picID: Long): MutableList<Comment> {
        return commentListMap.getOrPut(picID) {
            mutableListOf()
        }
    }

    fun getMinId(picID: Long): Long {
        val list = getCommentList(picID)
        // The last element holds the smallest commID because lists are kept in descending order.
        // An empty list yields 0.
        return if (list.isEmpty()) 0 else list.last().commID
    }

    /**
     * 增加评论
     * @param comments 新的评论数据
     */
    fun addComments(picId: Long, comments: List<Comment>) {
        val list = commentListMap.getOrPut(picId) {
            mutableListOf()
        }
        // An empty page changes nothing. Duplicates already in the list are not filtered out.
        if (comments.isNotEmpty()) {
            list.addAll(comments)
            //TODO 由于数据是按照ID倒叙排列，所以要根据ID排序，
            // 但是分页加载可能造成批量数据中间插入一条更大的数据，导致排序不一致
            // 这里要进行优化
            sort(list)
        }
    }

    /**
     * 获取缓存里的评论
     * @param picID 相册ID
     * *
     * @return 评论列表
     */
    fun getComments(picID: Long): List<Comment>? {
        // Returns null for a picture never touched, unlike the private getter, which creates an
        // entry.
        return commentListMap[picID]
    }

    fun addComment(picId: Long, comment: Comment) {
        val list = commentListMap.getOrPut(picId) {
            mutableListOf()
        }
        // The final position is decided by the sort, not by the insert at 0.
        list.add(0, comment)
        sort(list)
        putCommentNum(picId, getCommentNum(picId) + 1)
    }

    /**
     * 删除一条评论
     */
    fun removeComment(picID: Long, commID: Long) {
        val list = commentListMap[picID] ?: return
        val each = list.iterator()
        while (each.hasNext()) {
            if (each.next().commID == commID) {
                // Only the first match is removed, and the count is clamped at 0. If no comment
                // matches, the count stays unchanged.
                putCommentNum(picID, Math.max(0, getCommentNum(picID) - 1))
                each.remove()
                return
            }
        }
    }

    fun clearComments(picID: Long) {
        // The list is emptied in place, so getComments then returns an empty list rather than
        // null.
        commentListMap[picID]?.clear()
    }

    fun clear() {
        commentListMap.clear()
        praiseStatusMap.clear()
        favoriteStatusMap.clear()
        favoriteIDMap.clear()
        praiseIDMap.clear()
        commNumMap.clear()
        commentNumberChangeListeners.clear()
    }


    /**
     * 降序排列(id越大代表越新，提交时间越晚)
     */
    private fun sort(comments: MutableList<Comment>) {
        // Largest commID comes first; sortByDescending is stable, so equal IDs keep their relative
        // order.
        comments.sortByDescending {
            it.commID
        }
    }
}
