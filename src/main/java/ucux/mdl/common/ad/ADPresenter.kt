/*
 * Keeps a ViewPager's banner ads current by merging locally stored ads from ADMgr's dao with
 * third-party ads fetched through CommonApiImpl, and reports each ad as its page is shown.
 * updateADListBySelf merges the local list with the cached third-party list. The interval task
 * polls the API, refreshes that cache, merges, and pushes the result through notifyViewRefesh,
 * which stores and renders it. Page selections are reported only after attachToViewPager. onDetach
 * stops polling and detaches the pager.
 */
package ucux.mdl.common.ad

import android.support.v4.view.ViewPager

import halo.common.util.orDefault

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.AD
import ucux.entity.common.ADType
import ucux.mdl.common.api.CommonApiImpl

class ADPresenter(@ADType val adType: Int, internal val view: ADPresenterView) : ViewPager.OnPageChangeListener {
    companion object {
        /**
         * Period in seconds, 3600, so the third-party list is fetched once an hour.
         */
        const val RefreshInterval = 60L * 60
    }

    private var mViewPager: ViewPager? = null
    private var mThirdPartAdList: List<AD>? = null
    private var mTotalADList: List<AD>? = null
    private var mIntervalTask: Subscription? = null

    fun attachToViewPager(viewPager: ViewPager) {
        // Drops the listener from any previous pager, so this presenter never reacts to two pagers
        // at once.
        detachViewPager()
        mViewPager = viewPager
        mViewPager?.addOnPageChangeListener(this)
    }

    fun detachViewPager() {
        mViewPager?.removeOnPageChangeListener(this)
        mViewPager = null
    }


    /**
     * 获取自由广告
     * 获取第三方广告列表合并
     */
    private fun getADListBySelf(): List<AD>? {
        val selfAdList = ADMgr.getDao().queryADList(adType)
        //获取第三方广告列表合并
        if (selfAdList == null) {
            return mThirdPartAdList
        } else if (mThirdPartAdList == null || mThirdPartAdList?.isEmpty() == true) {
            return selfAdList
        } else {
            val totalADList = ArrayList<AD>(selfAdList)
            totalADList.addAll(mThirdPartAdList!!)
            return totalADList
        }
    }

    /**
     * 自由create广告
     */
    fun updateADListBySelf() {
        val obs = Observable.create<List<AD>?> { subscriber ->
            subscriber.onStart()
            subscriber.onNext(getADListBySelf())
            subscriber.onCompleted()
        }

        obs.apiScheduler()
                .subscribe({
                    notifyViewRefesh(it)
                }, {
                    it.printStackTrace()
                })
    }

    private fun notifyViewRefesh(it: List<AD>?) {
        // Stored before rendering so onPageSelected indexes into the list the view now shows.
        mTotalADList = it
        view.renderNewAdList(it)

        try {
            // Counts position 0 as selected as soon as a non-empty list is rendered. An empty or
            // null list reports nothing.
            if (!mTotalADList.isNullOrEmpty())
                this@ADPresenter.onPageSelected(0)
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
    }

    private fun refreshADListByThirdPart(): Observable<List<AD>> {
        return CommonApiImpl
                .getBannerADList(adType)
                .flatMap {
                    if (it == null || it.isEmpty()) {
                        // An empty reply with nothing cached emits nothing, so the view keeps its
                        // current list. Otherwise the stale cache is cleared and only local ads
                        // are emitted.
                        if (mThirdPartAdList.isNullOrEmpty()) {
                            return@flatMap Observable.empty<List<AD>>()
                        }
                        mThirdPartAdList = null
                        return@flatMap Observable.just(ADMgr.getDao().queryADList(adType))
                    } else {
                        mThirdPartAdList = it
                        val selfAdList = ADMgr.getDao().queryADList(adType)
                        if (null == selfAdList || selfAdList.isEmpty()) {
                            return@flatMap Observable.just(it)
                        }
                        val totalADList = ArrayList<AD>(selfAdList)
                        totalADList.addAll(it)
                        return@flatMap Observable.just(totalADList)
                    }
                }
    }

    fun startRefreshThirdPartIntervalTask() {
        stopRefreshThirdPartIntervalTask()
        // First tick comes after 1 second, then every RefreshInterval. Each fetch swallows its own
        // error, so one failed request doesn't end the interval.
        mIntervalTask = Observable
                .interval(1, RefreshInterval, TimeUnit.SECONDS)
                .flatMap {
                    refreshADListByThirdPart()
                            .doOnError { it.printStackTrace() }
                            .onErrorResumeNext(Observable.empty<List<AD>>())
                }
                .apiScheduler()
                .subscribe({
                    notifyViewRefesh(it)
                }, {
                    it.printStackTrace()
                })
    }

    fun stopRefreshThirdPartIntervalTask() {
        mIntervalTask?.unsubscribe()
        mIntervalTask = null
    }


    override fun onPageSelected(position: Int) {
        try {
            // The modulo wraps positions beyond the list, e.g. position 7 with 3 ads selects index
            // 1.
            val ad = mTotalADList?.get(position % (mTotalADList?.size).orDefault(1))
            ADResponseManager.tryResponseView(ad)
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Call when the view goes away; otherwise the interval subscription keeps running and holds
     * this presenter.
     */
    fun onDetach() {
        stopRefreshThirdPartIntervalTask()
        detachViewPager()
    }
}
