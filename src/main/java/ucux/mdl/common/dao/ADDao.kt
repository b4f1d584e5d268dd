/*
 * Declares storage for ads, listed by type, and for ad responses, the feedback records that track
 * whether they were uploaded.
 */
package ucux.mdl.common.dao

import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.entity.common.ADType

interface ADDao {
    fun isDBConnecting(): Boolean

    /**
     * The one-argument form passes true, so callers get the time-window filtering unless they pass
     * false to the two-argument form.
     */
    fun queryADList(@ADType adType: Int): List<AD>? {
        return queryADList(adType, true)
    }

    fun queryADList(@ADType adType: Int, filterInvalidTime: Boolean = true): List<AD>?

    fun insertOrReplaceAdList(ads: List<AD>?)

    fun deleteADList(@ADType typeID: Int)

    fun insertOrReplaceAdResponseForUploadSuccess(list: List<ADResponse>?)

    /**
     * Returns the responses whose upload flag is still false.
     */
    fun queryUnUploadADResponseList(): List<ADResponse>?

    fun queryADResponseList(adid: Long, optype: Int): List<ADResponse>?

    fun insertOrReplaceADResponse(adResponse: ADResponse)

    fun insertOrReplaceADResponseList(response: List<ADResponse>?)
}
