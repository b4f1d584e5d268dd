/*
 * Lets the user choose how others may join a group from a list of join modes, then returns the
 * choice to the caller. The caller builds the intent with newIntent, which stores a DataHolder as
 * JSON under "extra_data"; initViews reads it back, seeds the current mode and invite code, and
 * adds one radio button per mode. Checking a button updates the mode and, for mode 2, shows an
 * invite-code row, generating a four-digit code if none exists. Tapping that row opens a
 * number-code screen with request 17, whose result replaces the code. Confirm either finishes
 * without a result or sets RESULT_OK with the mode, its text and the code.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import halo.common.android.util.dimen

import java.security.SecureRandom

import ucux.app.R
import ucux.app.utils.PBIntentUtl
import ucux.entity.relation.contact.GroupJMode
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.showExceptionMsg
import ucux.frame.util.AppUtil

class GroupJoinTypeActivity : BaseActivityWithSkin(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the mode list plus the mode and invite code currently in effect; it travels through
     * the intent as JSON and is compared against the user's edits in onOkClick to detect a change.
     */
    data class DataHolder @JvmOverloads constructor(
            var datas: List<GroupJMode>? = null,
            var currentJMode: Int = 1,//2时需填写邀请码
            var currentInvCode: String? = null)

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, datas:List<GroupJMode>,currentJMode:Int,currentInvCode:String ?) : Intent{
            return newIntent(ctx,DataHolder(datas,currentJMode,currentInvCode))
        }

        @JvmStatic
        fun newIntent(ctx: Context, data: DataHolder) : Intent{
            val inte = Intent(ctx, GroupJoinTypeActivity::class.java)
            inte.putExtra("extra_data", data.toJson())
            return inte
        }
    }
    private lateinit var invCodeContainer: RelativeLayout
    private lateinit var joinCode: TextView
    private lateinit var navRight: TextView
    private var mJoinMode: Int = 1//2时需填写邀请码
    private var mJoinInvCode: String? = ""
    private lateinit var mData: DataHolder
    private lateinit var rGroup:RadioGroup

    override fun onCreate(arg0: Bundle?) {
        try {
            super.onCreate(arg0)
            setContentView(R.layout.activity_group_create_allowtype)
            applyThemeColorStatusBar()
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    protected fun initViews() {
        // If parsing yields null, the !! throws, and the catch in onCreate reports it through
        // AppUtil.onActivityLoadError.
        mData=intent.getStringExtra("extra_data").toObject(DataHolder::class.java)!!
        mJoinMode=mData.currentJMode
        mJoinInvCode=mData.currentInvCode

        val navBack = findViewById<View>(ucux.bl.R.id.navBack)
        navBack.setOnClickListener(this)
        val navTitle = findViewById(ucux.bl.R.id.navTitle) as TextView
        navTitle.setText("加入权限")

        navRight = findViewById(R.id.navMore) as TextView
        navRight.visibility = View.VISIBLE
        navRight.text = "确认"
        navRight.setOnClickListener(this@GroupJoinTypeActivity)

        rGroup=findViewById(R.id.type_group) as RadioGroup

        invCodeContainer = findViewById(R.id.lot_invite_code) as RelativeLayout
        invCodeContainer.setOnClickListener(this)
        joinCode = findViewById(R.id.join_code) as TextView

        initRadioGroup()
    }
    private fun addRadioButton(data: GroupJMode){
        val button= RadioButton(this)

        val pad=dimen(R.dimen.text_line_top_padding)
        button.layoutParams=RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT)
        button.buttonDrawable=null
        button.setBackgroundResource(R.drawable.slt_pressed_white_gray)
        button.setPadding(pad,pad,pad,pad)
        button.setTextColor(resources.getColor(R.color.black_text))
        button.textSize=14f

        var drawable= resources.getDrawable(R.drawable.tint_ic_check_gou_slt)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        button.setCompoundDrawables(null, null, drawable, null)

        // The button's view id is the mode value itself, so onCheckedChanged receives the mode
        // directly as checkedId; mode values therefore have to be distinct.
        button.id=data.JMode
        button.text=data.JModeMsg
        button.isChecked=data.JMode==mJoinMode

        rGroup.addView(button)
    }

    private fun initRadioGroup(){
        var datas=mData.datas
        datas?.forEach {
            addRadioButton(it)
        }

        // Runs before the listener is attached so the invite-code row matches the initial mode
        // without going through onCheckedChanged.
        setRbStatus(mJoinMode)
        rGroup.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        try {
            mJoinMode = checkedId
            setRbStatus(checkedId)
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e,this)
        }
    }

    private fun setRbStatus(checkedId:Int){
        if (checkedId == 2) {
            invCodeContainer.visibility = View.VISIBLE
            // A code passed in by the caller or made on an earlier switch to mode 2 is kept, so
            // switching away and back does not replace it.
            if (mJoinInvCode.isNullOrEmpty()) {
                val rd = SecureRandom()
                // Each digit is drawn separately, so the code is always four characters with
                // leading zeros kept, e.g. 0, 7, 3, 9 gives "0739".
                mJoinInvCode=String.format("%d%d%d%d",rd.nextInt(10),rd.nextInt(10),rd.nextInt(10),rd.nextInt(10))
            }
            joinCode.text = mJoinInvCode
        } else {
            invCodeContainer.visibility = View.GONE
        }
    }


    override fun onClick(v: View) {

        try {
            if (v.id == ucux.bl.R.id.navBack) {
                finish()
            } else if (v.id == R.id.navMore) {
                onOkClick()
            } else if (v.id == R.id.lot_invite_code) {
                PBIntentUtl.getNumberCodeActivity(this, 17, "更改邀请码", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e,this)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        // 17 matches the request code passed in onClick; if the returned intent lacks the extra,
        // the code becomes null.
        if (requestCode == 17) {
            try {
                mJoinInvCode= data?.getStringExtra("extra_data")
                joinCode.text = mJoinInvCode
            } catch (e: Exception) {
                e.printStackTrace()
                showExceptionMsg(e,this)
            }

        }
    }

    private fun onOkClick(){
        // No result is returned when the mode is unchanged and, for mode 2, the code is also
        // unchanged; e.g. starting in mode 2 with "1234" and only changing the code to "5678"
        // still returns a result.
        var isSame=mJoinMode==mData.currentJMode
        if(isSame) {
            if(mJoinMode==2) {
                if(mJoinInvCode==mData.currentInvCode){
                    finish()
                    return
                }
            }else{
                finish()
                return
            }
        }
        // The text of the first entry whose mode matches the chosen one goes out as "extra_extra",
        // or an empty string if no entry matches.
        val exMsg =mData.datas?.firstOrNull {
            it.JMode==mJoinMode
        }?.JModeMsg
        val intent= Intent()
        intent.putExtra("extra_data",mJoinMode)
        intent.putExtra("extra_extra",exMsg?:"")
        intent.putExtra("extra_string",mJoinInvCode)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }
}
