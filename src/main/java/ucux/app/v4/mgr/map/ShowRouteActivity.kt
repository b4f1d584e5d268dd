/*
 * Handles a route link. It reads start, end, travel mode and coordinate type from the launching
 * intent's URI query. It then passes the trip to the Baidu Map app if installed, otherwise to the
 * Amap app, otherwise shows a toast. It finishes right away and shows no screen of its own.
 * setupBaiduMap parses both points, converts them or sets the coordinate type, and opens the
 * screen for the mode. setupGaoDeMap converts the end point and has goToNaviActivity send an
 * androidamap navi URI to the Amap package.
 */
package ucux.app.v4.mgr.map

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.navi.BaiduMapNavigation
import com.baidu.mapapi.navi.NaviParaOption
import com.baidu.mapapi.utils.CoordinateConverter
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan
import com.baidu.mapapi.utils.route.RouteParaOption

class ShowRouteActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var startloc: String
        var endloc: String
        var mode: String
        var coordtype: String
        // Any exception while reading the URI, such as absent intent data, is rethrown as
        // IllegalArgumentException before any map app is checked.
        try {
            val uri = intent.data
            startloc = uri.getQueryParameter("startloc").toString()
            endloc = uri.getQueryParameter("endloc").toString()
            // A missing mode defaults to transit and a missing coordtype to bd09ll.
            mode = uri.getQueryParameter("mode")?.toString() ?: MODE_TRANSIT
            coordtype = uri.getQueryParameter("coordtype") ?: COORD_TYPE_BD09LL
        } catch (e: Exception) {
            throw IllegalArgumentException("协议传参错误")
        }
        // Baidu is checked first, so with both apps installed the Amap path is not taken.
        if (isAvailable("com.baidu.BaiduMap")) {
            setupBaiduMap(startloc, endloc, mode, coordtype)
        } else if (isAvailable("com.autonavi.minimap")) {
            setupGaoDeMap(startloc, endloc, mode, coordtype)
        } else {
            Toast.makeText(this, "您尚未安装百度或高德地图", Toast.LENGTH_SHORT).show()
        }
        finish()
    }

    private fun setupGaoDeMap(startloc: String, endloc: String, mode: String, coordtype: String) {
        SDKInitializer.initialize(applicationContext)

        SDKInitializer.setCoordType(CoordType.GCJ02)

        // endloc must be "lat,lng". Parsing happens outside the try below, so a malformed value
        // throws from here.
        val endPts = endloc.split(",")
        var endLL = LatLng(endPts[0].toDouble(), endPts[1].toDouble())

        try {
            // bd09mc, bd09ll and wgs84 are converted; gcj02 or any other value leaves the parsed
            // point as it is.
            when (coordtype) {
                COORD_TYPE_BD09MC ->
                    endLL = CoordinateConverter().from(CoordinateConverter.CoordType.BD09MC).coord(endLL).convert()
                COORD_TYPE_BD09LL ->
                    endLL = CoordinateConverter().from(CoordinateConverter.CoordType.BD09LL).coord(endLL).convert()
                COORD_TYPE_WGS84 ->
                    endLL = CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(endLL).convert()
            }
            // dev and style are fixed at 0 and 2. A failure to start the Amap activity is caught
            // and only printed.
            goToNaviActivity(appName, endLL.latitude.toString(), endLL.longitude.toString(), "0", "2")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 获取 App 名称
     *
     * @return app name
     */
    private val appName: String
        get() {
            // Reads the app's label resource through its package info; if any step throws, the
            // name stays empty.
            var applicationName = ""
            try {
                val packageManager = this.packageManager
                val packageInfo = packageManager.getPackageInfo(this.packageName, 0)
                val labelRes = packageInfo.applicationInfo.labelRes
                applicationName = this.resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return applicationName
        }

    private fun setupBaiduMap(startloc: String, endloc: String, mode: String, coordtype: String) {
        SDKInitializer.initialize(applicationContext)

        // The first part becomes latitude: "39.9,116.4" gives LatLng(39.9, 116.4). Parsing errors
        // here are not caught.
        val startPts = startloc.split(",")
        val endPts = endloc.split(",")

        var startLL = LatLng(startPts[0].toDouble(), startPts[1].toDouble())
        var endLL = LatLng(endPts[0].toDouble(), endPts[1].toDouble())

        // bd09mc and wgs84 points are converted. bd09ll and gcj02 keep the points and set the SDK
        // coordinate type instead. Other values change nothing.
        when (coordtype) {
            COORD_TYPE_BD09MC -> {
                startLL = CoordinateConverter().from(CoordinateConverter.CoordType.BD09MC).coord(startLL).convert()
                endLL = CoordinateConverter().from(CoordinateConverter.CoordType.BD09MC).coord(endLL).convert()
            }
            COORD_TYPE_BD09LL -> SDKInitializer.setCoordType(CoordType.BD09LL)
            COORD_TYPE_GCJ02 -> SDKInitializer.setCoordType(CoordType.GCJ02)
            COORD_TYPE_WGS84 -> {
                startLL = CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(startLL).convert()
                endLL = CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(endLL).convert()
            }
        }

        // Transit uses the recommended bus strategy. An unmatched mode opens nothing, and the
        // activity still finishes.
        when (mode) {
            MODE_TRANSIT -> BaiduMapRoutePlan.openBaiduMapTransitRoute(RouteParaOption()
                    .startPoint(startLL)
                    .endPoint(endLL)
                    .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way), applicationContext)
            MODE_WALKING -> BaiduMapNavigation.openBaiduMapWalkNavi(NaviParaOption()
                    .startPoint(startLL).endPoint(endLL), applicationContext)
            MODE_RIDING -> BaiduMapNavigation.openBaiduMapBikeNavi(NaviParaOption()
                    .startPoint(startLL).endPoint(endLL), applicationContext)
            MODE_DRIVING -> BaiduMapRoutePlan.openBaiduMapDrivingRoute(RouteParaOption()
                    .startPoint(startLL)
                    .endPoint(endLL), applicationContext)
            MODE_NAVIGATION -> BaiduMapNavigation.openBaiduMapNavi(NaviParaOption()
                    .startPoint(startLL)
                    .endPoint(endLL), applicationContext)

        }
    }

    private fun isAvailable(packageName: String): Boolean {
        val packageManager = packageManager
        val packageInfoList = packageManager.getInstalledPackages(0)

        // Scans the whole installed-package list for an exact name match.
        val packageInfo = packageInfoList.firstOrNull { (it.packageName == packageName) }

        return packageInfo != null || false
    }


    /**
     * 启动高德地图导航功能
     *
     * @param sourceApplication 第三方调用应用名称。
     * @param lat               终点纬度。
     * @param lon               终点经度。
     * @param dev               坐标系。
     * @param style             导航方式。
     */
    private fun goToNaviActivity(sourceApplication: String, lat: String,
                                 lon: String, dev: String, style: String) {
        val stringBuffer = StringBuffer("androidamap://navi?sourceApplication=")
                .append(sourceApplication)
                .append("&lat=").append(lat).append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style)

        val intent = Intent("android.intent.action.VIEW",
                Uri.parse(stringBuffer.toString()))
        // Pinning the package sends the VIEW intent only to the Amap app, so no chooser or other
        // handler receives it.
        intent.`package` = "com.autonavi.minimap"
        startActivity(intent)
    }

    companion object {

        private val COORD_TYPE_BD09MC = "bd09mc"
        private val COORD_TYPE_BD09LL = "bd09ll"
        private val COORD_TYPE_GCJ02 = "gcj02"
        private val COORD_TYPE_WGS84 = "wgs84"


        /**
         * Matched by exact, case-sensitive string equality in setupBaiduMap.
         */
        private val MODE_TRANSIT = "transit"
        private val MODE_WALKING = "walking"
        private val MODE_RIDING = "riding"
        private val MODE_DRIVING = "driving"
        private val MODE_NAVIGATION = "navigation"
    }
}
