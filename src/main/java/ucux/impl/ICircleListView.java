/*
 * Read-only data for a circle list item: author, picture, counts, top five praises and comments,
 * and content, plus date and ID ordering from the parent interfaces.
 */
package ucux.impl;

import java.util.List;

import ucux.entity.session.Comment;
import ucux.entity.session.Praise;

public interface ICircleListView extends IDateComparator, IPrimaryIDComparator {


    String getPic();

    boolean isHotArtical();

    int getFavCnt();

    List<Praise> getTop5Praises();

    int getCmtCnt();

    List<Comment> getTop5Comment();

    String getName();

    String getDateString();

    long getUID();

    int getDefaultPic();

    IInfoPBContent getContent();

    boolean getIsPraise();
    int getFloorNo();
}
