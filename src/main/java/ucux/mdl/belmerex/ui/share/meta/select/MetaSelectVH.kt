/*
 * Binds one selectable metadata row and keeps its checkbox, the item's isSelectForAdd flag and the
 * listener in step. A tap on the row toggles the flag and the box. Checking the box directly sets
 * the flag. Both paths then report select or unselect to the listener. The checkbox listener is
 * detached while the box is set in code, so binding or a row tap does not fire onCheckedChanged
 * and report twice.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import ucux.mdl.common.widget.listtitle.ListTitleVH
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

class MetaSelectVH(view: View,
                   stateChanged: OnMetaDataSelectListener?)
    : ListTitleVH(view), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    val checkState: CheckBox = itemView.findViewById(R.id.checkState) as CheckBox
    val callBack: OnMetaDataSelectListener? = stateChanged
    /**
     * Null until bindData runs, so clicks before binding do nothing.
     */
    var mData: MetaDetlVM? = null

    constructor(ctx: Context, parent: ViewGroup?, stateChanged: OnMetaDataSelectListener?) :
            this(ctx.createMetaSelectView(parent), stateChanged)

    init {
        setOnClickListener(this)
    }

    fun bindData(data: MetaDetlVM) {
        mData = data
        super.bindData(data)
        setCheckState(data.isSelectForAdd)
        // Stores the item on the row view under R.id.tag_data.
        itemView.setTag(R.id.tag_data, data)
    }

    private fun setCheckState(state: Boolean) {
        checkState.setOnCheckedChangeListener(null)
        checkState.isChecked = state
        checkState.setOnCheckedChangeListener(this)
    }

    override fun onClick(v: View?) {
        runCatching {
            mData?.let {
                it.isSelectForAdd = !it.isSelectForAdd
                setCheckState(it.isSelectForAdd)
                notifyStateChanged(it)
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        runCatching {
            mData?.let {
                it.isSelectForAdd = isChecked
                notifyStateChanged(it)
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Decides by the flag after it has been updated: true reports a select, false reports an
     * unselect.
     */
    private fun notifyStateChanged(data: MetaDetlVM) {
        callBack?.let {
            if (data.isSelectForAdd) {
                it.onMetaDataSelect(data)
            } else {
                it.onMetaDataUnSelect(data)
            }
        }
    }
}
