/*
 * Lets the user edit the tag set of one favorite. The current user's tags are read from the local
 * store at construction and offered as choices, and the favorite's own tag names are marked as
 * chosen. On confirm, the chosen names are sent to the server and the tag list is refetched. The
 * updated favorite is then handed back to the calling activity as JSON, and the activity finishes.
 */
package ucux.app.activitys.album.favorite

import android.app.Activity
import android.content.Intent

import com.fenrovio.integration.converter.toJson

import halo.common.util.orDefault

import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.toast
import ucux.mdl.personal.api.UserApi
import ucux.mdl.personal.dao.PersonalDaoMaster
import ucux.mdl.personal.share.tag.UnionTagEditScene
import ucux.mgr.cache.AppDataCache

/**
 * Tag editing scene for a favorite.
 */
class AlbumFavoriteTagScene(data: Favorite? = null) : UnionTagEditScene() {

    /**
     * Read once when the scene is built, for the current uid; it must stay above the init block,
     * since Kotlin runs initializers in declaration order and init reads it.
     */
    private val allUserTag: List<UserTag>? =
        PersonalDaoMaster.personalDao.queryAllUserTags(AppDataCache.instance().uid)

    override val unionTagData: Array<String>?

    override var tagData: Array<String>? = null
        private set

    var data: Favorite? = null
        set(value) {
            // Derived before the field is stored, so tagData always follows the last favorite
            // assigned; a null favorite or one with null Tags gives null.
            tagData = value?.Tags?.map { it.Name }?.toTypedArray()
            field = value
        }

    init {
        unionTagData = allUserTag?.map { it.Name }?.toTypedArray()
        // Assigns through the setter rather than the backing field, so tagData is also filled from
        // the constructor argument.
        this.data = data
    }

    override fun onNavMoreClick(activity: Activity, values: Array<String>) {
        val uid = AppDataCache.instance().uid
        // Each chosen name maps to the first stored tag with that name, or, for a name not yet
        // stored, to a new UserTag for the current uid with Type 1.
        requestEdit(values.map { allUserTag?.firstOrNull { t -> t.Name == it } ?: UserTag().apply {
            this.UID = uid
            this.Name = it
            this.Type = 1
        } }, activity)
    }

    private fun requestEdit(tags: List<UserTag>, activity: Activity) {
        // The edit result replaces data, which refreshes tagData, before the tag list is
        // refetched; a failure of that refetch is printed and turned into null, so it still
        // reaches onNext.
        UserApi.editFavoriteTag(data?.favID.orDefault(), tags)
                .flatMap { data = it; UserApi.userTags.onErrorReturn { e -> e.printStackTrace(); null } }.apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {

                    override fun onStart() {
                        super.onStart()
                        asShowLoading(activity, "正在保存，请稍后...")
                    }

                    override fun onNext(t: Any?) {
                        // Reads data as set in the flatMap step, which runs before this emission.
                        setResultSuccess(activity, data!!)
                        asHideDialog()
                        toast(activity, "保存成功")
                    }

                    override fun onError(e: Throwable?) {
                        asToErrorDialog(e)
                    }
                })
    }

    private fun setResultSuccess(activity: Activity, data: Favorite) {
        val intent = Intent()
        // The updated favorite goes back under the "extra_data" key as JSON before the activity
        // closes.
        intent.putExtra("extra_data", data.toJson())
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
