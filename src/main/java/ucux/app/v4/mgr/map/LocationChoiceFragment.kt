/*
 * Shows a Baidu map centred on the device's position, lets the user pick a nearby place from a
 * list, and hands the choice back to the host activity as a JSON result. onCreate starts the map
 * SDK and reads the select flag. initView builds the map and a location client that reports a fix
 * every second. The first good fix moves the camera and starts a nearby search that fills the
 * list; in select mode, each later map drag searches again around the new centre.
 * tryToSendLocation takes the selected item, or else the latest fix, adds address details by
 * reverse lookup if they are missing, then finishes the activity with the result. The
 * isChangeByDrag flag keeps camera moves made by the code apart from user drags, and a null
 * mMapView marks the fragment as destroyed.
 */
package ucux.app.v4.mgr.map

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.fenrovio.integration.converter.toJson

import halo.common.android.permission.setting.SettingIntent

import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.utils.NetworkUtil
import ucux.core.mgr.AlertBuilder
import ucux.entity.content.LocationContent
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

class LocationChoiceFragment : Fragment(), SensorEventListener {

    private lateinit var layoutSearch: View
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mRecyclerLocation: RecyclerView
    private var mMapView: TextureMapView? = null
    private lateinit var mBaiduMap: BaiduMap

    private lateinit var mSensorManager: SensorManager

    private var mReceiver: SDKReceiver? = null

    private lateinit var mLocClient: LocationClient
    /**
     * Only the first good fix moves the camera and starts a nearby search; later fixes, one per
     * second, only move the position marker.
     */
    private var isFirstLoc = true // 是否首次定位
    /**
     * True only when the argument is 1. When false, the bottom panel and search bar are hidden,
     * map gestures are off and drags never trigger a search.
     */
    private var mCanSelect = false
    private val mMyLocationListener = MyLocationListener()
    /**
     * Last raw compass reading, used to ignore changes of 1 degree or less.
     */
    private var lastX: Double = 0.toDouble()
    private var mMyCurrentLat: Double = 0.toDouble()
    private var mMyCurrentLon: Double = 0.toDouble()
    /**
     * Accuracy and direction are cached so compass updates can rebuild the marker data without
     * waiting for a new fix.
     */
    private var mMyCurrentAccuracy: Float = 0.toFloat()
    private var mMyCurrentDirection: Double = 0.toDouble()
    private var mMyCurrentCity: String? = null
    /**
     * Latest fix as a LocationContent; tryToSendLocation falls back to it when no list item is
     * selected.
     */
    private var mTargetLocation: LocationContent? = null
    /**
     * Keeps the failure dialog to at most one showing per fragment instance.
     */
    private var hasShowFailDialog: Boolean = false

    /**
     * animateToTarget sets this to false so the camera move it starts does not trigger a search
     * when it ends; onMapStatusChangeFinish sets it back to true. Example: tapping a list item
     * animates the map, the finish callback sees false and skips the search, and the next user
     * drag searches again.
     */
    private var isChangeByDrag = true

    /**
     * Created on first use in initView, when the fragment is attached and context is not null.
     */
    private val mLocationAdapter by lazy { LocationAdapter(context!!) }

    private var mNearbySearchHelper: NearbySearchHelper? = null
    private var mAddressDetailHelper : AddressDetailHelper? = null

    private var mLoadingDialog: Dialog ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The SDK must be started before onCreateView inflates the map view; BD09LL matches the
        // "bd09ll" coordinate type set on the location client.
        SDKInitializer.initialize(activity!!.applicationContext)
        SDKInitializer.setCoordType(CoordType.BD09LL)
        registerReceiver()

        // With no arguments, mCanSelect stays false and the map is read-only.
        arguments?.let {
            mCanSelect = it.getInt(ARG_CAN_SELECT, 0) == 1
        }
    }

    private fun registerReceiver() {
        val iFilter = IntentFilter()
        iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)
        iFilter.addAction(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR)
        mReceiver = SDKReceiver()
        // The receiver only shows toasts for key-check and network errors; onDestroy unregisters
        // it.
        activity?.registerReceiver(mReceiver!!, iFilter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ucux.app.R.layout.fragment_map_location_choice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {

        mSensorManager = activity!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        mRecyclerLocation = view.findViewById(ucux.app.R.id.recycler_location) as RecyclerView
        layoutSearch = view.findViewById(ucux.app.R.id.layout_search)
        layoutSearch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // The search screen needs a city from a fix, so taps before the first fix do
                // nothing.
                if(!TextUtils.isEmpty(mMyCurrentCity)){
                    startActivityForResult(SuggestionSearchActivity.newIntent(activity!!
                            , LatLng(mMyCurrentLat, mMyCurrentLon), mMyCurrentCity!!),10)
                }
            }
        })

        mProgressBar = view.findViewById(com.coinsight.hxw.R.id.progressBar) as ProgressBar

        mRecyclerLocation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        mRecyclerLocation.adapter = mLocationAdapter

        mLocationAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                mLocationAdapter.selectPos(position)
                val locationContent = mLocationAdapter.getItem(position)!!
                // locationX is used as latitude and locationY as longitude, matching how
                // onReceiveLocation builds LocationContent.
                val target = LatLng(locationContent.locationX, locationContent.locationY)
                // Passing false only recentres the map and keeps the current list and selection.
                animateToTarget(target, false)
            }
        })

        mMapView = view.findViewById(ucux.app.R.id.map_view) as TextureMapView

        mMapView!!.showZoomControls(false)

        mBaiduMap = mMapView!!.map

        // NORMAL mode keeps the camera from following each fix; true turns on the direction arrow
        // and null keeps the default marker.
        mBaiduMap.setMyLocationConfigeration(MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null))

        mBaiduMap.setOnMapStatusChangeListener(MapStatusChangeListener())

        // 开启定位图层
        mBaiduMap.isMyLocationEnabled = true
        // 定位初始化
        mLocClient = LocationClient(activity)
        mLocClient.registerLocationListener(mMyLocationListener)
        val option = LocationClientOption()
        option.isOpenGps = true// 打开gps
        option.setIsNeedAddress(true)
        option.setCoorType("bd09ll") // 设置坐标类型
        // A scan span of 1000 ms makes the client report a fix every second until onDestroy stops
        // it.
        option.scanSpan = 1000
        mLocClient.locOption = option
        mLocClient.start()

        if(!mCanSelect){
            view.findViewById<View>(com.coinsight.hxw.R.id.layout_bottom).visibility = View.GONE
            layoutSearch.visibility = View.GONE
            mBaiduMap.uiSettings.setAllGesturesEnabled(false)
        }

    }

    /**
     * Reads the azimuth from the orientation sensor. Example: lastX 90 and x 90.5 give no update,
     * while x 92 redraws the marker facing 92 degrees.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        val x = sensorEvent.values[SensorManager.DATA_X].toDouble()

        if (Math.abs(x - lastX) > 1.0) {
            mMyCurrentDirection = x
            val locData = MyLocationData.Builder().accuracy(mMyCurrentAccuracy)
                    .direction(mMyCurrentDirection.toFloat()).latitude(mMyCurrentLat)
                    .longitude(mMyCurrentLon).build()
            mBaiduMap.setMyLocationData(locData)
        }
        lastX = x
    }

    private fun showLocFailDialog() {
        // Both buttons end in sendEmptyLocation, so the activity closes either way; the confirm
        // button opens location settings first, and the finally block still sends the empty result
        // if that launch throws.
        AlertBuilder.buildAlert(context!!, "您的手机目前未开启定位服务，如要开启，请至设置开启定位服务功能", "无法定位", "确定" to
                {
                    DialogUtil.hideDialog(it)
                    try {
                        startActivity(SettingIntent.obtainSettingIntent(context!!))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    } finally {
                        sendEmptyLocation()
                    }
                }, "取消" to {
            DialogUtil.hideDialog(it)
            sendEmptyLocation()
        }, false, false, true)
    }

    /**
     * A result with coordinates -1,-1 is still returned with RESULT_OK; the caller has to check
     * the coordinates to tell it from a real place.
     */
    private fun sendEmptyLocation(){
        val content = LocationContent()
        content.locationX = -1.0
        content.locationY = -1.0
        sendLocation(content)
    }

    /**
     * searchNearBy is true when the centre comes from a fix or from the search screen, so the list
     * is replaced; it is false for list taps.
     */
    private fun animateToTarget(target: LatLng, searchNearBy: Boolean) {
        isChangeByDrag = false
        if(searchNearBy)
            searchNearby(target)

        // Zoom 18 gives a street-level view for every programmatic move.
        val builder = MapStatus.Builder().target(target).zoom(18f)
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    /**
     * The list is hidden and the progress bar shown until results arrive; the old helper is
     * destroyed so only one search helper is kept at a time.
     */
    private fun searchNearby(center: LatLng) {
        mProgressBar.visibility = View.VISIBLE
        mRecyclerLocation.visibility = View.INVISIBLE

        if (mNearbySearchHelper != null) {
            mNearbySearchHelper!!.destroy()
            mNearbySearchHelper = null
        }
        mNearbySearchHelper = NearbySearchHelper()
        mNearbySearchHelper!!.searchNearBy(center)
        mNearbySearchHelper!!.setOnNearBySearchResultListener(object: NearbySearchHelper.OnNearBySearchResultListener{
            override fun onNearByResult(locations: List<LocationContent>) {
                mProgressBar.visibility = View.INVISIBLE
                mRecyclerLocation.visibility = View.VISIBLE
                mLocationAdapter.refreshList(locations)
                // The first result is selected by default, so tryToSendLocation sends it unless
                // the user taps another row.
                mLocationAdapter.selectPos(0)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        mMapView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView!!.onResume()
        // The sensor is registered in onResume but unregistered in onStop, so compass updates
        // continue while the fragment is paused but still visible.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI)
    }

    override fun onAccuracyChanged(sensor: Sensor, i: Int) {}

    override fun onStop() {
        super.onStop()
        mSensorManager.unregisterListener(this)
    }

    /**
     * Setting mMapView to null makes late location callbacks return early, because
     * onReceiveLocation checks it first.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideSendingDialog()
        mLocClient.unRegisterLocationListener(mMyLocationListener)
        mLocClient.stop()
        mBaiduMap.isMyLocationEnabled = false
        mBaiduMap.setOnMapStatusChangeListener(null)
        if (mMapView != null) {
            mMapView!!.onDestroy()
            mMapView = null
        }
        if(mNearbySearchHelper != null)
            mNearbySearchHelper!!.destroy()

        if (mAddressDetailHelper != null)
            mAddressDetailHelper!!.destroy()

        activity?.unregisterReceiver(mReceiver)
    }

    /**
     * Called by the host activity. Items that already have address details are sent at once;
     * otherwise a reverse lookup fills province, city, district, street and number before sending,
     * with a sending dialog shown in between.
     */
    fun tryToSendLocation() {
        var locationContent: LocationContent? = mLocationAdapter.selectedItem
        if (locationContent == null)
            locationContent = mTargetLocation

        if (locationContent == null) {
            //未能获取定位信息
            if (context != null)
                toast(context!!, "当前未获取到定位信息")
        } else {
            if(locationContent.isContainDetail){
                sendLocation(locationContent)
            }else{
                // A non-null val the listener closure can capture and fill in.
                val resultLocation :  LocationContent = locationContent
                mAddressDetailHelper = AddressDetailHelper();
                mAddressDetailHelper!!.searchAddressDetail(LatLng(locationContent.locationX, locationContent.locationY))
                mAddressDetailHelper!!.setOnAddressDetailResultListener(object : AddressDetailHelper.OnAddressDetailResultListener{
                    override fun onAddressDetailStart() {
                        showSendingDialog()
                    }

                    override fun onAddressDetailResult(province: String?, city: String?, district: String?, street: String?, streetNumber: String?) {
                        hideSendingDialog()
                        resultLocation.province = province
                        resultLocation.city = city
                        resultLocation.conty = district
                        resultLocation.thoroughfare = street
                        resultLocation.subThoroughfare = streetNumber
                        sendLocation(resultLocation)
                    }
                })
            }
        }
    }

    /**
     * Any dialog still showing is closed first, so only one loading dialog is tracked at a time.
     */
    private fun showSendingDialog(){
        if(null != mLoadingDialog && mLoadingDialog!!.isShowing){
            mLoadingDialog?.dismiss()
        }
        mLoadingDialog = AppUtil.showLoading(context, "正在发送...")
    }

    private fun hideSendingDialog(){
        if(null != mLoadingDialog && mLoadingDialog!!.isShowing){
            mLoadingDialog?.dismiss()
            mLoadingDialog = null
        }
    }

    /**
     * Reuses the activity's own intent as the result intent. If the fragment has no activity,
     * setResult and finish are skipped.
     */
    private fun sendLocation(locationContent: LocationContent) {
        val intent = activity?.intent ?: Intent()
        intent.putExtra("extra_result_data", locationContent.toJson())
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private inner class MapStatusChangeListener : BaiduMap.OnMapStatusChangeListener{
        override fun onMapStatusChangeStart(mapStatus: MapStatus) {

        }

        override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {

        }

        override fun onMapStatusChange(mapStatus: MapStatus) {

        }

        /**
         * A null target is ignored. Searches run only for user drags in select mode, and each
         * finished move that the code started resets the flag.
         */
        override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
            mapStatus.target?.let {
                if(isChangeByDrag && mCanSelect)
                    searchNearby(it)
                if(!isChangeByDrag){
                    isChangeByDrag = true
                }
            }
        }
    }

    /**
     * A nested class without inner, so it keeps no reference to the fragment and uses the context
     * passed with each broadcast.
     */
    private class SDKReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR == action) {
                Toast.makeText(context.applicationContext, "key 验证出错! 错误码 :" + intent.getIntExtra("error_code", 0)
                        + " ; 请在 AndroidManifest.xml 文件中检查 key 设置", Toast.LENGTH_SHORT).show()
            } else if (SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR == action) {
                Toast.makeText(context.applicationContext, "网络出错", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Any request code is accepted when the result is OK. The chosen place is moved to with a new
     * nearby search, and that search replaces the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && data != null){
            val locationContent: LocationContent = data.getSerializableExtra("extra_result_data") as LocationContent
            val target = LatLng(locationContent.locationX, locationContent.locationY)
            animateToTarget(target, true)
        }

    }

    /**
     * 定位SDK监听函数
     */
    inner class MyLocationListener : BDLocationListener {

        /**
         * Fixes arrive on the location client's callback until onDestroy unregisters the listener.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            location?.let {
                // map view 销毁后不在处理新接收的位置
                if (mMapView == null)
                    return@let

                // The code treats Double.MIN_VALUE in latitude or longitude as a failed fix. The
                // dialog appears only when the network is also inactive; otherwise the fix is
                // skipped quietly.
                if(location.latitude == Double.MIN_VALUE
                        || location.longitude == Double.MIN_VALUE){
                    if (!hasShowFailDialog && !NetworkUtil.isNetworkActive(context)) {
                        hasShowFailDialog = true
                        showLocFailDialog()
                    }
                    return@let
                }

                mMyCurrentLat = location.latitude
                mMyCurrentLon = location.longitude
                mMyCurrentAccuracy = location.radius
                mMyCurrentCity = location.city

                // Keeps the full address, so isContainDetail can let tryToSendLocation skip the
                // reverse lookup.
                mTargetLocation = LocationContent("[位置]", location.addrStr,
                        location.latitude, location.longitude,
                        location.province, location.city, location.district, location.street, location.streetNumber)

                val locData = MyLocationData.Builder().accuracy(location.radius)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mMyCurrentDirection.toFloat())
                        .latitude(location.latitude).longitude(location.longitude).build()

                mBaiduMap.setMyLocationData(locData)

                if (isFirstLoc) {
                    isFirstLoc = false
                    val target = LatLng(location.latitude, location.longitude)
                    animateToTarget(target, true)
                }
            }
        }
    }

    companion object {

        private val TAG = LocationChoiceFragment::class.java.simpleName
        private val ARG_CAN_SELECT = "canselect"

        /**
         * canSelect 1 allows picking a place; any other value gives a read-only map.
         */
        fun newInstance(canSelect: Int): LocationChoiceFragment {
            val fragment = LocationChoiceFragment()
            val args = Bundle()
            args.putInt(ARG_CAN_SELECT, canSelect)
            fragment.arguments = args
            return fragment
        }
    }

}
