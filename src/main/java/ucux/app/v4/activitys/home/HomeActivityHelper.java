/*
 * Lifecycle helper for HomeActivity, driven through IActivity callbacks. onCreate registers a
 * network-change listener, then starts the startup tasks: the white-list guide, the daily service,
 * device registration, login tracking and the ad upload interval. onDestroy unregisters the
 * receiver and stops the ad interval and the daily service. Network changes are turned into tagged
 * EventBus posts for header show and hide.
 */
package ucux.app.v4.activitys.home;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import halo.common.android.content.NetworkChangedReceiver;

import org.simple.eventbus.EventBus;

import rx.Subscription;

import ucux.app.biz.GroupBiz;
import ucux.app.flavors.BasePFGuideManager;
import ucux.app.services.daily.DailyService;
import ucux.app.v4.activitys.impl.IActivity;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.api.UserApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.common.ad.ADResponseManager;
import ucux.mgr.cache.AppDataCache;

final class HomeActivityHelper implements IActivity, NetworkChangedReceiver.OnNetworkChangedListener {

    /**
     * Host activity, used as the Context for every call and as the holder of the device
     * subscription.
     */
    private HomeActivity mHomeActy;
    private BroadcastReceiver mNetChangedReceiver;

    HomeActivityHelper(HomeActivity context) {
        mHomeActy = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 注册网络状态的监听
        registerNetReceiver();
        // The receiver is registered before the startup tasks run.
        doActionOnCreate();
    }

    private void doActionOnCreate() {
        // 1.尝试显示白名单提示引导
        BasePFGuideManager.tryShowWhiteListAlert(mHomeActy);
        // 2.开启每日服务任务
        DailyService.startDailyServiceTask(mHomeActy);
        // 3.设置用户设备信息
        setUserDeviceAsync();
        // 4.统计用户信息mta
        postMtaInfo();
        // 5.开启广告信息定时上传
        ADResponseManager.INSTANCE.startUploadInterval();
    }

    private void postMtaInfo() {
        // Both names come from the cached current user, and the school name comes from GroupBiz.
        String userName = AppDataCache.instance().getUser().getName();
        String realName = AppDataCache.instance().getUser().getRName();
        MtaManager.INSTANCE.trackLoginEvent(mHomeActy, userName, realName, GroupBiz.getSchoolName());
    }

    private void setUserDeviceAsync() {
        try {
            // Any exception thrown while building or subscribing is caught and printed, so the MTA
            // post and the ad interval that follow in doActionOnCreate still run.
            Subscription subscription = UserApi.setUserDeviceAsync()
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            // Errors are passed to the default handling and then printed; success
                            // is ignored.
                            super.onError(e);
                            e.printStackTrace();
                        }
                    });
            // The subscription is handed to the activity rather than kept in this helper.
            mHomeActy.addSubscription(subscription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // 注销网络监听
        if (mNetChangedReceiver != null) {
            mHomeActy.unregisterReceiver(mNetChangedReceiver);
        }
        // 停止广告信息定时上传
        ADResponseManager.INSTANCE.stopUploadInterval();
        // 停止每日服务任务
        DailyService.stopDailyServiceTask(mHomeActy);
    }

    private void registerNetReceiver() {
        mNetChangedReceiver = NetworkChangedReceiver.registerReceiver(mHomeActy, this);
    }

    @Override
    public void onNetworkLost() {
        // The simple-eventbus tag decides which subscribers get the call; the integer payload is
        // posted with it.
        EventBus.getDefault().post(Integer.valueOf(257), "ux_header_show");
    }

    @Override
    public void onNetworkConnected() {
        // The connected state pairs the hide tag with its own integer payload.
        EventBus.getDefault().post(Integer.valueOf(258), "ux_header_hide");
    }
}
