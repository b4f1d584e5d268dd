/*
 * Adapts a Topic to TopicDisplay by forwarding each property to a Topic field. The praise and
 * comment JSON pass straight through to TopPraises and TopComments, so add and remove calls from
 * BaseTopicDisplay change the wrapped Topic itself. Content is parsed lazily and cached, and the
 * gag flag maps onto FollowerStatus.
 */
package ucux.model.sns.fblog

import com.fenrovio.integration.converter.toObjectList

import halo.common.util.friendlyString
import halo.common.util.toSuperList

import java.util.Date

import ucux.bl.R
import ucux.entity.content.BaseContent
import ucux.entity.session.Comment
import ucux.impl.TopicCommentDisplay
import ucux.model.sns.BaseTopicDisplay

class FblogTopicDisplay(val data: Topic) : BaseTopicDisplay() {

    override val key: Long
        get() {
            return data.TopicID;
        }

    override val uid: Long
        get() {
            return data.UID;
        }

    /**
     * Writes land in data.TopPraises, so a removed praise is also dropped from the Topic.
     */
    override var praiseDataJson: String?
        get() = data.TopPraises
        set(value) {
            data.TopPraises = value
        }

    override var commentDataJson: String?
        get() = data.TopComments
        set(value) {
            data.TopComments = value
        }

    /**
     * Parses each entry as a Comment, then converts the list to TopicCommentDisplay for the base
     * class.
     */
    override fun parseCommentJson(json: String?): MutableList<TopicCommentDisplay>? {
        return toObjectList(json, Comment::class.java)?.toSuperList(TopicCommentDisplay::class.java)?.toMutableList()
    }

    override val pic: String
        get() {
            return data.UPic;
        }

    override val defaultPic: Int
        get() {
            return R.drawable.skin_ph_avatar;
        }

    override val name: String
        get() {
            return data.UName;
        }

    override val dateString: String
        get() {
            // Uses the same RplDate that getDate returns for sorting.
            return data.RplDate.friendlyString();
        }

    override var favCnt: Int
        get() {
            return data.PraiseCnt;
        }
        set(favCnt) {
            data.PraiseCnt = favCnt
        }

    override val cmtCnt: Int
        get() {
            return data.CmtCnt;
        }

    /**
     * Only Hot == 1 counts as hot, so any other stored value reads as false. The setter writes
     * only 1 or 0.
     */
    override var isHotArtical: Boolean
        get() {
            return data.Hot == 1;
        }
        set(b) {
            if (b) {
                data.Hot = 1
            } else {
                data.Hot = 0
            }
        }

    override var isPraise: Boolean
        get() {
            return data.IsPraise;
        }
        set(b) {
            data.IsPraise = b;
        }

    override val floorNo: Int
        get() {
            return data.FloorNo;
        }

    override var isTop: Boolean
        get() {
            return data.IsTop
        }
        set(b) {
            data.IsTop = b;
        }

    /**
     * Filled on the first read that finds Cont non-empty. After that, changes to Cont are not
     * parsed again.
     */
    private var _realContent: BaseContent? = null
    override val realContentEntity: BaseContent?
        get() {
            if (!data.Cont.isNullOrEmpty() && _realContent == null) {
                _realContent = BaseContent.toRealContent(data.Cont)
            }
            return _realContent
        }

    /**
     * Sorting is by reply date, not by creation date.
     */
    override fun getDate(): Date {
        return data.RplDate
    }

    override fun getComparatorID(): Long {
        return data.TopicID
    }

    /**
     * Returns false to the comparators, which then sort in descending order.
     */
    override fun isAsc(): Boolean {
        return false
    }

    // follower status -2 marks the user as gagged in the topic
    var isGag : Boolean
    get() = data.FollowerStatus == -2;
    set(b) {
        // Clearing the flag always writes 1, so the status held before gagging is not restored.
        if(b){
            data.FollowerStatus = -2
        }else{
            data.FollowerStatus = 1
        }
    }
}
