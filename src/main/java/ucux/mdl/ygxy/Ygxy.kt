/*
 * Holds shared image-loading options, UI colours and sizes, a page size, and EventBus tags with
 * helpers that post to them. The non-constant values read resources through CoreApp.instance()
 * when the object is first initialised, so first use must come after the app instance exists. The
 * init block then sets UiConfig.imagePlaceHolder as a side effect. Const values are inlined at
 * compile time, so reading PAGE_SIZE or an event tag does not initialise the object.
 */
package ucux.mdl.ygxy

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import halo.android.integration.glide.GlideSupport
import halo.common.android.util.dimen
import halo.common.android.util.dip

import org.simple.eventbus.EventBus

import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.load
import ucux.lib.config.UiConfig
import ucux.mdl.ygxy.forum.model.Forum

object Ygxy {
    val avatarPlaceholder = R.drawable.gta_default_avatar
    val imagePlaceholder = ucux.bl.R.drawable.ph_img_loading
    val roundingRadius = CoreApp.instance().dip(4)

    val grayPanelColor = CoreApp.instance().resources.getColor(ucux.bl.R.color.gray_light)
    val dividerColor = CoreApp.instance().resources.getColor(ucux.bl.R.color.divider_gray)
    val itemPadding = CoreApp.instance().dimen(easy.R.dimen.margin_view)

    /**
     * Glide applies the transforms in order, so the image is centre-cropped first and the corners
     * are rounded on the cropped result; every loadCropAndRounding call shares this one instance.
     */
    val centerCropAndRoundingImageLoadOptions: RequestOptions = GlideSupport.newRequestOptions(imagePlaceholder).transform(CenterCrop(), RoundedCorners(roundingRadius))

    init {
        UiConfig.imagePlaceHolder = imagePlaceholder
    }

    fun loadCropAndRounding(view: ImageView, url: String?) {
        view.load(url, centerCropAndRoundingImageLoadOptions)
    }

    // 分页尺寸
    const val PAGE_SIZE = 20

    /**
     * --------------------------------------------
     * event
     */
    const val EVENT_DELETE_MINE_FORUM = "EVENT_DELETE_MINE_FORUM"
    const val EVENT_DELETE_MINE_LEARN_COURSE = "EVENT_DELETE_MINE_LEARN_COURSE"
    const val EVENT_ADD_FORUM_OR_REPLY = "EVENT_ADD_FORUM_OR_REPLY"
    const val EVENT_REMOVE_MINE_FOCUS = "EVENT_REMOVE_MINE_FOCUS"

    fun registerEvent(subscriber: Any) {
        AppUtil.registEventBus(subscriber)
    }

    fun unregisterEvent(subscriber: Any) {
        AppUtil.unregistEventBus(subscriber)
    }

    /**
     * The possibly null id is the payload and the constant is the tag; only subscribers registered
     * for that tag receive it.
     */
    fun notifyDeleteMineForum(id: Long?) {
        EventBus.getDefault().post(id, EVENT_DELETE_MINE_FORUM)
    }

    fun notifyDeleteMineLearnCourse(id: Long?) {
        EventBus.getDefault().post(id, EVENT_DELETE_MINE_LEARN_COURSE)
    }

    /**
     * Posts under the EVENT_REMOVE_MINE_FOCUS tag, so listeners for that removal tag get this
     * event.
     */
    fun notifyToggleMineFocus(id: Long?) {
        EventBus.getDefault().post(id, EVENT_REMOVE_MINE_FOCUS)
    }

    fun notifyAddForumOrReplay(data: Forum) {
        EventBus.getDefault().post(data, EVENT_ADD_FORUM_OR_REPLY)
    }

}
