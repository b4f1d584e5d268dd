/*
 * Extension functions convert album data: an attachment becomes a lightweight album photo, and an
 * album photo becomes a Favorite for the current user, with its image content stored as JSON.
 */
package ucux.app.activitys.album

import com.fenrovio.integration.converter.toJson

import ucux.entity.base.AttachmentApi
import ucux.entity.common.Favorite
import ucux.entity.common.album.AlbumPhoto
import ucux.entity.common.album.AlbumPhotoSimple
import ucux.entity.content.ImageContent
import ucux.enums.Scence
import ucux.mgr.cache.AppDataCache

fun AttachmentApi.toAlbumPhotoSimple(): AlbumPhotoSimple {
    var simple = AlbumPhotoSimple()
    simple.Url = this.url
    simple.Name = this.name
    simple.Width = this.sWidth
    simple.Height = this.sHeight
    return simple
}

fun AlbumPhoto.toFavorite(): Favorite {
    var f = Favorite()
    // The favorite belongs to the cached current user, while BUID keeps the photo's own UID.
    f.setUID(AppDataCache.instance().getUID())
    f.scence = Scence.Album.value
    f.setBID(this.PhotoID)
    f.setBUID(this.UID)
    f.contType = 2
    var cont = ImageContent()
    cont.setLUrl(this.Url)
    // thumbnail url is the large url without the "l" marker
    cont.thumbImg = this.Url.replace("l.", ".", false)
    cont.width = this.Width
    cont.height = this.Height
    f.cont = cont.toJson()
    return f
}
