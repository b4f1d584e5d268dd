/*
 * Presents a Material as list-row data, with the picture, name and an upload-time description. It
 * also carries selection and source-type flags that are kept out of JSON and Java serialization.
 */
package ucux.mdl.belmerex.viewmodel.common

import com.alibaba.fastjson.annotation.JSONField

import halo.common.util.friendlyString

import ucux.entity.sws.common.Material
import ucux.mdl.common.widget.listtitle.ListTitleBaseData
import ucux.mdl.belmerex.R

class MaterialVM : Material(), ListTitleBaseData {
    override val listTitleDefaultImage: Int
        @JSONField(deserialize = false, serialize = false)
        get() = R.drawable.ph_img_loading

    override val listTitleImageUrl: String?
        @JSONField(deserialize = false, serialize = false)
        get() = this.Pic

    override val listTitleHeading: String?
        @JSONField(deserialize = false, serialize = false)
        get() = this.Name

    override val listTitleDesc: String?
        @JSONField(deserialize = false, serialize = false)
        get() = _desc

    /**
     * Excluded from both Java serialization and fastjson, so selection state never leaves the view
     * model.
     */
    @Transient
    @get:JSONField(deserialize = false, serialize = false)
    @set:JSONField(deserialize = false, serialize = false)
    var isSelect: Boolean = false

    val subDesc: String
        get() = this.Size

    @Transient
    @get:JSONField(deserialize = false, serialize = false)
    @set:JSONField(deserialize = false, serialize = false)
    var sourceType: Int = 1

    /**
     * Built once on first read from Date plus an upload suffix; later changes to Date do not
     * update it.
     */
    @get:JSONField(deserialize = false, serialize = false)
    private val _desc: String by lazy {
        friendlyString(this.Date) + " 上传"
    }

    /**
     * Equality and hashCode both use only ResRefID, so duplicate materials collapse in sets.
     */
    override fun equals(other: Any?): Boolean {
        return other is Material && this.ResRefID == other.ResRefID
    }

    override fun hashCode(): Int {
        return this.ResRefID.hashCode()
    }
}
