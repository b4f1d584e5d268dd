package halo.common.android.content.countdown;

/**
 * The interface MSCountDownTimerListener.
 * CountDownTimer的相关时间回调.
 *
 */
public interface MSCountDownTimerListener {

    /**
     * 计时器被创建时回调.
     */
    void onMSCDTimerCreate();

    /**
     * 计时器滴答执行的回调 interval时间执行一次,用来计算需要总时间.
     *
     * @param millisUntilFinished the millis until finish
     * @param totalCountDownTime  the total count down time
     * @param countDownInterval   the count down interval
     */
    void onMSCDTimerTick(long millisUntilFinished, long totalCountDownTime, long countDownInterval);

    /**
     * 计时器结束时执行的回调.
     */
    void onMSCDTimerFinish();
}
