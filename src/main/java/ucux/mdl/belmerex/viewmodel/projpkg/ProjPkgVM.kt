/*
 * Adapts a project-package entity for grid list display, taking image, heading and description
 * from Pic, ProjPkgName and the friendly-formatted Date over a loading placeholder.
 */
package ucux.mdl.belmerex.viewmodel.projpkg

import halo.common.util.friendlyString
import ucux.entity.sws.projpkg.ProjPkg
import ucux.mdl.common.widget.listgrid.ListGridData
import ucux.mdl.belmerex.R

class ProjPkgVM : ProjPkg(), ListGridData {

    override val listTitleDefaultImage: Int
        get() = R.drawable.ph_img_loading

    override val listTitleImageUrl: String?
        get() = Pic

    override val listTitleHeading: String?
        get() = ProjPkgName

    override val listTitleDesc: String?
        get() = Date.friendlyString()
}
