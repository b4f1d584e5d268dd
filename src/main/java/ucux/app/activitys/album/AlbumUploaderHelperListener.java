/*
 * Callback through which an AlbumUploader reports that it has finished.
 */
package ucux.app.activitys.album;

public interface AlbumUploaderHelperListener {
    void onUploaderFinish(AlbumUploader uploader);
}
