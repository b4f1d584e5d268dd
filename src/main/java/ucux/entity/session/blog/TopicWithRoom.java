/*
 * Presents a topic under its room for ICircleListView lists. The room's ID, picture and name take
 * the place of the author's, and CDate serves as the date. Every counter, praise, comment and
 * floor value is fixed at zero, false or null. Cont is parsed into content once and cached, as in
 * Topic.
 */
package ucux.entity.session.blog;

import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.Date;
import java.util.List;

import ucux.bl.R;
import ucux.entity.content.InfoContent;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.enums.ContentType;
import ucux.impl.ICircleListView;
import ucux.impl.IInfoPBContent;
import ucux.lib.util.DateFormater;

public class TopicWithRoom implements ICircleListView {
    public long TopicID;
    public long RoomID;
    public String RoomPic;
    public String RoomName;
    public long PID;
    public String Cont;
    public ContentType ContType;
    public Date CDate;

    @Override
    public long getPrimaryId() {
        return TopicID;
    }

    @Override
    public long getUID() {
        // Returns the room ID where the interface asks for a user ID.
        return RoomID;
    }

    @Override
    public boolean isAsc() {
        return false;
    }

    @Override
    public Date getDate() {
        return CDate;
    }

    @Override
    public String getPic() {
        return RoomPic;
    }

    @Override
    public int getDefaultPic() {
        return R.drawable.placeholder_room;
    }

    @Override
    public String getName() {
        return RoomName;
    }

    @Override
    public String getDateString() {
        // An empty string when CDate is null, where Topic shows a dash.
        return CDate == null ? "" : DateFormater.toFriendlyString(CDate);
    }

    @Override
    public int getFavCnt() {
        return 0;
    }

    @Override
    public int getCmtCnt() {
        return 0;
    }

    @Override
    public boolean isHotArtical() {
        return false;
    }

    @Override
    public boolean getIsPraise() {
        return false;
    }

    private InfoContent infoContent;

    @Override
    public IInfoPBContent getContent() {
        // The fields are public, so reassigning Cont after the first call leaves the cached parse
        // in place.
        if (!TextUtils.isEmpty(Cont) && infoContent == null) {
            try {
                infoContent = FastJsonKt.toObject(Cont, InfoContent.class);

                // Non-JSON or null-parsing text becomes plain content with the raw string as
                // description.
                if (infoContent == null) {
                    infoContent = new InfoContent();
                    infoContent.setDesc(Cont);
                }
            } catch (Exception ex) {
                infoContent = new InfoContent();
                infoContent.setDesc(Cont);
            }
        }

        return infoContent;
    }

    @Override
    public int getFloorNo() {
        return 0;
    }

    @Override
    public List<Praise> getTop5Praises() {
        // Null rather than an empty list, as is getTop5Comment.
        return null;
    }

    @Override
    public List<Comment> getTop5Comment() {
        return null;
    }
}
