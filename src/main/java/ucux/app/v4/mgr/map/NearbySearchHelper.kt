/*
 * Finds places around a point by sending one nearby POI search per keyword plus one reverse
 * geocode of the point, and gives a listener one merged list. The SDK calls back into
 * onGetPoiResult and onGetReverseGeoCodeResult. Each callback marks its side ready and calls
 * notifyWhenAllReady, so whichever arrives last builds the list: the center's address entry first,
 * then the POIs nearest-first. isSearching blocks overlapping searches. The SDK objects are
 * created on the first search and released by destroy; the next search creates them again.
 */
package ucux.app.v4.mgr.map

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.baidu.mapapi.utils.DistanceUtil

import java.util.Collections

import ucux.entity.content.LocationContent

class NearbySearchHelper : OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

    private var mPoiSearch: PoiSearch? = null
    private var mGeoSearch: GeoCoder? = null
    private var isInited: Boolean = false
    private var isSearching: Boolean = false

    private lateinit var mCenter: LatLng
    private var mCenterInfo: LocationContent? = null
    private val mPoiInfoList = ArrayList<PoiInfo>()
    private var mOnNearBySearchResultListener: OnNearBySearchResultListener? = null
    /**
     * POI callbacks still outstanding. searchNearBy sets it to the keyword count (3) and each
     * onGetPoiResult takes one off, so the list is sorted only when it reaches 0.
     */
    private var mSearchCount = 0
    private var mPoiSearchReady = false
    private var mGeoSearchReady = false

    private fun init() {
        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch!!.setOnGetPoiSearchResultListener(this)
        mGeoSearch = GeoCoder.newInstance()
        mGeoSearch!!.setOnGetGeoCodeResultListener(this)
    }

    fun destroy() {
        isInited = false
        isSearching = false
        mPoiSearch?.destroy()
        mGeoSearch?.destroy()
        mOnNearBySearchResultListener = null
        mPoiSearch = null
        mGeoSearch = null
    }

    /**
     * A call made while a search is running returns at once and its center is dropped.
     */
    fun searchNearBy(center: LatLng) {
        if (!isInited) {
            init()
            isInited = true
        }
        if (isSearching) {
            return
        }
        mPoiSearchReady = false
        mGeoSearchReady = false
        this.mCenter = center
        isSearching = true
        mSearchCount = KEYWORDS.size
        mPoiInfoList.clear()
        for (key in KEYWORDS) {
            // Each keyword fetches only the first page of at most 10 POIs within radius 3000, so
            // the merged list holds up to 30 entries; duplicates across keywords are kept.
            val option = PoiNearbySearchOption()
                    .keyword(key)
                    .sortType(PoiSortType.distance_from_near_to_far)
                    .location(center)
                    .radius(3000)
                    .pageCapacity(10)
                    .pageNum(0)
            mPoiSearch!!.searchNearby(option)
        }
        mGeoSearch!!.reverseGeoCode(ReverseGeoCodeOption().location(center).newVersion(1))
    }

    override fun onGetPoiResult(result: PoiResult?) {
        // Decremented before the error check, so a null or failed result still counts toward
        // completion.
        mSearchCount--
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            val allPoi = result.allPoi
            if (allPoi != null && !allPoi.isEmpty()) {
                mPoiInfoList.addAll(allPoi)
            }
        }
        if (mSearchCount == 0) {
            mPoiSearchReady = true
            Collections.sort(mPoiInfoList, object : Comparator<PoiInfo> {
                override fun compare(poiInfo: PoiInfo, poiInfo1: PoiInfo): Int {
                    // Uses the sign of the distance difference instead of truncating it to Int:
                    // 120.4 against 120.9 gives -0.5 and returns -1, where a cast would give 0.
                    val dist = DistanceUtil.getDistance(mCenter, poiInfo.location) - DistanceUtil.getDistance(mCenter, poiInfo1.location)
                    if (dist < 0) {
                        return -1
                    } else if (dist > 0) {
                        return 1
                    }
                    return 0
                }
            })
            notifyWhenAllReady()
        }
    }

    private fun notifyWhenAllReady() {
        if (mPoiSearchReady && mGeoSearchReady) {
            // Cleared before the listener runs, so the listener may start a new search from inside
            // onNearByResult.
            isSearching = false
            val t = ArrayList<LocationContent>()
            if (mCenterInfo != null) {
                t.add(mCenterInfo!!)
            }

            t.addAll(mPoiInfoList.map { LocationContent(it.name, it.address, it.location.latitude, it.location.longitude) })

            // With no listener set, or after destroy cleared it, the result is dropped.
            if (mOnNearBySearchResultListener != null) {
                mOnNearBySearchResultListener!!.onNearByResult(t)
            }
        }
    }

    fun setOnNearBySearchResultListener(listener: OnNearBySearchResultListener) {
        mOnNearBySearchResultListener = listener
    }

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        // Marked ready on every outcome, so a failed reverse geocode does not stall delivery.
        mGeoSearchReady = true
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            val strAddress = result.address
            val lat = result.location.latitude
            val lng = result.location.longitude

            mCenterInfo = LocationContent("[位置]", strAddress, lat, lng)
            mCenterInfo!!.apply {
                province = result.addressDetail.province
                city = result.addressDetail.city
                conty = result.addressDetail.district
                thoroughfare = result.addressDetail.street
                subThoroughfare = result.addressDetail.streetNumber
            }

        } else {
            // On failure the entry keeps the requested center coordinates with no address, so the
            // list still starts with the center.
            mCenterInfo = LocationContent("[位置]", null, mCenter.latitude, mCenter.longitude)
        }
        notifyWhenAllReady()
    }

    /**
     * searchNearBy never requests forward geocoding, POI details or indoor results, so these
     * overrides do nothing.
     */
    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {

    }

    override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {

    }

    override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult) {

    }

    interface OnNearBySearchResultListener {
        fun onNearByResult(locationContents: List<LocationContent>)
    }

    companion object {
        private val KEYWORDS = arrayOf("写字楼", "小区", "商家")
    }
}
