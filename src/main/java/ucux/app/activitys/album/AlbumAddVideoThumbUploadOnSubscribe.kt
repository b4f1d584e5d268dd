/*
 * Emits the given videos one by one, each after its local thumbnail is uploaded as an album
 * picture and the returned url and size are written onto it. All work runs on the subscribing
 * thread and blocks on each upload.
 */
package ucux.app.activitys.album

import android.text.TextUtils

import rx.Observable
import rx.Subscriber

import ucux.core.util.getBitmapData
import ucux.entity.content.VideoContent
import ucux.enums.Scence
import ucux.frame.api.BaseApi

class AlbumAddVideoThumbUploadOnSubscribe(val videoContents: List<VideoContent>): Observable.OnSubscribe<VideoContent> {
    override fun call(subscriber: Subscriber<in VideoContent>) {
        subscriber.onStart()
        try {
            for (vc in videoContents){
                // Each thumbnail upload blocks until its first result, so videos are processed one
                // at a time in list order.
                val thumbInfo = BaseApi.uploadPictureAsync(Scence.Album.name, "a.jpg", vc.getLocalThumbUrl().getBitmapData())
                                        .toBlocking().first()
                // Falls back to the full image url when the server returns no thumbnail url.
                vc.setThumbImg(if (!TextUtils.isEmpty(thumbInfo.thumbUrl)) thumbInfo.thumbUrl else thumbInfo.url);
                // The stored width and height come from the upload reply, not from the local
                // bitmap.
                vc.setWidth(thumbInfo.getSWidth());
                vc.setHeight(thumbInfo.getSHeight());
                // Emits each video as soon as its thumbnail is set; an empty list emits nothing
                // and completes.
                subscriber.onNext(vc);
            }
        } catch(ex: Exception){
            // The first failure stops the loop, so later videos are never uploaded and onCompleted
            // is skipped.
            subscriber.onError(ex);
            return;
        }
        // Reached only after every video in the list has been emitted.
        subscriber.onCompleted();
    }
}
