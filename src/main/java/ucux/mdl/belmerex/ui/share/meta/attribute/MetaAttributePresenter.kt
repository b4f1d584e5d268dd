/*
 * Saves a knowledge element's attributes and reports the outcome to a MetaAttributeView. Progress
 * is shown on start; an error goes to showRequestError; success hides the loading first and then
 * delivers the returned element.
 */
package ucux.mdl.belmerex.ui.share.meta.attribute

import java.io.File

import ucux.core.content.net.base.apiScheduler
import ucux.core.util.getBitmapData
import ucux.entity.sws.meta.MetaDetl
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.InjectApi

/**
 * Holds only the view reference and keeps no request state, so every call to saveMetaDetl starts
 * an independent request.
 */
class MetaAttributePresenter(val view: MetaAttributeView) {

    /**
     * Saves the attributes; a new cover (local image) is uploaded first and its url becomes Pic.
     */
    fun saveMetaDetl(imagePath: String?, body: MetaDetl) {
        val file = imagePath?.let { File(it) }
        // Upload happens only for a non-null path to an existing, non-empty file. For example,
        // null, a missing file, or a zero-byte file all go straight to the plain save below.
        val imageStream = if (file != null && file.exists() && file.length() > 0) imagePath.getBitmapData() else null
        // Image data that decodes to an empty array also falls back to saving without a new cover.
        val obs = if (imageStream == null || imageStream.isEmpty()) {
            InjectApi.saveMetaDetl(body)
        } else {
            // file is non-null here because imageStream is only read when file exists; the save
            // runs only after the upload emits its attachment.
            BaseApi.uploadPictureAsync(Scence.UXOther.name, file!!.name, imageStream).flatMap { attch ->
                body.Pic = attch.thumbUrl
                // body is changed in place, so the caller's object also carries the new Pic.
                InjectApi.saveMetaDetl(body)
            }
        }
        obs.apiScheduler().subscribe(object : ApiSubscriber<MetaDetl?>() {
            override fun onStart() {
                view.showRequestLoading("正在保存，请稍后...")
            }

            override fun onError(e: Throwable?) {
                view.showRequestError(e)
            }

            override fun onNext(result: MetaDetl?) {
                // Loading is hidden before the success callback, which may close the screen.
                view.hideRequestLoading()
                view.onMetaAttributeSaveSuccess(result)
            }
        })
    }
}
