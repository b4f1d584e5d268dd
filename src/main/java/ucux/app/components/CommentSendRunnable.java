/*
 * Posts a comment to the server, uploading any attached images first. With no images, run sends
 * the comment straight away on the calling thread. With images, it passes the list to
 * ImageCotnentSendRunnable on the thread pool. When the upload succeeds, another pool task writes
 * the returned image contents into the comment, serializes the comment content back to JSON and
 * posts it. Listener callbacks therefore run on worker threads.
 */
package ucux.app.components;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.List;

import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.content.ImageContent;
import ucux.entity.session.Comment;
import ucux.enums.Scence;
import ucux.frame.api.InfoApi;

public class CommentSendRunnable implements Runnable {
    Comment comment;
    OnCommentSendListener listener;
    Scence scence;

    public CommentSendRunnable(Comment comment,OnCommentSendListener listener,Scence scence){
        this.comment=comment;
        this.listener=listener;
        this.scence=scence;
    }

    @Override
    public void run() {
        try{
            // If the comment content or its list cannot be read, the outer catch reports the
            // failure to the listener.
            List<ImageContent> imgList=comment.getInfoCmtContent().getImageList();
            if(imgList!=null && imgList.size()>0){
                ImageCotnentSendRunnable imageSender=new ImageCotnentSendRunnable(imgList,scence);
                imageSender.setOnImageSendListener(new ImageCotnentSendRunnable.OnImageSendListener() {
                    @Override
                    public void onImageSendSuccess(final List<ImageContent> contents) {
                        ThreadPoolManager.getInstance().start(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The uploaded contents replace the local list before cont is
                                    // rebuilt, because cont carries the JSON of the whole content
                                    // object.
                                    comment.getInfoCmtContent().setImageList(contents);
                                    comment.setCont(FastJsonKt.toJson(comment.getInfoCmtContent()));
                                    sendCommentSync(comment);
                                }
                                catch (Exception e){
                                    // Even on failure the returned contents are written back, so
                                    // the comment handed to the listener carries the upload
                                    // results.
                                    comment.getInfoCmtContent().setImageList(contents);
                                    comment.setCont(FastJsonKt.toJson(comment.getInfoCmtContent()));
                                    listener.onCommentSendFailed(e,comment);
                                }
                            }
                        });
                    }

                    @Override
                    public void onImageSendFailed(Exception e, List<ImageContent> contents) {
                        try{
                            // Same write-back when the upload fails; any exception thrown here,
                            // including one from the listener, is swallowed.
                            comment.getInfoCmtContent().setImageList(contents);
                            comment.setCont(FastJsonKt.toJson(comment.getInfoCmtContent()));
                            listener.onCommentSendFailed(e, comment);
                        }
                        catch(Exception e2){
                        }
                    }
                });
                ThreadPoolManager.getInstance().start(imageSender);
            }
            else{
                // Without images the post blocks on the current thread.
                sendCommentSync(comment);
            }
        }
        catch (Exception e){
            listener.onCommentSendFailed(e, comment);
        }
    }

    protected void sendCommentSync(Comment comment) {
        try {
            // Blocks until the addComment observable emits its first item; that server-side
            // comment is what the listener receives.
            Comment proCmt = InfoApi.addComment(comment).toBlocking().first();
            listener.onCommentSendSuccess(proCmt);
        }
        catch(Exception e){
            // Reports the field, which is the same object that every call in this class passes in.
            listener.onCommentSendFailed(e, this.comment);
        }
    }

    public interface OnCommentSendListener{
        void onCommentSendSuccess(Comment proCmt);
        void onCommentSendFailed(Exception e, Comment proCmt);
    }
}
