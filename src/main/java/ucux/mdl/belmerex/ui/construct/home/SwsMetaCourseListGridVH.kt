/*
 * Binds one meta course cell in the list grid. Unpublished courses get their own binding, which
 * prefixes the description with a red "[草稿]" tag. Published courses and any other ListGridData
 * fall back to the base ListGridVH binding.
 */
package ucux.mdl.belmerex.ui.construct.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.android.util.TextUtil

import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.common.widget.listgrid.ListGridData
import ucux.mdl.common.widget.listgrid.ListGridVH
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseVM

class SwsMetaCourseListGridVH(ctx: Context, parent: ViewGroup?) : ListGridVH((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_item_meta_course_list_grid, parent, false)) {
    override fun bindData(data: ListGridData) {
        // Both conditions must hold. A MetaCourseVM with IsPub true still goes to super.bindData.
        if (data is MetaCourseVM && !data.IsPub) {
            val mCourse = data
            val shareListImage = shareListImage
            shareListImage.loadImageUrl(mCourse.listTitleImageUrl, mCourse.listTitleDefaultImage)
            shareListHeading.text = mCourse.listTitleHeading
            val str = "[草稿]" + mCourse.listTitleDesc
            val redColor = itemView.context.resources.getColor(R.color.red)
            // The highlight text must match the prefix in str exactly, or no span is applied.
            val spanStr = TextUtil.toHighLight(str, "[草稿]", redColor)
            shareListDesc.text = spanStr
            // The description is made visible here whatever state it had before.
            shareListDesc.visibility = View.VISIBLE
        } else {
            super.bindData(data)
        }
    }
}
