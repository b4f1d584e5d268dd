/*
 * Extension functions that turn backend entities into view models, display labels, analysis-player
 * data and shareable web-page content. They read their receivers and build new objects; only
 * kpListToMetaList changes objects it is given, editing matching meta items in place.
 */
package ucux.mdl.belmerex.viewmodel

import halo.common.util.orDefault

import org.json.JSONObject

import ucux.entity.content.BaseContent
import ucux.entity.content.WebPageContent
import ucux.entity.sws.course.SwsCourseItemEditDetl
import ucux.entity.sws.projpkg.ProjPkgQueBaseDetl
import ucux.entity.sws.question.Question
import ucux.entity.sws.question.QuestionDetl
import ucux.entity.sws.question.QuestionType
import ucux.frame.manager.uri.UriBiz
import ucux.mdl.belmerex.app.SwsRouter
import ucux.mdl.belmerex.integration.model.SwsPublishState
import ucux.mdl.belmerex.viewmodel.common.AnalysisPlayerData
import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemVM
import ucux.mdl.belmerex.viewmodel.course.SwsCourseViewDetlVM
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

fun SwsCourseItemEditDetl.toSwsCourseItemVM(): SwsCourseItemVM {
    val item = SwsCourseItemVM()
    item.CourseItemID = this.CourseItemID
    item.Title = this.Title
    item.Pic = this.Pic
    // ResID is always reset to 0 rather than copied from the edit detail.
    item.ResID = 0
    item.Date = this.Date
    return item
}

/**
 * Codes 1 to 4 map to fixed Chinese labels, and any other code gets the fallback label; Question
 * and getQuestionTypeStringByType use the same table.
 */
fun ProjPkgQueBaseDetl.getQuestionTypeString(): String = when (this.QuestionType) {
    1 -> "选择题"
    2 -> "多选题"
    3 -> "判断题"
    4 -> "填空题"
    else -> "其他"
}

fun Question.getQuestionTypeString(): String = when (this.QuestionType) {
    1 -> "选择题"
    2 -> "多选题"
    3 -> "判断题"
    4 -> "填空题"
    else -> "其他"
}

/**
 * Matches each knowledge point entry to the meta item with the same key and
 * replaces that item's key with the entry's "klgid"; unmatched or unparsable entries are skipped.
 */
fun SwsPublishState.kpListToMetaList(metaList: List<MetaDetlVM>?): List<MetaDetlVM>? {
    // A null kplist returns null, while a non-null kplist with no matches returns an empty list.
    if (this.kplist == null) return null
    val list = ArrayList<MetaDetlVM>()
    for (entry in this.kplist!!) {
        try {
            // getString throws if "klgid" is missing or the value is not JSON; the catch below
            // drops that entry and moves on.
            val id = JSONObject(entry.value).getString("klgid")
            // The matched item comes from the caller's metaList and is changed in place, so the
            // caller sees the new ResKey and ResExtJson too; a null metaList matches nothing.
            val oldVM = metaList?.firstOrNull { it.ResKey == entry.key }
            if (oldVM != null) {
                oldVM.ResKey = id
                oldVM.ResExtJson = entry.value
                list.add(oldVM)
            }
        } catch (e: Throwable) {
        }
    }
    return list
}

fun ProjPkgQueBaseDetl.toAnalysisPlayerData(): AnalysisPlayerData {
    return AnalysisPlayerData(this.TextAnalysis, this.VideoResType, this.VideoResID, this.VideoPic)
}

fun QuestionDetl.toAnalysisPlayerData(): AnalysisPlayerData {
    return AnalysisPlayerData(this.TextAnalysis, this.VideoResType, this.VideoResID, this.VideoPic)
}

fun MetaCourseDetlVM.toShareContent(): BaseContent {
    val content = WebPageContent()
    content.title = this.MetaCourseName
    content.thumbImg = this.Pic
    content.desc = ""
    // The share link is a schema URL for the "/lkdetail" route, with the course ID as the "id"
    // parameter.
    content.url = UriBiz.genSchemaUrlWrapper(SwsRouter.createSwsUriValue("/lkdetail", "id" to this.MetaCourseID.toString()))
    return content
}

fun SwsCourseViewDetlVM.toShareContent(): BaseContent{
    val content = WebPageContent()
    content.title = this.CourseEditDetl?.Title?: ""
    content.thumbImg = this.CourseEditDetl?.Pic?: ""
    content.desc = this.CourseEditDetl?.Desc?: ""
    // If CourseEditDetl is null, the title, picture and description fall back to empty strings,
    // and orDefault supplies the course ID used in the "/zkdetail" link.
    content.url = UriBiz.genSchemaUrlWrapper(SwsRouter.createSwsUriValue("/zkdetail", "id" to this.CourseEditDetl?.CourseID.orDefault().toString()))
    return content
}

fun getQuestionTypeStringByType(@QuestionType type: Int): String {
    return when (type) {
        1 -> "选择题"
        2 -> "多选题"
        3 -> "判断题"
        4 -> "填空题"
        else -> "其他"
    }
}
