/*
 * Presents a textbook assistant summary as list-grid data, with the picture, textbook name and a
 * grade-and-subject description. It also adds an isDefault flag that is kept out of JSON.
 */
package ucux.mdl.belmerex.viewmodel.common

import com.alibaba.fastjson.annotation.JSONField

import ucux.entity.sws.common.TbkAssistantBrief
import ucux.mdl.common.widget.listgrid.ListGridData
import ucux.mdl.belmerex.R

class TbkAssistantBriefVM : TbkAssistantBrief(), ListGridData {
    /**
     * This is UI-only state; fastjson neither serializes it nor reads it back.
     */
    @get:JSONField(deserialize = false, serialize = false)
    @set:JSONField(deserialize = false, serialize = false)
    var isDefault: Boolean = false

    override val listTitleDefaultImage: Int
        @JSONField(deserialize = false, serialize = false)
        get() = R.drawable.ph_img_loading

    override val listTitleImageUrl: String?
        @JSONField(deserialize = false, serialize = false)
        get() = this.Pic

    override val listTitleHeading: String?
        @JSONField(deserialize = false, serialize = false)
        get() = this.TextBookName

    /**
     * Joins the grade name and subject name with one space, for example a grade followed by a
     * subject on one line.
     */
    override val listTitleDesc: String?
        @JSONField(deserialize = false, serialize = false)
        get() = this.PopGradeName + " " + this.SubjectName
}
