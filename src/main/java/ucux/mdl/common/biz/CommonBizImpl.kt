/*
 * Answers each common value on demand with no cached state. serviceTel comes from PBCache. The
 * other getters look up a cloud setting by key through CommonSupport's DAO and read its Val as
 * JSON or as a number. A missing row, an empty Val or a parse error gives null, or false, and the
 * exception is only printed. syncCloudSetting just returns the remote Observable and stores
 * nothing itself.
 */
package ucux.mdl.common.biz

import org.json.JSONObject

import rx.Observable

import ucux.core.content.net.base.ApiResult
import ucux.entity.common.CloudSettingApiModel
import ucux.mdl.common.CommonSupport
import ucux.mgr.cache.PBCache

object CommonBizImpl : CommonBiz {

    override val serviceTel: String?
        get() = PBCache.getServiceTel()

    override val copyright: String?
        get() {
            var newMsg: String? = null
            val cs = CommonSupport.getDao().queryCloudSetting("Copyright")
            if (cs != null) {
                // Val must be a JSON object with a "Name" string; getString throws when the key is
                // absent, which the catch turns into a null result.
                if (!cs.Val.isNullOrEmpty()) {
                    try {
                        val jobj = JSONObject(cs.Val)
                        newMsg = jobj.getString("Name")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            return newMsg
        }

    override val lBHelpLink: String?
        get() {
            var title: String? = null
            val cs = CommonSupport.getDao().queryCloudSetting("LBHelpLink")
            if (cs != null) {
                if (!cs.Val.isNullOrEmpty()) {
                    try {
                        val jobj = JSONObject(cs.Val)
                        // Reads the "Android" entry of the JSON in Val, so each platform can get
                        // its own link from one setting.
                        title = jobj.getString("Android")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            return title

        }

    override val isRecentPMListPriority: Boolean
        get() {
            var bResult = false
            val cs = CommonSupport.getDao().queryCloudSetting("PMContactSelect")
            if (cs != null) {
                if (!cs.Val.isNullOrEmpty()) {
                    try {
                        // Only the text "1" yields true: "0" or "2" give false, and non-numeric
                        // text throws NumberFormatException, which is caught, so the result stays
                        // false.
                        bResult = cs.Val!!.toInt() == 1
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            return bResult
        }

    /**
     * Reads "Tel" from the setting's JSON Val; a null Val fails the !! and a missing key fails
     * getString, and both are caught so the result is null.
     */
    internal fun parseServiceTel(setting: CloudSettingApiModel): String? {
        try {
            val jobj = JSONObject(setting.Val!!)
            return jobj.getString("Tel")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    override fun syncCloudSetting(): Observable<ApiResult<List<CloudSettingApiModel>>> {
        return CommonSupport.getCloudApi().getCloudSettings()
    }

}
