/*
 * Uploads the local media found in a list of content items and fills in their remote URLs.
 * createUploadImageAndVoiceTask is the entry point. It gathers images with fetchImageContents,
 * including a temporary ImageContent for each video thumbnail, and uploads them through
 * createUploadImageContentTask. It then does the same for voices. Each batch blocks until it
 * finishes, so images are always uploaded before voices. The upload tasks change the passed
 * objects in place, so the list that is emitted is the caller's own list with its items updated.
 */
package ucux.app.sns.editor.presenter

import halo.common.util.orDefault
import ucux.core.util.getBitmapData
import ucux.entity.content.BaseContent
import ucux.entity.content.GridImageContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.VideoContent
import ucux.entity.content.VoiceContent
import ucux.frame.api.BaseApi
import rx.Observable
import rx.schedulers.Schedulers
import java.io.File
import java.io.IOException

object EditorPresenter {
    fun createUploadImageAndVoiceTask(contents
                                      : List<BaseContent>, sceneName: String)
            : Observable<List<BaseContent>> {
        // The work runs only on subscription, on the subscriber's thread, and the toBlocking calls
        // hold that thread until each upload batch emits its list.
        return Observable.create<List<BaseContent>> {
            it.onStart()
            val images = fetchImageContents(contents)
            // This guard is needed because buffer(images.size) with a size of 0 is rejected by
            // RxJava. An empty batch therefore skips the upload.
            if (images.isNotEmpty()) {
                createUploadImageContentTask(images, sceneName)
                        .map { imageContents ->
                            // copy the uploaded thumbnail info back onto the video contents
                            contents.forEach {
                                if (it is VideoContent) {
                                    val img = it
                                    // The video thumbnail was uploaded as a temporary ImageContent
                                    // keyed by localThumbUrl, so it is matched back by path; no
                                    // match keeps the existing thumb and size.
                                    val uploaded = imageContents.firstOrNull { it.localPath == img.localThumbUrl }
                                    if (uploaded != null) {
                                        img.thumbImg = uploaded.thumbImg
                                        img.width = uploaded.width.orDefault(0)
                                        img.height = uploaded.height.orDefault(0)
                                    }
                                }
                            }

                            // Clearing localPath means fetchImageContents filters these images out
                            // next time, so a repeated run does not upload them again.
                            imageContents.onEach {
                                it.localPath = null
                                it.schemaPath = null
                            }
                        }
                        .toBlocking().first()
            }
            val voices = fetchVoiceContents(contents)
            if (voices.isNotEmpty()) {
                createUploadVoiceContentTask(voices, sceneName)
                        .toBlocking().first()
            }
            // Emits the original list, whose items were updated in place by the uploads above.
            it.onNext(contents)
            it.onCompleted()
        }
    }


    /**
     * A PuzzleContent or GridImageContent adds all its images, and an ImgVoiceContent adds its
     * single image. A VideoContent adds a new ImageContent that holds only the thumbnail path.
     * Items without a local path are then dropped.
     */
    fun fetchImageContents(contents: List<BaseContent>): List<ImageContent> {
        val list = arrayListOf<ImageContent>()
        contents.forEach {
            when (it) {
                is PuzzleContent -> list.addAll(it.images)
                is ImgVoiceContent -> list.addAll(arrayListOf(it.image))
                is VideoContent -> list.add(ImageContent().apply { localPath = it.localThumbUrl })
                is ImageContent -> list.add(it)
                is GridImageContent -> list.addAll(it.Images)
            }
        }
        return list.filter { it.localPath.isNullOrEmpty().not() }
    }


    /**
     * flatMap uploads every image at once on the io scheduler, so results arrive in completion
     * order, not in input order. buffer(images.size) gathers them into one list after all have
     * emitted. For example, 3 images give a single list of 3. One failed upload ends the stream
     * with an error.
     */
    fun createUploadImageContentTask(images: List<ImageContent>, sceneName: String): Observable<List<ImageContent>>
            = Observable.from(images)
            .flatMap { imageContent ->
                try {
                    // The try covers only reading the bitmap and building the request, not the
                    // upload itself. An IOException from reading is rethrown unchecked, which
                    // fails the stream. Every upload is sent with the fixed file name "a.jpg".
                    BaseApi.uploadPictureAsync(sceneName
                            , "a.jpg", imageContent.localPath.getBitmapData())
                            .map { attachmentApi ->
                                imageContent.thumbImg = attachmentApi.thumbUrl
                                imageContent.lUrl = attachmentApi.url
                                imageContent.width = attachmentApi.sWidth
                                imageContent.height = attachmentApi.sHeight
                                imageContent
                            }
                            .subscribeOn(Schedulers.io())
                } catch(e: IOException) {
                    e.printStackTrace()
                    throw RuntimeException(e)
                }
            }
            .buffer(images.size)


    fun fetchVoiceContents(contents: List<BaseContent>): List<VoiceContent> {
        val list = arrayListOf<VoiceContent>()
        contents.forEach {
            when (it) {
                is ImgVoiceContent -> {
                    list.addAll(it.voices.map { it.voice })
                }
                is VoiceContent -> {
                    list.add(it)
                }
            }
        }
        // Voices without a local path, such as already uploaded ones, are skipped.
        return list.filter { it.LocalPath.isNullOrEmpty().not() }
    }

    /**
     * Follows the same pattern as the image task, setting only DataUrl on each voice. The size-0
     * buffer limit is why the caller checks for voices first.
     */
    fun createUploadVoiceContentTask(voices: List<VoiceContent>, sceneName: String): Observable<List<VoiceContent>>
            = Observable.from(voices)
            .flatMap { voice ->
                BaseApi.uploadVoiceAsync(sceneName
                        , voice.FileName, File(voice.LocalPath))
                        .map { attachment ->
                            voice.DataUrl = attachment.url
                            voice
                        }
                        .subscribeOn(Schedulers.io())
            }
            .buffer(voices.size)

}
