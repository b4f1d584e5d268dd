/*
 * Reads links from cloud settings in the local store, with the privacy link taken from PBCache.
 * Nothing is cached here, so each property access runs a fresh query.
 */
package ucux.mdl.common

import org.json.JSONObject
import ucux.mgr.cache.PBCache

object Contents {
    object Configs {

        @JvmStatic
        val LBTVHelpLink: String?
        get() = Configs.getLBTVHelpLinkFormCloudSetting()

        /**
         * Returns the "Url" field of the setting's JSON value. The result is null when no record
         * exists, when the value is null or empty, or when parsing or the lookup throws; that
         * exception is printed and swallowed.
         */
        @JvmStatic
        private fun getLBTVHelpLinkFormCloudSetting(): String? {
            val cloudSettingApiModel= CommonSupport.getDao().queryCloudSetting("LBTVHelpLink")
            if (cloudSettingApiModel != null) {
                if(cloudSettingApiModel.Val.isNullOrEmpty()){
                    return null
                }
                try {
                    var jsonObj=JSONObject(cloudSettingApiModel.Val)
                     return jsonObj.getString("Url")
                }catch (ex:Exception){
                    ex.printStackTrace()
                }
                return null
            }
            return null
        }

        /**
         * Follows the same steps as the help link, but for the "UserCancelLink" setting: a missing
         * record, an empty value or JSON without "Url" gives null.
         */
        @JvmStatic
        val UserCancelLink: String?
            get() {
                val cloudSettingApiModel= CommonSupport.getDao().queryCloudSetting("UserCancelLink")
                if (cloudSettingApiModel != null) {
                    if(cloudSettingApiModel.Val.isNullOrEmpty()){
                        return null
                    }
                    try {
                        var jsonObj=JSONObject(cloudSettingApiModel.Val)
                        return jsonObj.getString("Url")
                    }catch (ex:Exception){
                        ex.printStackTrace()
                    }
                    return null
                }
                return null
            }





        /**
         * Delegates on every read, so its value follows whatever PBCache returns at that moment.
         */
        @JvmStatic
        val PrivacyLink: String?
            get() = PBCache.getPrivacyLink()


    }
}
