/*
 * Saves an edited course item through the API, optionally uploading a local picture first and
 * putting its thumbnail url into the body. Both paths share a subscriber that drives the view's
 * loading, error and success callbacks.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import java.io.File
import ucux.core.content.net.base.apiScheduler
import ucux.core.util.getBitmapData
import ucux.entity.sws.course.SwsCourseItemEditDetl
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi

class SwsCourseItemEditPresenter(val view: SwsCourseItemEditView) {

    /**
     * metaCourseId defaults to 0 when the caller gives none.
     */
    fun saveCourseItemEditDetl(body: SwsCourseItemEditDetl,metaCourseId:Long=0) {
        apiScheduler(SwsApi.saveCourseItemEditDetl(metaCourseId,body)).subscribe(createSaveSubscriber())
    }

    fun saveCourseItemEditDetlWithLocalImage(imagePath: String, body: SwsCourseItemEditDetl,metaCourseId:Long=0) {
        val file = File(imagePath)
        // A missing or zero-length file falls back to a plain save, leaving body.Pic unchanged.
        if (file.exists() && file.length() > 0) {
            val picArray = imagePath.getBitmapData()
            // Unreadable image data (an empty byte array) also falls back to a plain save.
            if (picArray.isEmpty()) {
                saveCourseItemEditDetl(body, metaCourseId)
                return
            }
            // upload the picture first, then save with its thumbnail url
            val observable = BaseApi.uploadPictureAsync(Scence.UXOther.name, file.name, picArray)
                    .flatMap {
                        // This changes the caller's body object before it is saved.
                        body.Pic = it.thumbUrl
                        SwsApi.saveCourseItemEditDetl(metaCourseId,body)
                    }
            // Upload and save form one chain, so a failed upload reaches onError and no save is
            // sent.
            apiScheduler(observable).subscribe(createSaveSubscriber())
        } else {
            saveCourseItemEditDetl(body, metaCourseId)
        }
    }

    /**
     * A new subscriber is made for each request.
     */
    private fun createSaveSubscriber(): ApiSubscriber<SwsCourseItemEditDetl?> = object : ApiSubscriber<SwsCourseItemEditDetl?>() {
        override fun onError(e: Throwable?) {
            view.showRequestError(e)
        }

        override fun onNext(t: SwsCourseItemEditDetl?) {
            view.onSwsLessonSaveSuccess(t)
            view.hideRequestLoading()
        }

        override fun onStart() {
            view.showRequestLoading("正在保存，请稍后...")
        }
    }

}
