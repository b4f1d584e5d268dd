/*
 * Maps one VideoContent, after its thumbnail upload, to the AlbumPhotoSimple entry sent to the
 * album, carrying over its thumbnail url and file id.
 */
package ucux.app.activitys.album

import rx.functions.Func1

import ucux.entity.common.album.AlbumPhotoSimple
import ucux.entity.content.VideoContent

class AlbumAddVideoToPhotoSimpleFunc(val desc : String) : Func1<VideoContent,AlbumPhotoSimple> {
    override fun call(vc: VideoContent): AlbumPhotoSimple {
        val simple = AlbumPhotoSimple()
        // The album entry shows the uploaded thumbnail; every entry shares the same description as
        // its name.
        simple.Url = vc.thumbImg
        simple.Name = desc
        simple.Fid = vc.fid
        return simple
    }
}
