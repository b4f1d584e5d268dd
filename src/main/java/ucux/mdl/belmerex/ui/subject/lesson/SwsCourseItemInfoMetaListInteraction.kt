/*
 * This is the contract a host implements so the meta list fragment can read its items and edit
 * permission, and pass back removal requests.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

interface SwsCourseItemInfoMetaListInteraction {
    //知识元相关信息
    val courseItemInfoMetaList: List<MetaDetlVM>?
    val isCanEditMeta:Boolean//是否可以编辑知识元信息
    //移除课程Item下的知识元
    fun onRemoveCourseItemMetaClick(data: MetaDetlVM)
}
