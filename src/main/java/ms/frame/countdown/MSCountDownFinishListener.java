package ms.frame.countdown;

import halo.common.android.content.countdown.MSCountDownTimer;

/**
 * The interface MSCountDownFinishListener.
 * CountDown Timer结束时的回调函数.
 *
 */
public interface MSCountDownFinishListener {

    /**
     * CountDown 结束时回调.
     *
     * @param countDownTag   计时器的标记
     * @param mSCountDownTimer the mS count down timer
     */
    void onMSCDTimerFinish(String countDownTag, MSCountDownTimer mSCountDownTimer);
}
