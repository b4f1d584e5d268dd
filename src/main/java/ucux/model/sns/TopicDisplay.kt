/*
 * Describes a topic entry for display: author, date, counts, flags and the short praise and
 * comment previews. Through the date and ID comparator interfaces, entries can also be sorted. The
 * var members let a screen change praise count, praise, hot and top state in place.
 */
package ucux.model.sns

import ucux.entity.content.BaseContent
import ucux.entity.session.Praise
import ucux.impl.DateComparator
import ucux.impl.IDComparator
import ucux.impl.TopicCommentDisplay

interface TopicDisplay : DateComparator, IDComparator{
    //平面id，动态id
    val key : Long
    //用户id
    val uid : Long
    //用户头像地址
    val pic : String
    //用户头像默认
    val defaultPic : Int
    //姓名
    val name : String
    //时间
    val dateString : String
    //点赞人数
    var favCnt : Int
    //评论数
    val cmtCnt : Int
    //是否热门
    var isHotArtical : Boolean
    //是否已点赞
    var isPraise : Boolean
    //楼层号
    val floorNo : Int
    //是否置顶
    var isTop : Boolean
    //获取前5个点赞数据
    val top5Praises : List<Praise>?
    //获取前5个回复数据
    val top5Comment : List<TopicCommentDisplay>?
    //获取真实的内容
    val realContentEntity: BaseContent?
}
