/*
 * Keeps one AlbumUploader per destination album in a single shared instance, created lazily
 * through the holder class. startRequest hands new images to the uploader already matched to that
 * album, or creates, registers and queues a new one. Each uploader reports back through
 * onUploaderFinish, which removes it from the list and interrupts it.
 */
package ucux.app.activitys.album;

import java.util.ArrayList;
import java.util.List;

import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.entity.common.album.AlbumDisplay;

public class AlbumUploaderHelper implements AlbumUploaderHelperListener {
    private AlbumUploaderHelper(){
        uploaders=new ArrayList<>();
    }

    private static final class Holder{
        private static final AlbumUploaderHelper instance = new AlbumUploaderHelper();
    }

    public static AlbumUploaderHelper instance(){
        return Holder.instance;
    }

    List<AlbumUploader> uploaders;

    public void startRequest(AlbumDisplay destAlbum,List<ImageItem> item,String uid){
        // Repeated requests for a matching album are appended to that uploader's queue instead of
        // starting a second one.
        AlbumUploader targetUploader=getAlbumUploaderByAlbum(destAlbum);
        if(targetUploader==null){
            targetUploader=new AlbumUploader(uid,destAlbum);
            // Set before queueing so the uploader can report completion back here.
            targetUploader.mHelpListener=this;
            uploaders.add(targetUploader);
            targetUploader.enqueueTask(item);
        }
        else{
            targetUploader.enqueueTask(item);
        }
    }

    @Override
    public void onUploaderFinish(AlbumUploader uploader) {
        removeUploaderByFinish(uploader);
    }

    public AlbumUploader getAlbumUploaderByAlbum(AlbumDisplay alb){
        for(AlbumUploader uploader:uploaders){
            if(isEqual(uploader,alb)){
                return uploader;
            }
        }
        return null;
    }

    public void removeUploaderByFinish(AlbumUploader uploader){
        uploaders.remove(uploader);
        try{
            // Interrupts when the uploader is alive or not yet interrupted. Any exception is
            // printed and ignored.
            if(uploader.isAlive()||!uploader.isInterrupted()){
                uploader.interrupt();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // Albums are matched by name
    private boolean isEqual(AlbumUploader uploader,AlbumDisplay dis){
        // Returns false when the uploader has no album.
        return uploader.mAlbum!=null && (uploader.mAlbum.Name.equals(dis.Name)||uploader.mAlbum.Name.equals(dis.Name));
    }
}
