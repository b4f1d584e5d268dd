/*
 * Presents a project-package item as a list-title row showing Pic, ResName and Duration as text,
 * and keeps a non-serialized play path that expires an hour after it was last set.
 * SpecialProjPkgItemQuestionVM extends this open class.
 */
package ucux.mdl.belmerex.viewmodel.projpkg

import com.alibaba.fastjson.annotation.JSONField
import ucux.entity.sws.projpkg.ProjPkgItem
import ucux.mdl.common.widget.listtitle.ListTitleBaseData
import ucux.mdl.belmerex.R

open class ProjPkgItemVM : ProjPkgItem(), ListTitleBaseData {

    override val listTitleDefaultImage: Int
        @JSONField(serialize = false,deserialize = false)
        get() = R.drawable.ph_img_loading

    override val listTitleImageUrl: String?
        @JSONField(serialize = false,deserialize = false)
        get() = Pic

    override val listTitleHeading: String?
        @JSONField(serialize = false,deserialize = false)
        get() = ResName

    override val listTitleDesc: String?
        @JSONField(serialize = false,deserialize = false)
        get() = Duration.toString()


    /**
     * 用于非持久化的播放状态 (有效期针对一小时)
     */
    @JSONField(serialize = false, deserialize = false)
    private var playPathUpdateTime = 0L
    @JSONField(serialize = false, deserialize = false)
    var playPath: String? = null
        @JSONField(serialize = false, deserialize = false)
        set(value) {
            // Only a non-empty value restarts the hour; storing null or empty keeps the old
            // timestamp. A path set at time T still reads back at T+3600000 ms and reads as null
            // from T+3600001 ms on.
            field = value
            if (!value.isNullOrEmpty())
                playPathUpdateTime = System.currentTimeMillis()
        }
        @JSONField(serialize = false, deserialize = false)
        get() = if (System.currentTimeMillis() - playPathUpdateTime > 3600000) null
            else field

}
