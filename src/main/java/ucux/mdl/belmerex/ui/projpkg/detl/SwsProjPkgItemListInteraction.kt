/*
 * Item-list callbacks for supplying the items, reacting to an item tap and handling the question
 * bar.
 */
package ucux.mdl.belmerex.ui.projpkg.detl

import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgItemVM

interface SwsProjPkgItemListInteraction {
    fun getProjPkgItemList(): List<ProjPkgItemVM>?
    fun onProjPkgItemClick(data: ProjPkgItemVM)

    fun onQuestionBottomLayoutClick()
}
