/*
 * A filter panel for picking a material source and one of four sort options (time or size, each
 * ascending or descending). The panel reports the choice only when confirm is pressed. Three
 * fields hold the state. The update methods copy that state into the widgets, and the listeners
 * copy widget changes back into the fields. The sort buttons sit in a FlowLayout instead of a
 * RadioGroup, so setSortCheckId keeps single selection by hand. Reset and setPreviousSelectValues
 * both overwrite the fields and then re-render the widgets.
 */
package ucux.mdl.belmerex.ui.material.filter.more

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.core.app.CoreApp
import ucux.mdl.belmerex.R

class MoreFilterView : FrameLayout, View.OnClickListener {

    private var mInteraction: MoreFilterInteraction? = null

    private val mSourceTypeRG: RadioGroup
    private val mSortByRG: FlowLayout
    private val sortByTimeDesc: RadioButton
    private val sortByTimeAsc: RadioButton
    private val sortBySizeDesc: RadioButton
    private val sortBySizeAsc: RadioButton
    /**
     * Assigned in the constructor; setSortCheckId loops over all four.
     */
    private lateinit var mSortRadioButtons: Array<RadioButton>
    private val mResetBtn: Button
    private val mConfirmBtn: Button

    // source: 0 = official, 1 = personal
    private var mMaterialSource: Int = 1
    // sort: 1 = by time, 2 = by size
    private var mSortByType = 1
    /**
     * Together with mSortByType, this picks which of the four sort buttons is checked.
     */
    private var mIsAsc = false

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        setBackgroundResource(R.color.white)

        // A null context throws here. The layout is inflated without attaching, then added
        // explicitly.
        val view = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_layout_filter_view_more, this, false)
        addView(view)

        mSourceTypeRG = findViewById<RadioGroup>(R.id.sourceTypeRg)
        mSortByRG = findViewById<FlowLayout>(R.id.sortByRg)
        sortByTimeDesc = findViewById<RadioButton>(R.id.sortByTimeDesc)
        sortByTimeAsc = findViewById<RadioButton>(R.id.sortByTimeAsc)
        sortBySizeDesc = findViewById<RadioButton>(R.id.sortBySizeDesc)
        sortBySizeAsc = findViewById<RadioButton>(R.id.sortBySizeAsc)

        mSortRadioButtons = arrayOf(sortByTimeDesc, sortByTimeAsc, sortBySizeDesc, sortBySizeAsc)

        mResetBtn = findViewById<Button>(R.id.sws_btn_reset)
        mConfirmBtn = findViewById<Button>(R.id.sws_btn_confirm)

        mConfirmBtn.setOnClickListener(this)
        mResetBtn.setOnClickListener(this)

        // A checked id that matches neither source button leaves mMaterialSource unchanged.
        mSourceTypeRG.setOnCheckedChangeListener { _, checkedId ->
            val ctx = this@MoreFilterView.context
            try {
                if (checkedId == R.id.sourceOfficial) {
                    mMaterialSource = 0
                } else if (checkedId == R.id.sourcePersonal) {
                    mMaterialSource = 1
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(ctx, e)
            }
        }

        // Initial sync shows personal with time descending. It is also where the sort listener is
        // first attached, because setSortCheckId sets it.
        updateSourceTypeValue()
        updateSortByTypeValue()
    }

    private fun updateSourceTypeValue() {
        if (mMaterialSource == 0) {
            mSourceTypeRG.check(R.id.sourceOfficial)
        } else {
            mSourceTypeRG.check(R.id.sourcePersonal)
        }
    }

    /**
     * Any sort type other than 2 is treated as time, e.g. (2, true) checks sortBySizeAsc and (1 or
     * 0, false) checks sortByTimeDesc.
     */
    private fun updateSortByTypeValue() {
        if (mIsAsc) {
            if (mSortByType == 2) {
                setSortCheckId(R.id.sortBySizeAsc)
            } else {
                setSortCheckId(R.id.sortByTimeAsc)
            }
        } else {
            if (mSortByType == 2) {
                setSortCheckId(R.id.sortBySizeDesc)
            } else {
                setSortCheckId(R.id.sortByTimeDesc)
            }
        }
    }

    /**
     * Acts only on a button becoming checked; the unchecks that setSortCheckId causes are ignored.
     */
    private val onSortCheckChangedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (isChecked) {
            val ctx = context
            try {
                val id = buttonView.id
                when (id) {
                    R.id.sortByTimeDesc -> {
                        mSortByType = 1
                        mIsAsc = false
                    }
                    R.id.sortByTimeAsc -> {
                        mSortByType = 1
                        mIsAsc = true
                    }
                    R.id.sortBySizeDesc -> {
                        mSortByType = 2
                        mIsAsc = false
                    }
                    R.id.sortBySizeAsc -> {
                        mSortByType = 2
                        mIsAsc = true
                    }
                }

                // Clears the other three buttons, since no RadioGroup does it for them.
                setSortCheckId(buttonView.id)
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(ctx, e)
            }
        }
    }

    /**
     * Detaches the listener around each isChecked change so these changes don't call back into it.
     * Only the button whose id matches stays checked, and an unknown id leaves all four unchecked.
     */
    private fun setSortCheckId(id: Int) {
        mSortRadioButtons.forEach {
            it.setOnCheckedChangeListener(null)
            it.isChecked = id == it.id
            it.setOnCheckedChangeListener(onSortCheckChangedListener)
        }
    }

    /**
     * Confirm reports the current fields. With no interaction set, confirm does nothing.
     */
    override fun onClick(v: View?) {
        val ctx = context
        try {
            when (v?.id) {
                R.id.sws_btn_reset -> onResetButtonClick()
                R.id.sws_btn_confirm -> mInteraction?.onMoreFilterResult(mMaterialSource, mSortByType, mIsAsc)
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(ctx, e)
        }
    }

    /**
     * The defaults match the field initializers.
     */
    private fun onResetButtonClick() {

        mMaterialSource = 1
        mSortByType = 1
        mIsAsc = false

        updateSourceTypeValue()
        updateSortByTypeValue()
    }

    /**
     * Values are stored as given. Widgets show personal for any source other than 0, but confirm
     * reports the raw stored values.
     */
    fun setPreviousSelectValues(sourceType: Int, sortByType: Int, isAsc: Boolean) {

        mMaterialSource = sourceType
        mSortByType = sortByType
        mIsAsc = isAsc

        updateSourceTypeValue()
        updateSortByTypeValue()
    }

    fun setMoreFilterInteraction(interaction: MoreFilterInteraction?) {
        mInteraction = interaction
    }
}
