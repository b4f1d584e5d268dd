/*
 * Lets the user pick a group join policy from four radio buttons, each mapped to a type code from
 * 0 to 3. When the code is 2, it shows an invite code that can be generated automatically or
 * replaced through a number-entry screen. On confirm, a choice that differs from the starting
 * values is either only returned to the caller or, in server mode, first sent through PmApi. After
 * the server call, the session is fetched again and applied before returning. The mode, session
 * id, starting code and starting type all come from the intent built by one of the two newIntent
 * overloads.
 */
package ucux.app.v4.activitys.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import java.security.SecureRandom
import kotlin.jvm.JvmStatic
import ucux.app.R
import ucux.app.biz.PMBiz
import ucux.app.utils.PBIntentUtl
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.pm.PMSessionResult
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.PmApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.frame.util.AppUtil

/**
 * 设置会话入群权限
 */
class ChatJoinTypeActivity : BaseActivityWithSkin(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * When true, confirming sends the change to the server for mPmsid; when false, the choice is
     * only handed back to the caller.
     */
    private var indicateChange: Boolean = false//是否需要提交到服务器修改
    private var mPmsid: Long = 0//会话id
    private lateinit var tvHeadRight: TextView //确认按钮
    /**
     * Together with typeCache, this holds the starting values so onOkClick can tell whether
     * anything changed.
     */
    private var invCodeCache: String = ""//记录最初的邀请码
    private var typeCache: Int = 0//记录最初的加入策略
    private var invCode: String = ""//邀请码
    private var type: Int = 0//加入策略

    private lateinit var lotInviteCode: RelativeLayout
    private lateinit var joinCode: TextView

    private lateinit var rGroup: RadioGroup

    override fun onCreate(arg0: Bundle?) {
        try {
            super.onCreate(arg0)
            setContentView(R.layout.activity_join_type_chat)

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

    /** 初始化视图  */
    private fun initViews() {
        val btnBack = findViewById<View>(ucux.bl.R.id.navBack)
        btnBack.setOnClickListener(this)
        val tvHeadTitle = findViewById<View>(ucux.bl.R.id.navTitle) as TextView
        tvHeadTitle.text = "加入权限"

        //初始化 确认按钮.
        tvHeadRight = findViewById<View>(R.id.navMore) as TextView
        tvHeadRight.visibility = View.VISIBLE
        tvHeadRight.text = "确认"
        tvHeadRight.setOnClickListener(this)

        indicateChange = intent.getBooleanExtra("extra_boolean", false)
        if (indicateChange)
            // The session id is read only in server mode and otherwise stays 0.
            mPmsid = intent.getLongExtra("extra_data", 0)

        invCode = intent.getStringExtra("extra_data1")
        // Type codes are 0 for admin_rb, 1 for deny_rb, 2 for code_rb and 3 for auto_rb. Any other
        // value falls back to admin_rb.
        type = intent.getIntExtra("extra_data2", 0)

        invCodeCache = invCode//记录最初的邀请码
        typeCache = type//记录最初的加入策略

        lotInviteCode = findViewById<View>(R.id.lot_invite_code) as RelativeLayout
        lotInviteCode.setOnClickListener(this)
        joinCode = findViewById<View>(R.id.join_code) as TextView
        rGroup = findViewById<View>(R.id.type_group) as RadioGroup

        setRadiosValue()
    }

    /**
     * 设置RadioButton组当前选中的值
     */
    private fun setRadiosValue() {
        var checkedId = R.id.admin_rb
        when (type) {
            1 -> checkedId = R.id.deny_rb
            2 -> checkedId = R.id.code_rb
            3 -> checkedId = R.id.auto_rb
        }
        // The listener is attached only after this check, so the initial selection does not fire
        // onCheckedChanged; setRbStatus is called directly instead.
        rGroup.check(checkedId)

        setRbStatus(checkedId)
        rGroup.setOnCheckedChangeListener(this)
    }

    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.navMore -> {
                    onOkClick()
                }
                ucux.bl.R.id.navBack -> {
                    finish()
                }
                // The entered code comes back through onActivityResult under
                // REQUEST_CODE_ALLOW_TYPE.
                R.id.lot_invite_code -> PBIntentUtl.getNumberCodeActivity(this, REQUEST_CODE_ALLOW_TYPE, "更改邀请码", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, this)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == REQUEST_CODE_ALLOW_TYPE) {
                    // A result without the extra clears the code to empty, and the empty value is
                    // shown as is.
                    invCode = data?.getStringExtra("extra_data") ?: ""
                    joinCode.text = invCode
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 设置成功的返回结果
     */
    private fun setSuccessResult(type: Int, invCode: String) {
        val data = Intent()
        // The invite code is returned even when the type is not 2.
        data.putExtra("extra_data", type)
        data.putExtra("extra_string", invCode)
        setResult(Activity.RESULT_OK, data)
    }

    private fun onOkClick() {
        // A policy other than 2 counts as unchanged whenever the type matches, whatever the code
        // is. For example, starting with type 2 and "1234", then entering "5678", goes on to
        // submit, while an unchanged type 3 just closes.
        if (type == typeCache && (type != 2 || invCode == invCodeCache)) {
            finish()
            return
        }

        if (!indicateChange) {
            setSuccessResult(type, invCode)
            finish()
        } else {
            // Nothing is sent without a connection, and the screen stays open so the user can try
            // again.
            if (!halo.common.android.util.isNetworkConnected(this)) {
                AppUtil.showToast(this, "当前无网络连接，请检查您的网络设置。")
                return
            }

            // The modify response is discarded; flatMap chains a fresh fetch of the session so the
            // caller sees the updated state.
            val stringObservable = PmApi.modifyGrpPMSPolicy(mPmsid, type, invCode).flatMap { s -> PMBiz.getPMSessionResultAsync(mPmsid) }

            stringObservable.apiScheduler().subscribe(object : ApiSubscriber<PMSessionResult>() {

                override fun onStart() {
                    asShowLoading(mActivity, "正在修改，请稍后...")
                }

                override fun onError(e: Throwable?) {
                    asToErrorDialog(e)
                }

                override fun onNext(pmSessionResult: PMSessionResult) {
                    if (pmSessionResult != null) {
                        // The fetched result is overwritten with the local choice before PMBiz
                        // handles it. The invite code is copied only for type 2.
                        pmSessionResult.setGroupPolicy(type)
                        if (type == 2)
                            pmSessionResult.setInvCode(invCode)

                        PMBiz.handGroupAsyncResult(pmSessionResult)
                    }

                    // The result is set before toSuccessAndFinish closes the screen, so the caller
                    // receives it.
                    setSuccessResult(type, invCode)
                    ucux.app.utils.AppUtil.toSuccessAndFinish(mActivity, dialog, "修改成功.")
                }
            })
        }
    }

    /**
     * 设置四个RadioButton的状态
     */
    @SuppressLint("SetTextI18n")
    private fun setRbStatus(checkedId: Int) {
        // The invite code row is visible only while the code option is selected.
        lotInviteCode.visibility = if (checkedId == R.id.code_rb) View.VISIBLE else View.GONE

        when (checkedId) {
            R.id.auto_rb -> type = 3
            R.id.deny_rb -> type = 1
            R.id.code_rb -> {
                type = 2
                // A code is generated only when none exists, so an existing or user-entered code
                // survives switching away and back.
                if (invCode.isEmpty()) {
                    // 随机生成4位数字邀请码
                    val rand = SecureRandom()
                    // Each digit is drawn separately from 0 to 9 and leading zeros are kept. For
                    // example, the draws 0, 4, 0 and 7 give "0407".
                    invCode = String.format("%d%d%d%d", rand.nextInt(10), rand.nextInt(10), rand.nextInt(10), rand.nextInt(10))
                }
                joinCode.text = invCode
            }
            else -> type = 0
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        try {
            setRbStatus(checkedId)
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, this)
        }

    }

    companion object {

        const val REQUEST_CODE_ALLOW_TYPE = 606

        @JvmStatic
        fun newIntent(ctx: Context, pmsid: Long, invCode: String, curJoinType: Long): Intent {
            val intent = Intent(ctx, ChatJoinTypeActivity::class.java)
            intent.putExtra("extra_data", pmsid)
            intent.putExtra("extra_data1", invCode)
            intent.putExtra("extra_data2", curJoinType.toInt())
            intent.putExtra("extra_boolean", true)

            return intent
        }

        @JvmStatic
        fun newIntent(ctx: Context, invCode: String, curJoinType: Long): Intent {
            val intent = Intent(ctx, ChatJoinTypeActivity::class.java)
            intent.putExtra("extra_data1", invCode)
            intent.putExtra("extra_data2", curJoinType.toInt())
            intent.putExtra("extra_boolean", false)

            return intent
        }
    }
}
