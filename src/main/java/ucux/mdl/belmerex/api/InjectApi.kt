/*
 * Exposes the module's network calls for micro-courses, micro knowledge units and forwarded
 * content as RxJava Observables. Each method calls the InjectService held by ApiProvider and
 * unwraps the response envelope with toDataResultOb. List requests page by cursor, and each one
 * asks for PAGE_SIZE_META_LIST items. In getMetaCourseList and getMetaList, dates are shifted from
 * local time to UTC and formatted with DateFormater.toTZoneString, and a missing date passes null
 * into that formatter.
 */
package ucux.mdl.belmerex.api

import halo.common.util.localToUtc

import java.util.Date

import rx.Observable

import ucux.core.content.net.client.toDataResultOb
import ucux.entity.content.WebPageContent
import ucux.entity.dns.TopViewModel
import ucux.entity.sws.meta.MetaDetl
import ucux.frame.network.ApiProvider
import ucux.lib.util.DateFormater
import ucux.mdl.belmerex.api.model.MetaToken
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseVM
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

object InjectApi : ApiProvider<InjectService>(InjectService::class.java) {

    //region 微课程
    const val IS_ASC_META_LIST = false
    /**
     * Page size for every list request in this object; the caller passes back a cursorID to fetch
     * the next page of up to 20 items.
     */
    const val PAGE_SIZE_META_LIST = 20

    fun getMetaToken(): Observable<MetaToken> {
        return service.metaToken.toDataResultOb()
    }

    fun getMetaCourseList(keyword:String?,
                          sDate: Date? = null,
                          eDate: Date? = null,
                          cursorID: Long): Observable<TopViewModel<MetaCourseVM>> {
        // Example: getMetaCourseList("math", cursorID = 0) sends "math", two formatter results
        // built from null, cursor 0, page size 20 and false.
        return service.getMetaCourseList(keyword,
                DateFormater.toTZoneString(if (sDate != null) sDate.localToUtc() else null),
                DateFormater.toTZoneString(if (eDate != null) eDate.localToUtc() else null),
                cursorID,
                PAGE_SIZE_META_LIST,
                IS_ASC_META_LIST).toDataResultOb()
    }

    fun getMetaCourseDetl(metaCourseID: Long): Observable<MetaCourseDetlVM> {
        return service.getMetaCourseDetl(metaCourseID).toDataResultOb();
    }

    fun removeMetaCourse(metaCourseID: Long): Observable<Any> {
        return service.removeMetaCourse(metaCourseID).toDataResultOb()
    }

    fun saveMetaCourseDetl(courseItemID: Long,
                           body: MetaCourseDetlVM, isPub: Boolean = false): Observable<MetaCourseDetlVM> {
        // The service takes isPub before the body, the reverse of this method's order; isPub
        // defaults to false.
        return service.saveMetaCourseDetl(courseItemID, isPub, body).toDataResultOb();
    }

    fun removeMetaCourseItem(metaCourseID: Long,
                             metaID: Long): Observable<Any> {
        return service.removeMetaCourseItem(metaCourseID, metaID).toDataResultOb();
    }

    fun modifyMetaCourseName(metaCourseID: Long,
                             metaCourseName: String): Observable<Any> {
        return service.modifyMetaCourseName(metaCourseID, metaCourseName)
                .toDataResultOb()
    }
    //endregion

    //region 微知识元
    fun getMetaList(isOpen: Boolean,
                    knowledgeIDs: List<Long>?,
                    keyword: String?,//搜索关键字
                    sDate: Date?,
                    eDate: Date?,
                    cursorID: Long): Observable<TopViewModel<MetaDetlVM>> {
        // IS_ASC_META_LIST is passed twice here, as the second argument and again as the last; the
        // page size comes before the cursor, the reverse of getMetaCourseList.
        return service.getMetaList(isOpen, IS_ASC_META_LIST,
                knowledgeIDs, keyword,
                DateFormater.toTZoneString(if (sDate != null) sDate.localToUtc() else null),
                DateFormater.toTZoneString(if (eDate != null) eDate.localToUtc() else null),
                PAGE_SIZE_META_LIST,
                cursorID,
                IS_ASC_META_LIST).toDataResultOb();
    }

    /**
     * 我的知识元
     */
    fun getMineMetaList(cursorID: Long,
                         list: List<Long>?,
                         isContainOffLine: Boolean): Observable<TopViewModel<MetaDetlVM>> {
        // The leading false picks the user's own units, where getShareMetaList passes true;
        // isContainOffLine takes the second slot that getMetaList fills with IS_ASC_META_LIST.
        return service.getMetaList(false, isContainOffLine,list, PAGE_SIZE_META_LIST, cursorID, false).toDataResultOb();
    }

    fun getMineMetaList(keyword: String,
                        cursorID: Long,
                        list: List<Long>?,
                        isContainOffLine: Boolean): Observable<TopViewModel<MetaDetlVM>> {
        return service.getMetaList(false, isContainOffLine, keyword, list, PAGE_SIZE_META_LIST, cursorID, false).toDataResultOb();
    }

    fun getMineMetaList(sDate: Date,
                        eDate: Date,
                        cursorID: Long,
                        list: List<Long>?,
                        isContainOffLine: Boolean): Observable<TopViewModel<MetaDetlVM>> {
        // Unlike getMetaList, these Date values reach the service as they are, without localToUtc
        // or DateFormater.
        return service.getMetaList(false, isContainOffLine, sDate, eDate, list, PAGE_SIZE_META_LIST, cursorID, false).toDataResultOb();
    }

    fun getShareMetaList(cursorID: Long,
                        list: List<Long>?,
                        isContainOffLine: Boolean): Observable<TopViewModel<MetaDetlVM>> {
        // Mirrors the matching getMineMetaList overload, differing only in the leading true.
        return service.getMetaList(true, isContainOffLine,list, PAGE_SIZE_META_LIST, cursorID, false).toDataResultOb();
    }

    fun getShareMetaList(keyword: String,
                        cursorID: Long,
                        list: List<Long>?,
                        isContainOffLine: Boolean): Observable<TopViewModel<MetaDetlVM>> {
        return service.getMetaList(true, isContainOffLine, keyword,list, PAGE_SIZE_META_LIST, cursorID, false).toDataResultOb();
    }

    fun getShareMetaList(sDate: Date,
                        eDate: Date,
                        cursorID: Long,
                        list: List<Long>?,
                        isContainOffLine: Boolean): Observable<TopViewModel<MetaDetlVM>> {
        return service.getMetaList(true, isContainOffLine, sDate, eDate, list, PAGE_SIZE_META_LIST, cursorID, false).toDataResultOb();
    }



    fun saveMetaDetl(body: MetaDetl): Observable<MetaDetl> {
        // The Observable emits the MetaDetl returned by the server, not the body that was passed
        // in.
        return service.saveMetaDetl(body).toDataResultOb();
    }
    //endregion

    //region 目录
    fun getForwardContent(metaCourseID: Long): Observable<WebPageContent> {
        // Looks up forward content by course ID.
        return service.getForwardContent(metaCourseID).toDataResultOb();
    }
    //endregion

}
