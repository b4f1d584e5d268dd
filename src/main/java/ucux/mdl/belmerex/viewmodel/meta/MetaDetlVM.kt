/*
 * Wraps a meta detail entity for list-title rows, adding UI-only state flags for download, add or
 * merge selection, expansion and draft, plus a Kplist parsed from ResExtJson. Display properties
 * map Pic and MetaName onto the row, and identity is reduced to MetaID so lists of view models can
 * be matched against plain entities.
 */
package ucux.mdl.belmerex.viewmodel.meta

import com.alibaba.fastjson.annotation.JSONField
import com.fenrovio.integration.converter.toObjectOrNull
import com.belmerex.api.model.Kplist
import ucux.entity.sws.meta.MetaDetl
import ucux.mdl.common.widget.listtitle.ListTitleBaseData
import ucux.mdl.belmerex.R

class MetaDetlVM : MetaDetl(), ListTitleBaseData {

    @get:JSONField(serialize = false, deserialize = false)
    val kpList: Kplist? by lazy {
        ResExtJson.toObjectOrNull(Kplist::class.java)
    }

    /**
     * 是否已经下载完成
     */
    @JSONField(serialize = false, deserialize = false)
    var isDownloadSuccess = false
        @JSONField(serialize = false, deserialize = false) get
        @JSONField(serialize = false, deserialize = false) set
    /**
     * 是否处于添加选定状态
     */
    var isSelectForAdd = false
    /**
     * 是否处于合并选定状态
     */
    var isSelectForMerge = false

    /**
     * 是否已经展开
     */
    var isExpand = false


    /**
     * 是否为草稿
     */
    var isDraft = false


    override val listTitleDefaultImage: Int
        @JSONField(serialize = false, deserialize = false)
        get() = R.drawable.ph_img_loading

    override val listTitleImageUrl: String?
        @JSONField(serialize = false, deserialize = false)
        get() = Pic

    override val listTitleHeading: String?
        @JSONField(serialize = false, deserialize = false)
        get() = MetaName

    override val listTitleDesc: String?
        @JSONField(serialize = false, deserialize = false)
        get() = ""


    /**
     * Two details are equal when their MetaID matches, even if one is a plain MetaDetl. hashCode
     * is derived from MetaID to match.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is MetaDetl) {
            // Comparison uses MetaID alone; every other field, including the UI flags above, is
            // ignored.
            return other.MetaID == MetaID
        }

        return false
    }

    override fun hashCode(): Int {
        return MetaID.hashCode()
    }
}
