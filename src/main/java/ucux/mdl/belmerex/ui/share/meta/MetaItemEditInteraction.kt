/*
 * Callbacks that a meta row holder makes with its bound item when its edit, attribute or delete
 * button is tapped.
 */
package ucux.mdl.belmerex.ui.share.meta

import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

interface MetaItemEditInteraction {
    /**
     * 条目点击//编辑
     */
    fun onMetaItemEditClick(data: MetaDetlVM)

    /**
     * 属性选择
     */
    fun onMetaItemEditAttributeClick(data: MetaDetlVM)

    /**
     * 条目点击//删除
     */
    fun onMetaItemEditDeleteClick(data: MetaDetlVM)
}
