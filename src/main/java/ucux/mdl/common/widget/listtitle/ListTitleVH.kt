/*
 * Holds one row built from the list-title layout and fills it from ListTitleBaseData or
 * ListTitleData objects. The views are looked up once in the primary constructor, and the
 * secondary constructor inflates the layout through createListTitleView. bindData and decorate
 * handle the image, heading and description; bindData2 and decorate2 run those first and then
 * handle the optional arrow and right-side text. The listener setters return the holder so calls
 * can be chained.
 */
package ucux.mdl.common.widget.listtitle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.common.R

open class ListTitleVH : RecyclerView.ViewHolder {

    lateinit var imageView: ImageView; private set
    var arrowView: View? = null
    var subDescText: TextView? = null
    lateinit var headingText: TextView; private set
    lateinit var descText: TextView; private set

    constructor(view: View) : super(view) {
        // These are hard casts: the image, heading and description views must exist in the layout,
        // or construction throws.
        imageView = itemView.findViewById(R.id.shareListImage) as ImageView
        arrowView = itemView.findViewById(R.id.shareListArrow)
        // 右侧文本为可选控件
        subDescText = itemView.findViewById(R.id.shareListSubDesc) as? TextView
        headingText = itemView.findViewById(R.id.shareListHeading) as TextView
        descText = itemView.findViewById(R.id.shareListDesc) as TextView
    }

    constructor(ctx: Context, parent: ViewGroup? = null)
            : this(createListTitleView(ctx, parent))

    fun setOnClickListener(onClick: View.OnClickListener?): ListTitleVH {
        itemView.setOnClickListener(onClick)
        return this
    }

    /**
     * Wraps the Kotlin function in a View.OnClickListener set on the whole row.
     */
    fun setOnClickListener(onClick: (View) -> Unit): ListTitleVH {
        itemView.setOnClickListener {
            onClick(it)
        }
        return this
    }

    fun setOnLongClickListener(onLongClick: View.OnLongClickListener): ListTitleVH {
        itemView.setOnLongClickListener(onLongClick)
        return this
    }

    fun setOnLongClickListener(onLongClick: (View) -> Boolean): ListTitleVH {
        itemView.setOnLongClickListener {
            onLongClick(it)
        }
        return this
    }

    open
    fun decorate(decoration: ListTitleBaseDecoration) {
        decoration.decorateListTitleImage(imageView)
        decoration.decorateListTitleHeading(headingText)
        decoration.decorateListTitleDesc(descText)
    }

    open
    fun decorate2(decoration: ListTitleDecoration) {
        // Runs decorate first, so a subclass override of decorate also applies here.
        decorate(decoration as ListTitleBaseDecoration)
        decoration.decorateListTitleArrowVisibility(arrowView)
        decoration.decorateListTitleRightDesc(subDescText)
    }

    open
    fun bindData(data: ListTitleBaseData) {
        imageView.loadImageUrl(data.listTitleImageUrl, data.listTitleDefaultImage)
        headingText.text = data.listTitleHeading

        val desc: String? = data.listTitleDesc
        // A null or empty description hides the view, so "" leaves only the heading showing; any
        // other text makes the view visible and shows that text.
        if (desc.isNullOrEmpty()) {
            descText.visibility = View.GONE
        } else {
            descText.visibility = View.VISIBLE
            descText.text = desc
        }
    }

    open
    fun bindData2(data: ListTitleData) {
        bindData(data as ListTitleBaseData)
        // The arrow and right-side text are skipped when the layout lacks those views.
        arrowView?.visibility = data.listTitleArrowVisibility
        subDescText?.text = data.listTitleRightDesc
    }

}
