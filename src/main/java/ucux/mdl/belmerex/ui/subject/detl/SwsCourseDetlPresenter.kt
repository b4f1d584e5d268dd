/*
 * Saves a course through SwsApi, either directly or after uploading a local picture with
 * BaseApi.uploadPictureAsync. Both paths subscribe the same kind of subscriber, which drives the
 * DetlView loading, success and error callbacks. The upload path falls back to a plain save
 * whenever the file or its bitmap data is unusable.
 */
package ucux.mdl.belmerex.ui.subject.detl

import java.io.File

import ucux.core.content.net.base.apiScheduler
import ucux.core.util.getBitmapData
import ucux.entity.sws.course.SwsCourseEditDetl
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi

class SwsCourseDetlPresenter(val view: DetlView) {

    fun saveCourseEditDetl(body: SwsCourseEditDetl){
        SwsApi.saveCourseEditDetl(body)
                .apiScheduler()
                .subscribe(createSaveSubscriber())
    }

    fun saveCourseEditDetlWithLocalImage(imagePath:String,body:SwsCourseEditDetl){
        val file = File(imagePath)
        // A missing or zero-length file is treated as having no image: the course is saved with
        // whatever Pic it already holds.
        if (!file.exists() || file.length() <= 0) {
            saveCourseEditDetl(body)
            return
        }

        val imageStream = imagePath.getBitmapData()
        // Empty bitmap data leads to the same plain-save fallback.
        if (imageStream.isEmpty()) {
            saveCourseEditDetl(body)
            return
        }
        // Upload the picture first, then save the course with its thumbnail url
        val obs = BaseApi.uploadPictureAsync(Scence.UXOther.name, file.name, imageStream).flatMap {
            attch ->
            body.Pic = attch.thumbUrl
            SwsApi.saveCourseEditDetl(body)
        }
        obs.apiScheduler()
            .subscribe(createSaveSubscriber())
    }

    /**
     * Each call gets a fresh subscriber. onStart shows the saving message, onNext reports the
     * result and then hides the loading indicator, and onError passes the throwable to
     * showRequestError.
     */
    private fun createSaveSubscriber():ApiSubscriber<SwsCourseEditDetl?>{
        return object : ApiSubscriber<SwsCourseEditDetl?>() {
            override fun onError(e: Throwable?) {
                view.showRequestError(e)
            }

            override fun onNext(result: SwsCourseEditDetl?) {
                view.onCourseSaveSuccess(result)
                view.hideRequestLoading()
            }

            override fun onStart() {
                view.showRequestLoading("正在保存，请稍后...")
            }
        }
    }
}
