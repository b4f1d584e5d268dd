/*
 * Shows the details of one app version fetched by app id and drives its download and install from
 * the same screen. Once the view is built, a version request fills the state layout, text fields
 * and screenshot row. Rendering then checks whether the installed package is at least the fetched
 * version. If it is not, rendering either starts a download at once or arms the download area for
 * a tap. A download first asks for storage permission, checks connectivity and asks the user to
 * confirm when not on Wi-Fi, then hands a task to DownloadService. Progress, completion and error
 * events arrive through event bus handlers that update the same progress bar and label.
 */
package ucux.app.v4.activitys.sys;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;

import easy.widget.StatusBarCompat;

import halo.common.android.util.Util_deviceKt;
import halo.common.util.Util_collectionKt;

import me.statelayout.StateLayout;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.PushBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.ImageAdapter;
import ucux.app.v4.com.PermissionException;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.VersionInfo;
import ucux.core.ui.base.BaseFragment;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.common.alioss.AliOssUtil;
import ucux.mdl.common.downloader.DownloadService;
import ucux.mdl.common.downloader.expose.DownErrorEvent;
import ucux.mdl.common.downloader.expose.DownProgressEvent;
import ucux.mdl.common.downloader.expose.TaskParams;

public class DownloadAppFragment extends BaseFragment {

    private static final String TAG = "DownloadAppFragment";
    /**
     * Argument key under which newInstance stores the app id that onCreate reads back.
     */
    private static final String EXTRA_APP_ID = "extra_app_id";

    private FrameLayout mLayoutDownload;
    private ProgressBar mProgressBar;
    private TextView mTvDownload;
    private StateLayout mLayoutState;
    private ImageView mIvAppLogo;
    private TextView mTvAppName;
    private TextView mTvAppSize;
    private TextView mTvPublicDate;
    private TextView mTvAppVersion;
    private TextView mTvFunctionDes;
    private Button mBtnMarketDown;

    /**
     * Target file path of the current download. It is set by tryToDownload and read by the install
     * listener, so installing works only after a download attempt in this fragment instance.
     */
    private String mLocalPath;
    private long mAppId;
    /**
     * Chooses in renderAppVersionInfo between starting a download at once and waiting for a tap on
     * the download area.
     */
    private boolean isAutoDownload = true;
    /**
     * Last version info received. It is null until the request succeeds, and every listener and
     * isInstalled checks for null before using it.
     */
    private VersionInfo mAppInfo;

    private RecyclerView mRecycleImgList;
    private ImageAdapter mImageAdapter;

    /**
     * Puts the app id into the fragment arguments so the id survives the system recreating the
     * fragment.
     */
    public static DownloadAppFragment newInstance(long appId){
        DownloadAppFragment fragment = new DownloadAppFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_APP_ID, appId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mAppId stays 0, and that id is still sent to the version request.
        if(getArguments() != null){
            mAppId = getArguments().getLong(EXTRA_APP_ID);
        }
        // Registers for the fragment's whole life so the annotated download handlers below receive
        // bus posts; onDestroy unregisters.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the request starts, because its onStart callback shows
        // loading on mLayoutState.
        initView(view);
        fetchAppVersionInfo(mAppId);
    }

    /**
     * Binds the views and puts the download area in its idle state (disabled, direct-download
     * label, progress hidden) until version info decides otherwise.
     */
    private void initView(View view){

        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_primary));

        mLayoutState = (StateLayout) view.findViewById(R.id.layout_state);
        mIvAppLogo = (ImageView) view.findViewById(R.id.iv_app_logo);
        mTvAppName = (TextView) view.findViewById(R.id.tv_app_name);
        mTvAppSize = (TextView) view.findViewById(R.id.tv_app_size);
        mTvPublicDate = (TextView) view.findViewById(R.id.tv_public_date);
        mTvAppVersion = (TextView) view.findViewById(R.id.tv_app_version);
        mTvFunctionDes = (TextView) view.findViewById(R.id.tv_function_des);
        mTvDownload = (TextView) view.findViewById(R.id.tv_download);
        mLayoutDownload = (FrameLayout) view.findViewById(R.id.layout_download);
        mProgressBar = (ProgressBar) view.findViewById(com.coinsight.hxw.R.id.progressBar);
        mBtnMarketDown = (Button) view.findViewById(R.id.btn_download_market);
        mBtnMarketDown.setOnClickListener(mMarketListener);
        mRecycleImgList = (RecyclerView) view.findViewById(R.id.recycle_img_list);

        // Screenshots scroll sideways in a single row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);
        mRecycleImgList.setLayoutManager(mLayoutManager);

        mImageAdapter = new ImageAdapter(getActivity());
        mRecycleImgList.setAdapter(mImageAdapter);

        mLayoutDownload.setEnabled(false);
        mTvDownload.setText("直接下载");
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Requests version info for the app id. On error, loading is hidden and a friendly message is
     * shown. On success, content is shown and the result is rendered. The subscription is handed
     * to addSubscription.
     */
    private void fetchAppVersionInfo(long appId) {

        Subscription subscription = PublicApi.getApkVersAsync(appId)
                .compose(new ApiScheduler<VersionInfo>())
                .subscribe(new DefaultSubscriber<VersionInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mLayoutState.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mLayoutState.hideLoading();
                        ucux.frame.util.AppUtil.showExceptionMsg(getActivity(), ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(VersionInfo versionInfo) {
                        super.onNext(versionInfo);
                        mLayoutState.showContent();
                        // mAppInfo is stored before the null check, so a null response leaves the
                        // content visible but unfilled and the click listeners do nothing.
                        mAppInfo = versionInfo;
                        if(versionInfo != null){
                            renderAppVersionInfo(versionInfo);
                        }
                    }
                });

        addSubscription(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks on every resume, so coming back after installing the app switches the label to
        // installed. Before info has loaded this returns false and changes nothing.
        checkInstalled();
    }

    private void renderAppVersionInfo(VersionInfo versionInfo){
        mLayoutState.showContent();

        ImageLoader.load(versionInfo.getIcon(),mIvAppLogo, R.drawable.default_image);
        mTvAppName.setText(versionInfo.getApkName());
        mTvAppSize.setText(String.format("大小：%s", versionInfo.getSize()));
        mTvAppVersion.setText(String.format("最新版本号：%s", versionInfo.getCurAppVer()));
        mTvPublicDate.setText(String.format("发布日期：%s", versionInfo.getDate()));
        mTvFunctionDes.setText(versionInfo.getCurVerWords());

        // A null or empty image list hides the screenshot row instead of showing an empty one.
        if(!Util_collectionKt.isNullOrEmpty(versionInfo.getImgList())){
            mRecycleImgList.setVisibility(View.VISIBLE);
            mImageAdapter.setImgList(versionInfo.getImgList());
        }else {
            mRecycleImgList.setVisibility(View.GONE);
        }

        // A download is offered only when the installed version is older or absent. Otherwise
        // checkInstalled has already set the installed label and disabled the area.
        if(!checkInstalled()){
            if(isAutoDownload){
                mLayoutDownload.setEnabled(false);
                tryToDownload(versionInfo);
            } else {
                mLayoutDownload.setEnabled(true);
                mLayoutDownload.setOnClickListener(mDownloadListener);
            }
        }
    }

    /**
     * Returns true and locks the download area when isInstalled holds. Otherwise it leaves the
     * views untouched, so a running download or error state is kept.
     */
    private boolean checkInstalled(){
        if(isInstalled()){
            mLayoutDownload.setEnabled(false);
            mTvDownload.setText("已安装");
            return true;
        }

        return false;
    }

    /**
     * Takes the file name from the last path segment of the download URL. For example, a URL
     * ending in /files/app-2.apk gives app-2.apk inside AliOssUtil's download location. An empty
     * or null URL yields null.
     */
    private String getLocalPath(VersionInfo versionInfo){
        String url = versionInfo.getUrl();
        if(!TextUtils.isEmpty(url)){
            String[] arrayFile = url.split("/");
            if(arrayFile != null && arrayFile.length > 0){
                return AliOssUtil.getDownloadFilePath(getActivity(), arrayFile[arrayFile.length - 1]);
            }
        }
        return null;
    }

    /**
     * Runs the download preconditions as one Rx chain: storage permission, then a network check,
     * then whether the connection is Wi-Fi. A denied permission or a missing network throws inside
     * flatMap, which reaches onError and a friendly message rather than crashing.
     */
    private void tryToDownload(final VersionInfo updateVer){

        // Stored in the field before the checks so the install listener later uses the same path
        // the download writes to.
        mLocalPath = getLocalPath(updateVer);

        // An empty path stops the download here with a toast, before any permission request.
        if(TextUtils.isEmpty(mLocalPath)){
            Toast.makeText(getActivity(), "无效的文件下载地址", Toast.LENGTH_SHORT).show();
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean granted) {
                        Log.e("DownloadAppFragment", "request permission in thread" + Thread.currentThread().getName());
                        if(!granted){
                            throw new PermissionException("不具备读写权限");
                        } else if(!Util_deviceKt.isNetworkConnected(getActivity())){
                            throw new RuntimeException("当前无网络连接");
                        } else {
                            // The emitted value is the Wi-Fi flag; being connected at all was
                            // already required above.
                            return Observable.just(Util_deviceKt.isWifiConnected(getActivity()));
                        }
                    }
                }).compose(new ApiScheduler<Boolean>())
                .subscribe(new DefaultSubscriber<Boolean>(){
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ucux.frame.util.AppUtil.showExceptionMsg(getActivity(), ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(Boolean isWifi) {
                        // On Wi-Fi the download starts directly. On any other connected network
                        // the user confirms first.
                        if(isWifi){
                            startDownload(updateVer, mLocalPath);
                        } else {
                            promptWhetherDownload(updateVer, mLocalPath);
                        }
                    }
                });

    }

    /**
     * Only the confirm button starts the download; no cancel listener is set here.
     */
    private void promptWhetherDownload(final VersionInfo updateVer, final String localPath){
        new SweetAlertDialog(getActivity(), 3)
                .setContentText("当前处于非Wifi网络下，是否继续下载？")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        startDownload(updateVer, localPath);
                    }
                }).setCancelText("取消").show();
    }

    /**
     * Builds the task for DownloadService from the remote URL and the chosen local path, with
     * notification and auto-open enabled, shown under the APK name. Results come back through the
     * bus-tagged handlers below.
     */
    private void startDownload(VersionInfo updateVer, String localPath){
        TaskParams params = new TaskParams.Builder()
                .remoteUrl(updateVer.getUrl())
                .localUrl(localPath)
                .type(0)
                .showNotify(true)
                .autoOpen(true)
                .fileDisplayName(updateVer.getApkName())
                .build();

        DownloadService.startDownload(getActivity(),params);
    }

    /**
     * Progress is a fraction. For example, 0.42 becomes 42 for the bar and the label, and the int
     * cast truncates, so 0.999 shows 99. The area stays disabled while downloading.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_progress_event")
    public void handleProgress(DownProgressEvent event){
        mLayoutDownload.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress((int)(event.progress * 100.0));
        mTvDownload.setText("正在下载(" + String.valueOf((int)(event.progress * 100.0)) + "% )");
    }

    /**
     * Resets the bar after a finished download. Unless the app is already installed, the label
     * becomes the install prompt, and a click on it runs mInstallListener with mLocalPath.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_complete_event")
    public void handleComplete(String localPath){
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setMax(0);
        mProgressBar.setProgress(0);

        if(!checkInstalled()){
            mLayoutDownload.setEnabled(true);
            mTvDownload.setText("立即安装");
            mTvDownload.setOnClickListener(mInstallListener);
        }
    }

    /**
     * Any download error re-enables the area and rebinds the download listener, so a tap retries
     * the whole permission and network chain.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_error_event")
    public void handleError(DownErrorEvent event){
        mLayoutDownload.setEnabled(true);
        mTvDownload.setText("重新下载");
        mLayoutDownload.setOnClickListener(mDownloadListener);
    }

    /**
     * Retries with the last fetched info and does nothing if the version request never succeeded.
     */
    private View.OnClickListener mDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mAppInfo != null){
                tryToDownload(mAppInfo);
            }
        }
    };

    /**
     * Installs from the path chosen at the last tryToDownload and does nothing if no download was
     * attempted.
     */
    private View.OnClickListener mInstallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!TextUtils.isEmpty(mLocalPath)){
                PBIntentUtl.installApk(getActivity(), mLocalPath);
            }
        }
    };

    /**
     * Opens the package in the market and needs both loaded info and a package name.
     */
    private View.OnClickListener mMarketListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getPackageName())){
                PBIntentUtl.installApkFromMarket(getActivity(), mAppInfo.getPackageName());
            }
        }
    };

    /**
     * 判断是否已经安装该app
     *
     */
    private boolean isInstalled(){
        // Installed means the device's version name for the package compares at or above the
        // latest version. A missing package gives an empty version name, which is passed to
        // PushBiz.compareVersion as is.
        return mAppInfo != null && PushBiz.compareVersion(getAppVersionName(getActivity(), mAppInfo.getPackageName()), mAppInfo.getCurAppVer()) >= 0 ? true:false;
    }

    /**
     * Reads versionName from PackageManager. A package that is not installed is caught and yields
     * the empty string instead of an exception.
     */
    private static String getAppVersionName(Context context, String packageName) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
