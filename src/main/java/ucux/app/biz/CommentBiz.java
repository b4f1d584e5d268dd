/*
 * Reads and replaces locally cached comments for each scene through greenDAO. Each read returns at
 * most COMMENT_PAGE_SIZE rows, newest date first. The scene-specific getters only choose the
 * Scence value, and saveCommentsAndClear swaps a scene's whole cache for a new batch.
 */
package ucux.app.biz;

import java.util.List;

import ucux.entity.dao.CommentDao;
import ucux.entity.session.Comment;
import ucux.enums.Scence;
import ucux.mgr.db.DBManager;

public class CommentBiz {

    public static final int COMMENT_PAGE_SIZE = 20;

    public static List<Comment> getComments(Scence scen, long commID){
        CommentDao commentDao = DBManager.instance().getDaoSession().getCommentDao();

        // A commID of 0 asks for the first page. Any other value works as a cursor and returns up
        // to 20 comments with a CommID below it: 150 gives rows with CommID up to 149, still
        // ordered by Date and not by CommID.
        if (commID == 0){
            return commentDao.queryBuilder()
                    .where(CommentDao.Properties.Scence.eq(scen.getValue()))
                    .orderDesc(CommentDao.Properties.Date)
                    .limit(COMMENT_PAGE_SIZE)
                    .list();
        }
        else{
            return commentDao.queryBuilder()
                    .where(CommentDao.Properties.Scence.eq(scen.getValue()),
                            CommentDao.Properties.CommID.lt(commID))
                    .orderDesc(CommentDao.Properties.Date)
                    .limit(COMMENT_PAGE_SIZE)
                    .list();
        }
    }

    public static List<Comment> getInfoComments(long infoID){
        // infoID is passed straight through as the paging cursor, so 0 loads the first page.
        return getComments(Scence.Info, infoID);
    }

    public static List<Comment> getFBlogComments(long commID){
        return getComments(Scence.Fblog, commID);
    }

    public static List<Comment> getGTopicComments(long commID){
        return getComments(Scence.DNSce, commID);
    }

    public static void saveCommentsAndClear(List<Comment> comments, Scence sce){
        // A null or empty batch returns before the delete, so the cached comments for the scene
        // are kept.
        if(comments == null || comments.size() == 0){
            return;
        }

        CommentDao commentDao = DBManager.instance().getDaoSession().getCommentDao();

        //delete
        commentDao.queryBuilder()
                .where(CommentDao.Properties.Scence.eq(sce.getValue()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        //save
        commentDao.insertOrReplaceInTx(comments);
    }
}
