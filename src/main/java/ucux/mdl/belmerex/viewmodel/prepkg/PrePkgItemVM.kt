/*
 * Maps a pre-package item entity onto a list-title row: Pic supplies the image over a square
 * placeholder, ResName the heading and Flag the description, with each derived property kept out
 * of fastjson serialization and deserialization.
 */
package ucux.mdl.belmerex.viewmodel.prepkg

import com.alibaba.fastjson.annotation.JSONField
import ucux.entity.sws.pre.PrePkgItem
import ucux.mdl.common.widget.listtitle.ListTitleBaseData
import ucux.mdl.belmerex.R

class PrePkgItemVM : PrePkgItem(), ListTitleBaseData {

    override val listTitleDefaultImage: Int
        @JSONField(serialize = false, deserialize = false)
        get() = R.drawable.ph_square_img

    override val listTitleImageUrl: String?
        @JSONField(serialize = false, deserialize = false)
        get() = Pic

    override val listTitleHeading: String?
        @JSONField(serialize = false, deserialize = false)
        get() = ResName

    override val listTitleDesc: String?
        @JSONField(serialize = false, deserialize = false)
        get() = Flag


}
