/*
 * Builds the parameter objects that describe an attachment upload (picture, avatar, voice or
 * generic file) and uploads image contents, writing the server's answer back into each
 * ImageContent. createImageContentUploader decides for each image whether it needs uploading,
 * chooses single or multi picture parameters, and merges the per-image uploads into one list
 * emission. Several factories start from createPictureAttachInfo and then override fields, so a
 * change there reaches the single-picture, JS and scene variants.
 */
package ucux.frame.biz

import halo.common.util.getSuffix
import halo.common.util.orDefaultIfNullOrEmpty
import java.io.IOException
import rx.Observable
import rx.schedulers.Schedulers
import ucux.core.util.getBitmapData
import ucux.entity.base.AttachmentApi
import ucux.entity.base.AttachmentProcessInfo
import ucux.entity.content.ImageContent
import ucux.enums.AttachmentType
import ucux.enums.Scence
import ucux.frame.api.BaseApi

object AttachmentBiz {


    /**
     * 上传图片业务
     * 支持一次上传多张

     * @param imageList 图片实体组
     * *
     * @param path      存储路径
     * *
     * @return 全部图片处理完成后一次性发射的结果集
     */
    fun createImageContentUploader(imageList: List<ImageContent>, path: String): Observable<List<ImageContent>> {
        // With exactly one image, that upload uses the single-picture parameters (small-image
        // resize mode 1, max width 300). With two or more images, each uses the plain picture
        // parameters.
        val isSingle = imageList.size == 1
        val tasks = ArrayList<Observable<ImageContent>>()
        for (content in imageList) {
            var observable: Observable<ImageContent>
            // An image is uploaded when it has a local path, or when it has neither a local path
            // nor a thumbnail. With no local path but a thumbnail, it counts as already uploaded
            // and is emitted unchanged.
            if (content.localPath.isNullOrEmpty()) {
                if (content.thumbImg.isNullOrEmpty()) {
                    val info = if (isSingle) createSinglePictureAttachInfo(path) else createPictureAttachInfo(path)
                    observable = uploadImage(content, info)
                } else {
                    observable = Observable.just(content)
                }
            } else {
                val info = if (isSingle) createSinglePictureAttachInfo(path) else createPictureAttachInfo(path)
                observable = uploadImage(content, info)
            }
            tasks.add(observable)
        }
        // merge emits results in completion order, so the buffered list may not follow imageList's
        // order. buffer(imageList.size) gathers all n results into one list, for example three
        // uploads give a single list of three.
        return Observable.merge(tasks).buffer(imageList.size)
    }


    /**
     * Runs the upload on the io scheduler. It mutates the same ImageContent it was given and emits
     * it.
     */
    private fun uploadImage(ic: ImageContent, processInfo: AttachmentProcessInfo): Observable<ImageContent> {
        return Observable.create<AttachmentApi> { subscriber ->
            try {
                // Blocks the io thread until the upload answers, and takes the first AttachmentApi
                // result. The bitmap data of the local path is sent under the fixed file name
                // "a.jpg".
                subscriber.onNext(BaseApi.uploadFileAsync(processInfo, "a.jpg", ic.localPath.getBitmapData()).toBlocking().first())
            } catch (e: IOException) {
                subscriber.onError(e)
            }
            subscriber.onCompleted()
        }.map { api ->
            if (api != null) {
                ic.thumbImg = api.thumbUrl
                ic.lUrl = api.url
                ic.localPath = ""
                ic.schemaPath = ""
                /** 上传完成后长,宽,已交服务器处理 */
                ic.width = api.sWidth
                ic.height = api.sHeight
            }
            ic
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns the text after the last dot, or null when there is no dot. Returns "" when the last
     * dot comes before the last slash: "a/b.c/d" gives "", while "a/b.png" gives "png".
     */
    private fun getSuffix(fileName: String): String? {
        var suffix: String? = null
        val i = fileName.lastIndexOf(".")
        if (i < fileName.lastIndexOf("/")) {
            return ""
        }
        if (i !== -1) {
            suffix = fileName.substring(i + 1)
        }
        return suffix
    }

    fun createCommonAttachInfo(path: String, fileName: String, type: AttachmentType): AttachmentProcessInfo {
        val info = AttachmentProcessInfo()
        info.attachType = type
        // extName receives the fileName argument exactly as given.
        info.extName = fileName
        info.path = path
        return info
    }

    /**
     * 上传头像附件处理对象

     * @return AttachmentProccessInfo
     */
    @JvmStatic
    @JvmOverloads
    fun createAvatarAttachInfo(scene: Scence = Scence.Base): AttachmentProcessInfo {
        // The scene's enum name becomes the storage path, and the thumbnail is limited to width
        // 120.
        val info = AttachmentProcessInfo()
        info.path = scene.name
        info.attachType = AttachmentType.Avatar
        info.createThumb = true
        info.extName=".jpg"
        info.name = "avatar"
        info.sImgMaxWidth = 120
        return info
    }

    /**
     * 创建图片上传业务 附件参数 对象

     * @param path       上传路径
     * *
     * @param resizeMode 缩略图生成类型
     * *
     * @return 一创建完成的图片上传处理器
     */
    @JvmStatic
    @JvmOverloads
    fun createPictureAttachInfo(path: String, resizeMode: Int = 1): AttachmentProcessInfo {
        // resizeMode defaults to 1. @JvmOverloads also gives Java callers a path-only overload.
        val info = AttachmentProcessInfo()
        info.path = path
        info.attachType = AttachmentType.Picture
        info.resizeMode = resizeMode
        info.createThumb = true
        info.extName=".jpg"
        info.name = "Picture"
        return info
    }

    /**
     * 创建图片上传业务 附件参数 对象

     * @param scene      上传场景
     * *
     * @param resizeMode 缩略图生成类型
     * *
     * @return 一创建完成的图片上传处理器
     */
    @JvmStatic
    @JvmOverloads
    fun createPictureAttachInfo(scene: Scence, resizeMode: Int = 1): AttachmentProcessInfo {
        // Uses the scene's enum name as the path string.
        return createPictureAttachInfo(scene.name, resizeMode)
    }


    /**
     * 创建单图片上传处理器

     * @param scene 上传场景
     * *
     * @return 附件处理类
     */
    @JvmStatic
    fun createSinglePictureAttachInfo(scene: Scence): AttachmentProcessInfo {
        return createSinglePictureAttachInfo(scene.name)
    }

    /**
     * @param path 上传路径
     * *
     */
    fun createSinglePictureAttachInfo(path: String): AttachmentProcessInfo {
        // Keeps all the picture defaults and adds only the small-image settings.
        val info = createPictureAttachInfo(path)
        info.sImgResizeMode = 1
        info.sImgMaxWidth = 300
        return info
    }

    /**
     * 创建js调用上传图片
     * @param path 上传路径
     * *
     * @param extName 后缀名
     * *
     * @return AttachmentProcessInfo
     */
    @JvmStatic
    fun createJSPictureAttachInfo(path: String, extName: String): AttachmentProcessInfo {
        // Replaces the default ".jpg" with the caller's extension.
        val info = createPictureAttachInfo(path)
        info.extName = extName
        return info
    }

    /**
     * 创建录音上传处理器

     * @param scene    上传场景
     * *
     * @param fileName 附件名称
     * *
     * @return AttachmentProcessInfo
     */
    @JvmStatic
    fun createVoiceAttachInfo(scene: Scence, fileName: String): AttachmentProcessInfo {
        // Voice recordings are sent as the File type with a fixed ".amr" extension.
        val info = AttachmentProcessInfo()
        info.path = scene.name
        info.attachType = AttachmentType.File
        info.extName = ".amr"
        info.name = fileName
        return info
    }



    /**
     * A null path skips getSuffix. That null, or an empty suffix, falls back to "jpg" through
     * orDefaultIfNullOrEmpty.
     */
    @JvmStatic
    fun fetchSuffixOrDefaultForImage(path: String?) = (if (path == null) null else path.getSuffix()).orDefaultIfNullOrEmpty("jpg")
}
