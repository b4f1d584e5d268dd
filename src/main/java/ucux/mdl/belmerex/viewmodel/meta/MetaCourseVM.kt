/*
 * Adapts a course meta entity for grid list display: the image URL, heading and description come
 * straight from the entity's Pic, MetaCourseName and friendly-formatted Date over a fixed
 * placeholder drawable, and each derived property is kept out of fastjson serialization and
 * deserialization.
 */
package ucux.mdl.belmerex.viewmodel.meta

import com.alibaba.fastjson.annotation.JSONField
import halo.common.util.friendlyString
import ucux.entity.sws.meta.MetaCourse
import ucux.mdl.common.widget.listgrid.ListGridData
import ucux.mdl.belmerex.R

class MetaCourseVM : MetaCourse(), ListGridData {

    override val listTitleDefaultImage: Int
        @JSONField(serialize = false, deserialize = false)
        get() = R.drawable.ic_sws_lk_placeholder

    override val listTitleImageUrl: String?
        @JSONField(serialize = false, deserialize = false)
        get() = Pic

    override val listTitleHeading: String?
        @JSONField(serialize = false, deserialize = false)
        get() = MetaCourseName

    override val listTitleDesc: String?
        @JSONField(serialize = false, deserialize = false)
        get() = Date.friendlyString()
}
