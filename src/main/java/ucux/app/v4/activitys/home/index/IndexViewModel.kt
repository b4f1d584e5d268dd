/*
 * Drives the home index screen: it holds the bound tab record, decides from that tab's JSON Config
 * whether an ad banner shows, and picks which organ or social group sets the title and skin.
 * Results reach the view only through three LiveData fields, each posted with postValue. bindTab
 * must run before getTabActType, which reads the lateinit tabModel directly. Group choice flows
 * from initGroupScene or getSelectOrgans into setGroupScene or setNoneGroupScene, which store the
 * chosen gid in SkinBiz and then either load the default skin or fetch, cache and load the group's
 * skin pack.
 */
package ucux.app.v4.activitys.home.index

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View

import halo.common.util.orDefault

import org.json.JSONObject

import rx.Subscription

import ucux.app.biz.SkinBiz
import ucux.app.v4.activitys.home.tab.TabManager
import ucux.app.v4.activitys.home.tab.TabUtil
import ucux.core.content.net.base.ApiScheduler
import ucux.entity.base.SkinPack
import ucux.entity.base.TabApiModel
import ucux.entity.common.AD
import ucux.entity.relation.contact.Groups
import ucux.frame.api.PublicApi
import ucux.frame.db.DaoMaster
import ucux.impl.ISingleLine
import ucux.mdl.common.ad.ADPresenter
import ucux.mdl.common.ad.ADPresenterView

class IndexViewModel(application: Application) : AndroidViewModel(application), ADPresenterView{
    /**
     * Holds the running skin request so that a newer gid can cancel it before starting another.
     */
    private var _skinLoadSubs: Subscription? = null
    /**
     * Ad type id given to ADPresenter; the Int overload of invokeBannerUpdateIfEnabled ignores any
     * other id.
     */
    val ADType = 2
    /**
     * First is the group name (null when there is no group); second is whether the view should
     * show that the group can be switched.
     */
    val onTitleValueEvent  = MutableLiveData<Pair<String?, Boolean>>()
    val onBannerValueEvent = MutableLiveData<List<AD>>()
    /**
     * Carries View.VISIBLE or View.GONE for the banner container.
     */
    val onBannerContainerVisibleEvent = MutableLiveData<Int>()
    /**
     * Adapts a group to ISingleLine so the selection list keys items by gid and shows the group
     * name.
     */
    class OrganNameWrapper(val target:Groups): ISingleLine {
        override fun getPrimaryKey(): Long = target.gid
        override fun getTitle(): String = target.name
    }

    private lateinit var tabModel:TabApiModel

    /**
     * Throws IllegalArgumentException when no tab with this id is found in the tab table.
     */
    fun bindTab(tabId:Long){
         tabModel = (TabUtil.queryTabDB(tabId)
                ?: throw IllegalArgumentException("绑定的tab为null"))
    }

    private fun getOrganAndSocialGroups() = DaoMaster.groupDao.queryOrganAndSocialGroups()

    public fun getTabActType() = tabModel.actType

    /**
     * An id of -1, or an id whose title is null or empty, falls back to the title of the tab at
     * position 0.
     */
    public fun getTabDisplayName(tabId: Long):String? {
        return if (tabId == -1L) {
            TabManager.getTabTitleByTabPosition(0)
        } else {
            TabManager.getTabTitleByID(tabId).orEmpty().ifEmpty {
                TabManager.getTabTitleByTabPosition(0)
            }
        }
    }

    internal lateinit var _AdPresenter: ADPresenter

    /**
     * When the banner is disabled, the container is hidden and no presenter is created; otherwise
     * one presenter is reused across calls, attached to the given pager, and its interval task is
     * started.
     */
    fun initBanner(bannerView: ViewPager) {
        if (!isBannerEnable()){
            onBannerContainerVisibleEvent.postValue(View.GONE)
            return
        }
        if (!::_AdPresenter.isInitialized) {
            _AdPresenter = ADPresenter(ADType, this)//广告
        }
        _AdPresenter.attachToViewPager(bannerView)
        _AdPresenter.startRefreshThirdPartIntervalTask()
    }

    fun invokeBannerUpdateIfEnabled(){
        invokeBannerUpdateIfEnabled(ADType)
    }

    fun invokeBannerUpdateIfEnabled(adTypeId:Int){
        if (adTypeId!=ADType)return
        if (!isBannerEnable())return
        _AdPresenter.updateADListBySelf()
    }

    /**
     * Does nothing when initBanner never created the presenter.
     */
    fun onDetach(){
        if (::_AdPresenter.isInitialized) {
            _AdPresenter.onDetach()
        }
    }

    /**
     * A null or empty list only hides the container; the list itself is posted only when it has
     * items.
     */
    override fun renderNewAdList(ads: MutableList<AD>?) {
        if (ads.isNullOrEmpty()) {
            onBannerContainerVisibleEvent.postValue(View.GONE)
        }
        else {
            onBannerContainerVisibleEvent.postValue(View.VISIBLE)
            onBannerValueEvent.postValue(ads)
        }
    }

    /**
     * Returns true only when Config is JSON whose HasBanner value reads as "1", e.g.
     * {"HasBanner":"1"} gives true, while {"HasBanner":"0"} or a missing key gives false;
     * malformed JSON or an unbound tabModel throws inside the try and also gives false.
     */
    fun isBannerEnable():Boolean{
        try {
            if (tabModel.Config.isNullOrEmpty()) return false
            val config = JSONObject(tabModel.Config)
            if (config.has("HasBanner")) {
                return config.getString("HasBanner") == "1"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    //region 群景
    internal fun initGroupScene() {
        try {
            val groups = getOrganAndSocialGroups()
            // Switching is offered only when there are at least two groups.
            val selectable = groups?.size.orDefault() > 1

            val oldGid = SkinBiz.getCurrentChoiceGid(getApplication())
            val groupSelected: Groups?
            if (oldGid > 0) {
                val oldSelectedGroup = DaoMaster.groupDao.queryByGid(oldGid)
                groupSelected = oldSelectedGroup ?: groups?.get(0)
            } else {
                groupSelected = groups?.get(0)
            }
            if (groupSelected == null) {
                setNoneGroupScene()
            } else {
                setGroupScene(groupSelected, selectable)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setNoneGroupScene()
        }
    }

    /**
     * Stores gid 0 as the choice and clears the title before loading the default skin.
     */
    private fun setNoneGroupScene() {
        SkinBiz.setCurrentChoiceGid(getApplication(), 0)
        onTitleValueEvent.postValue(Pair(null, false))
        SkinBiz.loadDefaultSkinPack(getApplication())
    }

    fun setGroupScene(group: Groups?, isShowFlag: Boolean) {
        if (group == null) {
            setNoneGroupScene()
            return
        }
        val gid = group.gid
        SkinBiz.setCurrentChoiceGid(getApplication(), gid)
        onTitleValueEvent.postValue(Pair(group.name, isShowFlag))
        tryChangeSkinByGid(gid)
    }

    private fun tryChangeSkinByGid(gid: Long) {
        Log.d("IndexFragmentPresenter","tryChangeSkinByGid:$gid")
        // gid 0 loads the default skin without any network call.
        if (gid == 0L) {
            SkinBiz.loadDefaultSkinPack(getApplication())
        } else {
            // Cancels the earlier request so an older response cannot apply its skin after a newer
            // choice.
            if (_skinLoadSubs != null) {
                _skinLoadSubs?.unsubscribe()
                _skinLoadSubs = null
            }
            _skinLoadSubs = PublicApi.getSkinPackByGidApi(gid)
                .map { skinPack ->
                    if (skinPack != null) {
                        // The pack is saved in the map step, before the result reaches the
                        // subscriber.
                        SkinBiz.saveEntity(skinPack)
                    }
                    skinPack
                }
                .compose(ApiScheduler<SkinPack>())
                .subscribe(
                    {
                        // A missing pack, or one without a url, falls back to the default skin;
                        // errors are only printed, so the current skin stays.
                        if (it == null || it.url.isNullOrEmpty()) {
                            SkinBiz.loadDefaultSkinPack(getApplication())
                        } else {
                            SkinBiz.startLoadSkinFileAsync(getApplication(), it)
                        }
                    }
                ) { throwable -> throwable.printStackTrace() }
        }
    }
    //endregion


    fun hasGroupIdentity(): Boolean {
        val groups = getOrganAndSocialGroups()
        return !groups.isNullOrEmpty()
    }

    /**
     * With zero or one group, the scene is applied directly and null is returned; with more, it
     * returns the longest name plus wrappers in query order, e.g. names "A", "ABC", "AB" give
     * "ABC", and ties keep the earlier name because the comparison is strict.
     */
    fun getSelectOrgans(): Pair<String, List<OrganNameWrapper>>? {
        var sameGroupNameLong = ""
        val groups = getOrganAndSocialGroups()
        if (groups.isNullOrEmpty()) {
            setNoneGroupScene()
            return null
        } else if (groups.size == 1) {
            setGroupScene(groups[0], false)
            return null
        } else {
            val map = groups.map {
                if (it.name.length > sameGroupNameLong.length) {
                    sameGroupNameLong = it.name
                }
                OrganNameWrapper(it)
            }
            return Pair(sameGroupNameLong, map)
        }
    }
}
