/*
 * Callbacks through which the presenter delivers cached and fetched group detail, refresh
 * completion and dissolution success.
 */
package ucux.app.v4.activitys.contact.groupdetail

import ucux.entity.relation.contact.GroupDetail
import ucux.frame.activity.base.BaseView

interface GroupDetailView : BaseView {
    fun renderGroupDetailRequestComplete()
    fun renderGroupDetailCacheResult(data: GroupDetail?)
    fun renderGroupDetailRequestResult(data: GroupDetail?)
    fun dissolutionGroupSuccess()
}
