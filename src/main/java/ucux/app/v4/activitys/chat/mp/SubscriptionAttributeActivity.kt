/*
 * Shows one public account's profile and lets the user follow it, open its chat or stop following.
 * onCreate takes the id and any passed account, falling back to MPBiz's stored copy, draws that at
 * once and then fetches a fresh copy from MpApi that replaces mpAccount and redraws. mpAccount is
 * the only state the buttons read: renderAccount and onClick both decide through isFollowed, so
 * every network result must update mpAccount before renderAccount runs. Follow and unfollow update
 * MPBiz's store in their map step, and every request is registered through addSubscription.
 */
package ucux.app.v4.activitys.chat.mp

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import rx.Subscriber

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.biz.MPBiz
import ucux.app.hxchat.ChatScene
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.core.content.net.base.ApiScheduler
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.session.mp.MPAccount
import ucux.entity.session.pm.MPAccountSDAndAppSD
import ucux.enums.MPFollowStatus
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.MpApi
import ucux.frame.util.DialogUtil

/**
 * 公众号属性: a public account's profile, with follow / enter / stop following.
 * Extras (see IntentUtil.runSubscriAttribute): "extra_type" the account id (long), and, when the
 * caller already has it, "MPAccount". The account is always fetched again so the follow state is
 * current.
 */
class SubscriptionAttributeActivity : BaseActivityWithSkin(), View.OnClickListener {

    /**
     * Id from the "extra_type" extra, 0 when absent; a value of 0 or less makes loadAccount skip
     * the fetch, while enterChat, follow and cancelFollow still send it as is.
     */
    private var accountId: Long = 0L
    /**
     * The account on show; while it is null renderAccount hides both buttons, and isFollowed
     * reports false so the action button would follow.
     */
    private var mpAccount: MPAccount? = null

    private lateinit var headImg: ImageView
    private lateinit var nameText: TextView
    private lateinit var noText: TextView
    private lateinit var descText: TextView
    private lateinit var telText: TextView
    private lateinit var rNameText: TextView
    private lateinit var actionBtn: Button
    private lateinit var unfollowBtn: Button

    /**
     * All setup runs inside try, so any failure here goes to AppUtil.screenLoadError instead of
     * crashing. Order matters: initViews binds the lateinit views before renderAccount touches
     * them, and the local copy is drawn before the network copy arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_v4_subscription_attribute)
            applyThemeColorStatusBar()
            accountId = intent.getLongExtra("extra_type", 0L)
            // as? gives null for a missing or non-MPAccount extra, so the stored account for the
            // id is used instead.
            mpAccount = intent.getSerializableExtra("MPAccount") as? MPAccount
                    ?: MPBiz.getMpAccount(accountId)
            initViews()
            renderAccount()
            loadAccount()
        } catch (e: Exception) {
            AppUtil.screenLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        findViewById<TextView>(R.id.navTitle).text = "公众号"
        headImg = findViewById(R.id.mp_attr_head)
        nameText = findViewById(R.id.mp_attr_name)
        noText = findViewById(R.id.mp_attr_no)
        descText = findViewById(R.id.mp_attr_desc)
        telText = findViewById(R.id.mp_attr_tel)
        rNameText = findViewById(R.id.mp_attr_rname)
        actionBtn = findViewById(R.id.mp_attr_action)
        unfollowBtn = findViewById(R.id.mp_attr_unfollow)
        actionBtn.setOnClickListener(this)
        unfollowBtn.setOnClickListener(this)
    }

    /**
     * Any followST other than UnFollow counts as followed; a null account never does.
     */
    private fun isFollowed(account: MPAccount?): Boolean =
            account != null && account.followST != MPFollowStatus.UnFollow.value

    /**
     * Redraws the whole screen from mpAccount, so it can run again after each network result. An
     * empty no gives an empty line rather than a bare label, and the tel and rName rows are hidden
     * when empty.
     */
    private fun renderAccount() {
        val account = mpAccount
        if (account == null) {
            actionBtn.visibility = View.GONE
            unfollowBtn.visibility = View.GONE
            return
        }
        ImageLoader.loadProfile(account.pic, headImg)
        nameText.text = account.name
        noText.text = if (account.no.isNullOrEmpty()) "" else "公众号：${account.no}"
        descText.text = account.desc
        telText.visibility = if (account.tel.isNullOrEmpty()) View.GONE else View.VISIBLE
        telText.text = "电话：${account.tel}"
        rNameText.visibility = if (account.rName.isNullOrEmpty()) View.GONE else View.VISIBLE
        rNameText.text = "所属：${account.rName}"

        // The one button means enter when followed and follow otherwise; onClick makes the same
        // choice through isFollowed.
        actionBtn.visibility = View.VISIBLE
        if (isFollowed(account)) {
            actionBtn.text = "进入公众号"
            // Accounts the system follows for the user may forbid stopping.
            unfollowBtn.visibility = if (account.allowCancel) View.VISIBLE else View.GONE
        } else {
            actionBtn.text = "关注"
            unfollowBtn.visibility = View.GONE
        }
    }

    /**
     * A fetched account replaces mpAccount only when non-null, so an empty response keeps the
     * current profile.
     */
    private fun loadAccount() {
        if (accountId <= 0L) return
        addSubscription(MpApi.getMPAccount(accountId)
                .compose(ApiScheduler<MPAccount>())
                .subscribe(object : Subscriber<MPAccount>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        // The profile passed in (or stored) stays on show; only a screen without
                        // any account reports the failure.
                        if (mpAccount == null) AppUtil.showExceptionMsg(this@SubscriptionAttributeActivity, e)
                    }

                    override fun onNext(account: MPAccount?) {
                        if (account != null) {
                            mpAccount = account
                            renderAccount()
                        }
                    }
                }))
    }

    /**
     * Exceptions thrown by the handlers, such as a failing screen start, are shown as a message
     * and the screen stays open.
     */
    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.navBack -> finish()
                R.id.mp_attr_action -> if (isFollowed(mpAccount)) enterChat() else follow()
                R.id.mp_attr_unfollow -> cancelFollow()
            }
        } catch (e: Exception) {
            AppUtil.showExceptionMsg(this, e)
        }
    }

    /**
     * Uses accountId rather than mpAccount, so it works even before any account is loaded.
     */
    private fun enterChat() {
        IntentUtil.startChat(this, ChatScene.createChatScene(accountId, 4), true)
    }

    /**
     * MPBiz stores the returned account and app data in the map step, ahead of the ApiScheduler
     * transform, so the store is updated before the screen reacts.
     */
    private fun follow() {
        val dialog: SweetAlertDialog = AppUtil.showLoading(this, "正在关注...")
        addSubscription(MpApi.followMPAccountAsync(accountId)
                .map { result ->
                    MPBiz.onMpAccountAndAppSdResult(result)
                    result
                }
                .compose(ApiScheduler<MPAccountSDAndAppSD>())
                .subscribe(object : Subscriber<MPAccountSDAndAppSD>() {
                    override fun onCompleted() {
                    }

                    // The loading dialog is handed to AppUtil.toError to show the failure;
                    // mpAccount is left unchanged.
                    override fun onError(e: Throwable) {
                        AppUtil.toError(dialog, e)
                    }

                    // The returned account, if any, replaces mpAccount before redrawing, and the
                    // chat opens straight away; without an account in the result the old state is
                    // redrawn unchanged and the chat still opens.
                    override fun onNext(result: MPAccountSDAndAppSD?) {
                        DialogUtil.hideDialog(dialog)
                        result?.mpAccount?.let { mpAccount = it }
                        renderAccount()
                        enterChat()
                    }
                }))
    }

    /**
     * Mirrors follow: the stored account and app data for accountId are deleted in map before the
     * result is delivered.
     */
    private fun cancelFollow() {
        val dialog: SweetAlertDialog = AppUtil.showLoading(this, "正在取消关注...")
        addSubscription(MpApi.cancelFollowMPAccount(accountId)
                .map { result ->
                    MPBiz.deletesAccountAndAPPSD(accountId)
                    result
                }
                .compose(ApiScheduler<Any>())
                .subscribe(object : Subscriber<Any>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        AppUtil.toError(dialog, e)
                    }

                    // The server result is ignored; the local copy is marked UnFollow so
                    // renderAccount turns the button back to follow and hides the stop button.
                    // With a null mpAccount nothing is marked and both buttons stay hidden.
                    override fun onNext(result: Any?) {
                        DialogUtil.hideDialog(dialog)
                        mpAccount?.followST = MPFollowStatus.UnFollow.value
                        renderAccount()
                    }
                }))
    }
}
