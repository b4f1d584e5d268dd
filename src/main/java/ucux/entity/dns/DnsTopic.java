/*
 * A topic record whose public fields are filled from JSON and exposed through the BaseTopicDisplay
 * overrides, so display code can treat it both as a topic and as a comment-like item with avatar,
 * name, date and counts. getRealContentEntity parses Content once into a BaseContent and caches it
 * in _realContent. Comments and praises stay as raw JSON strings in CmtList and PraiseList until
 * parseCommentJson turns comment JSON into DnsComment objects. Most overrides carry
 * JSONField(serialize = false, deserialize = false), which keeps these derived accessors out of
 * FastJSON mapping so only the fields travel.
 */
package ucux.entity.dns;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;
import halo.common.util.Util_stringKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ucux.bl.R;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ErrorContent;
import ucux.entity.content.ListContent;
import ucux.impl.TopicCommentDisplay;
import ucux.lib.util.DateFormater;
import ucux.model.sns.BaseTopicDisplay;

public class DnsTopic extends BaseTopicDisplay {
    public long ID;
    public long UID;
    public long GID;
    public int ExtBizType;
    public String UPic;

    public String UName;
    public String Content;
    public int ContentType;

    public int Hot;
    public Date CDate;
    public int PraiseCnt;
    public int FloorNo;
    public boolean IsTop;//是否置顶
    public boolean SelfPraise;//自己是否点赞
    public String PraiseList;//点赞列表

    public String CmtList;//评论列表
    public int CmtCnt;//评论数

    /**
     * Stays null until getRealContentEntity first runs with non-empty Content, and nothing in this
     * class resets it, so later changes to Content or ContentType are not reflected once it is
     * filled.
     */
    private BaseContent _realContent;


    @JSONField(serialize = false, deserialize = false)
    @Override
    public BaseContent getRealContentEntity() {
        // Parsing runs only when Content is non-empty and nothing is cached yet; with null or
        // empty Content the method returns the current cache, which is null unless an earlier call
        // filled it.
        if (Util_stringKt.isNullOrEmpty(Content) == false && _realContent == null) {
            // 104: list content
            if (ContentType == 104) {
                ListContent model = new ListContent();
                // If the JSON array fails to parse, the list becomes a single entry holding an
                // ErrorContent serialized to JSON, so the caller still gets one displayable item
                // instead of an exception.
                try {
                    model.Cont = FastJsonKt.toObjectList(Content, String.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    List<String> list = new ArrayList<String>();
                    list.add(FastJsonKt.toJson(new ErrorContent("数据加载失败")));
                    model.Cont = list;
                }
                _realContent = model;
            } else
                _realContent = BaseContent.toRealContent(Content);
        }

        return _realContent;
    }

    @JSONField(serialize = false, deserialize = false)
    @Nullable
    @Override
    public String getCommentDataJson() {
        return CmtList;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public void setCommentDataJson(@Nullable String commentDataJson) {
        this.CmtList = commentDataJson;
    }

    @JSONField(serialize = false, deserialize = false)
    @Nullable
    @Override
    public List<TopicCommentDisplay> parseCommentJson(@Nullable String commentDataJson) {
        // When toObjectList yields null, null is returned; otherwise the DnsComment list is
        // converted into a list typed as TopicCommentDisplay.
        List<DnsComment> comments = FastJsonKt.toObjectList(commentDataJson, DnsComment.class);
        if (comments == null) return null;
        return Util_collectionKt.toSuperList(comments, TopicCommentDisplay.class);
    }

    @JSONField(serialize = false, deserialize = false)
    @Nullable
    @Override
    public String getPraiseDataJson() {
        return PraiseList;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public void setPraiseDataJson(@Nullable String praiseDataJson) {
        this.PraiseList = praiseDataJson;
    }

    //region treat as Comment
    @JSONField(serialize = false, deserialize = false)
    @Override
    public long getUid() {
        return UID;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getPic() {
        return UPic;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getDefaultPic() {
        // The same drawable is returned whatever UPic holds, giving callers a fixed fallback
        // image.
        return R.drawable.skin_ph_avatar;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getName() {
        return UName;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getDateString() {
        // Without a CDate the text "-" is shown instead of passing null to DateFormater.
        return CDate == null ? "-" : DateFormater.toFriendlyString(CDate);
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getFavCnt() {
        return PraiseCnt;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public void setFavCnt(int favCnt) {
        PraiseCnt = favCnt;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getCmtCnt() {
        return CmtCnt;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public boolean isHotArtical() {
        // Hot works as a 1/0 flag: only 1 reads as hot, and setHotArtical writes back 1 or 0, so a
        // stored value such as 2 reads as not hot until it is overwritten.
        return Hot == 1;
    }

    @Override
    public void setHotArtical(boolean hotArtical) {
        if (hotArtical) {
            Hot = 1;
        } else {
            Hot = 0;
        }
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public boolean isPraise() {
        return SelfPraise;
    }

    @Override
    public void setPraise(boolean praise) {
        SelfPraise = praise;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getFloorNo() {
        return FloorNo;
    }
    //endregion treat as Comment

    @JSONField(serialize = false, deserialize = false)
    @Override
    public Date getDate() {
        return CDate;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public long getComparatorID() {
        // ID serves as both the comparison id and, in getKey, the key.
        return ID;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public long getKey() {
        return ID;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public boolean isTop() {
        return IsTop;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public void setTop(boolean IsTop) {
        this.IsTop = IsTop;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public boolean isAsc() {
        // Always false, whatever the fields hold.
        return false;
    }
}
