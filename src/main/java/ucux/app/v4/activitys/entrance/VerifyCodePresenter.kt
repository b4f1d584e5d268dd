/*
 * Requests a verify code for a phone number and, once the request emits, runs a 60-second
 * countdown keyed by that number that keeps the view's code button disabled with a seconds label.
 * The presenter registers itself as the countdown listener and removes itself when the countdown
 * finishes or onDestroy is called.
 */
package ucux.app.v4.activitys.entrance

import halo.common.android.content.countdown.MSCountDownTimerListener
import halo.common.android.content.countdown.MSCountDownTimerManager

import rx.Observable
import rx.Subscriber

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.UserApi
import ucux.mdl.personal.ui.entrance.VerifyCodeView

open class VerifyCodePresenter(val vView: VerifyCodeView) : MSCountDownTimerListener {

    companion object {
        /**
         * Countdown length and tick interval in ms: 60 ticks of one second.
         */
        val cdtTotal = 60000L
        val cdtInteval = 1000L
    }

    /**
     * Phone number of the running countdown; null until a request first emits, and used to
     * unregister this listener.
     */
    private var key: String? = null;

    /**
     * Unregisters this presenter from any earlier countdown for the same number before
     * subscribing, so a repeat request starts from a clean listener state for that timer.
     */
    @Synchronized
    private fun getVerifyCode(tel: String, ob: Observable<Any>) {
        MSCountDownTimerManager.getInstance().removeListener(tel, this)
        val subscriber = object : Subscriber<Any>() {

            //观察完成逻辑
            override fun onCompleted() {
                println("[getVerifyCode] onComplete")
                vView.hideRequestLoading()
            }

            //请求开始准备
            override fun onStart() {
                super.onStart()
                println("[getVerifyCode] onSubscribe")
                vView.showRequestLoading("正在加载，请稍后")
            }

            override fun onError(e: Throwable?) {
                println("[getVerifyCode] onError")
                this@VerifyCodePresenter.vView.showRequestError(e)
            }

            override fun onNext(t: Any?) {
                println("[getVerifyCode] onNext")
                key = tel
                MSCountDownTimerManager.getInstance()
                        .start(cdtTotal,
                                cdtInteval, tel,
                                this@VerifyCodePresenter)
            }
        }
        ob.apiScheduler().subscribe(subscriber)
    }

    @Synchronized
    fun getInnerVerifyCode(tel: String) {
        val verifyCodeAsync = UserApi.getVerifyCodeAsync(3, tel, "")
        getVerifyCode(tel, verifyCodeAsync)
    }

    override fun onMSCDTimerCreate() {
    }

    override fun onMSCDTimerTick(millisUntilFinished: Long, total: Long, interval: Long) {
        // E.g. 45300 ms left with a 1000 ms interval shows 45s.
        vView.setCodeButtonState(false, "重新获取(" + millisUntilFinished / interval + "s)")
    }

    override fun onMSCDTimerFinish() {
        vView.setCodeButtonState(true, "获取验证码")
        this.removeListener()
    }

    private fun removeListener() {
        if (!this.key.isNullOrEmpty()) {
            MSCountDownTimerManager.getInstance().removeListener(this.key!!, this)
        }
    }

    fun onDestroy() {
        this.removeListener()
    }

}
