/*
 * Feeds a pre-package detail entity into list-title rows by writing straight into the supplied
 * views: a fixed folder icon, the package name, a cached grade, subject and date line, an item
 * count and a visible arrow. An isSelect flag holds selection state, and equality rests on
 * PrePkgID alone.
 */
package ucux.mdl.belmerex.viewmodel.prepkg

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.annotation.JSONField
import halo.common.util.friendlyString
import ucux.entity.sws.pre.PrePkgDetl
import ucux.mdl.common.widget.listtitle.ListTitleDecoration
import ucux.mdl.belmerex.R

class PrePkgDetlVM : PrePkgDetl(), ListTitleDecoration {

    /**
     * Built on the first decorateListTitleDesc call and reused afterwards; it is rebuilt only
     * while empty, so later edits to grade, subject or date do not show in the row.
     */
    @JSONField(serialize = false, deserialize = false)
    private var descImpl: String? = null

    /**
     * 是否被选中
     */
    @get:JSONField(serialize = false, deserialize = false)
    @set:JSONField(serialize = false, deserialize = false)
    var isSelect = false

    @JSONField(serialize = false, deserialize = false)
    override fun decorateListTitleImage(imageView: ImageView) {
        imageView.setImageResource(R.drawable.ic_sws_file_folder)
    }

    @JSONField(serialize = false, deserialize = false)
    override fun decorateListTitleHeading(text: TextView) {
        text.text = PrePkgName
    }

    @JSONField(serialize = false, deserialize = false)
    override fun decorateListTitleDesc(descText: TextView) {
        if (descImpl.isNullOrEmpty()) {
            descImpl = PopGradeName + "-" + SubjectName + " " + Date.friendlyString()
        }
        descText.text = descImpl
    }

    @JSONField(serialize = false, deserialize = false)
    override fun decorateListTitleRightDesc(rightDescText: TextView?) {
        // A null view means nothing is written, and the arrow method below handles null the same
        // way.
        rightDescText ?: return
        // For example, an ItemCnt of 5 shows as 5项.
        rightDescText.text = ItemCnt.toString() + "项"
    }

    @JSONField(serialize = false, deserialize = false)
    override fun decorateListTitleArrowVisibility(arrowView: View?) {
        arrowView ?: return
        arrowView.visibility = View.VISIBLE
    }


    override fun equals(other: Any?): Boolean {
        return if (other is PrePkgDetl)
            other.PrePkgID == PrePkgID
        else
            false
    }

    override fun hashCode(): Int {
        return PrePkgID.hashCode()
    }
}
