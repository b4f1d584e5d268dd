/*
 * Shows the app's version-update screen and drives the update through the system DownloadManager.
 * After storage permission is granted, version info is fetched from the server or, on failure or
 * for auto-download, read from the cache; matchVersion then compares it with the installed version
 * name to set hasNewVersion and updateType. When an update exists, initDownloadComs registers a
 * completion receiver and a content observer on the download table; both, plus clicks and resume,
 * call updateDataAndStaus, which queries bytes and status for downloadId and posts them to
 * MyHandler to redraw the progress bar and tip text. The download id is kept in PBCache so a later
 * visit resumes tracking the same download.
 */
package ucux.app.v4.activitys.sys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import halo.android.permission.request.PermissionListener;
import halo.android.pig.content.PigIntent;
import halo.common.android.util.Util_apkKt;
import halo.common.android.util.Util_deviceKt;
import halo.common.util.Util_collectionKt;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.App;
import ucux.app.R;
import ucux.app.biz.PushBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.ImageAdapter;
import ucux.app.v4.mgr.DownloadManagerPro;
import ucux.lib.UxException;
import ucux.core.app.permission.CorePerm;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.mgr.AlertBuilder;
import ucux.entity.base.VersionInfo;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.lib.envir.AppConfigs;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

/**
 * 功    能:UX应用-版本更新
 */
public class DownloadUXActivity extends BaseActivityWithSkin implements View.OnClickListener {

    public static final String TAG = "DownloadUXActivity";
    /**
     * Relative folder under the public Downloads directory; matchVersion and downloadApk both join
     * it with DOWNLOAD_FILE_NAME, so the path that is checked and installed is the same one
     * DownloadManager writes to.
     */
    private static final String DOWNLOAD_FOLDER_NAME = AppConfigs.getDirRoot()+"/APK";

    /**
     * Filled in init as the server version name plus ".apk", so each version gets its own file and
     * an older APK is never mistaken for the new one.
     */
    private String DOWNLOAD_FILE_NAME = "";
    private String APK_URL = "";

    boolean hasNewVersion = false;
    boolean isFileExist = false;
    String filePath = "";
    /**
     * -1 means no download is recorded; the initial 0 is replaced by the cached id in
     * initDownloadComs before any status query runs.
     */
    private long downloadId = 0;
    /**
     * One of NO_UPDATE, FORCE_UPDATE or SUGGEST_UPDATE, set by matchVersion; only FORCE_UPDATE
     * changes behaviour, in onBackClick.
     */
    int updateType = NO_UPDATE;
    private boolean isAutoDownLoad = false;

    static final int NO_UPDATE = 0;
    static final int FORCE_UPDATE =1;
    static final int SUGGEST_UPDATE =2;

    //下载管理
    ProgressBar progressBar;
    TextView tipText;
    TextView tvFuncDesc, tvVersion, tvName;
    private TextView tvDate, tvSize;
    Button btnDownOther;
    private CompleteReceiver completeReceiver;
    private MyHandler handler;
    private DownloadManager downloadManager;
    private DownloadChangeObserver downloadObserver;
    private DownloadManagerPro downloadManagerPro;

    VersionInfo ver;
    /**
     * Guards against registering downloadObserver twice, since both initDownloadComs and every
     * onResume try to register it.
     */
    private boolean hasRegisterUpdateObserver;
    private RecyclerView mRecycleImgList;
    private ImageAdapter mImageAdapter;
    FrameLayout downLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The layout, views and version lookup are only set up inside the grant callback, so
            // until permission is granted every view field stays null and downloadObserver stays
            // null, which makes onResume a no-op.
            CorePerm.requestExternalStorage(this, new PermissionListener() {
                @Override
                public void onPermissionDenied(@NotNull List<String> deniedPermissions) {
                    AlertBuilder.buildAlert(mActivity, "无存储权限，无法保存安装文件。", null, new Pair<String, Function1<SweetAlertDialog, Unit>>("退出", new Function1<SweetAlertDialog, Unit>() {
                        @Override
                        public Unit invoke(SweetAlertDialog sweetAlertDialog) {
                            finish();
                            return null;
                        }
                    }), null,false,false,true,1);
                }

                @Override
                public void onPermissionGrand(@NotNull List<String> grandedPermissions) {
                    onCreateImpl();
                }
            });
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    private void onCreateImpl() {
        setContentView(R.layout.activity_download_version);
        applyThemeColorStatusBar();
        findViews();
        // When the caller asks for an automatic download, the network fetch is skipped and the
        // cached version is used, and init later triggers the download click itself.
        isAutoDownLoad = getIntent().getBooleanExtra("extra_boolean", false);
        if (!isAutoDownLoad) {
            getUpdateVerAsync();
        } else {
            initByLocalVer();
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        downLayout = (FrameLayout) findViewById(R.id.download_layout);
        downLayout.setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("版本更新");
        tipText = (TextView) findViewById(R.id.tip_text);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        tvFuncDesc = (TextView) findViewById(R.id.tv_function_des);
        tvVersion = (TextView) findViewById(R.id.version_text);
        tvName = (TextView) findViewById(com.coinsight.hxw.R.id.name_text);
        tvDate = (TextView) findViewById(R.id.push_date_text);
        tvSize = (TextView) findViewById(R.id.size_text);
        mRecycleImgList = (RecyclerView) findViewById(R.id.recycle_img_list);
        mRecycleImgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mImageAdapter = new ImageAdapter(this);
        mRecycleImgList.setAdapter(mImageAdapter);
        btnDownOther = (Button) findViewById(R.id.btn_download_other);
        btnDownOther.setOnClickListener(this);
    }

    private void getUpdateVerAsync() {
        BaseApi.getUpdateVersAsync()
                .compose(new ApiScheduler<>())
                .subscribe(new Subscriber<VersionInfo>() {
                    // Shared across the callbacks: created in onStart and dismissed in onCompleted
                    // or handed to AppUtil.toError on failure.
                    private SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在获取版本信息，请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                        // A failed request falls back to the last cached version, so the screen
                        // can still offer an update when offline.
                        initByLocalVer();
                    }

                    @Override
                    public void onNext(VersionInfo ver) {
                        if (ver != null) {
                            // Caches the fetched version so initByLocalVer can use it on later
                            // offline or auto-download visits.
                            AppDataCache.instance().setUpdateVer(ver, true);
                            DownloadUXActivity.this.ver = ver;
                            init();
                        } else {
                            initByLocalVer();
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // completeReceiver exists only when initDownloadComs ran, i.e. when a newer version
            // was found; otherwise nothing was registered.
            if (completeReceiver != null)
                unregisterReceiver(completeReceiver);
        } catch (Exception ex) {
            MtaManager.reportException(this, "DownloadUXActivity#onDestroy异常", ex);
        }
    }

    private void init() {
        DOWNLOAD_FILE_NAME = ver.getCurAppVer() + ".apk";
        APK_URL = ver.getUrl();
        tvFuncDesc.setText(ver.getCurVerWords());
        tvVersion.setText("最新版本号：" + ver.getCurAppVer());
        tvName.setText(AppConfigs.appName);
        tvDate.setText(String.format("发布日期：%s", ver.getDate()));
        tvSize.setText(String.format("大小：%s", ver.getSize()));
        // Must run before hasNewVersion is read below, since it sets hasNewVersion, isFileExist,
        // filePath and updateType from the just-set DOWNLOAD_FILE_NAME.
        matchVersion();
        if (!hasNewVersion) {
            downLayout.setEnabled(false);
            tipText.setText("当前已是最新版本");
        } else {
            initDownloadComs();
        }


        if (Util_collectionKt.isNullOrEmpty(ver.getImgList())) {
            mRecycleImgList.setVisibility(View.GONE);
        } else {
            mRecycleImgList.setVisibility(View.VISIBLE);
            mImageAdapter.setImgList(ver.getImgList());
        }

        // The status message posted by initDownloadComs is queued, not yet handled, so downLayout
        // still has the enabled state init gave it; a disabled layout (no new version) skips the
        // click.
        if (isAutoDownLoad && downLayout.isEnabled()) {
            downLayout.performClick();
        }
    }

    /**
     * Does nothing when no version has ever been cached, leaving the screen without version
     * details.
     */
    private void initByLocalVer() {
        ver = AppDataCache.instance().getUpdateVer();
        if (ver != null) {
            init();
        }
    }

    /**
     * Builds filePath as Downloads/DOWNLOAD_FOLDER_NAME/DOWNLOAD_FILE_NAME and derives the update
     * flags by comparing the installed version name with the server's current and minimum
     * versions.
     */
    private void matchVersion() {
        //获取系统下载管理服务中指定的apk文件
        filePath = new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                .append(File.separator).append(DOWNLOAD_FOLDER_NAME)
                .append(File.separator).append(DOWNLOAD_FILE_NAME)
                .toString();

        // The parent folder is created here so the later existence check and the DownloadManager
        // destination refer to a directory that is present.
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // A file already on disk lets onDownClick install directly instead of downloading again.
        isFileExist = file.exists();
        String verSer = ver.getCurAppVer();
        String curForceVer = ver.getMinAppVer();
        String verCure = Util_apkKt.getVersionName(this);

        // A negative result means the installed version is older; e.g. installed below both server
        // current and minimum gives FORCE_UPDATE, while installed at or above the minimum but
        // below current gives SUGGEST_UPDATE.
        int compVal = PushBiz.compareVersion(verCure, verSer);// 比较版本确定是否升级
        if (compVal < 0) {// 需升級
            Log.d(DownloadUXActivity.TAG, "当前版本 < web版本");
            hasNewVersion = true;

            int compVal2 = PushBiz.compareVersion(verCure, curForceVer);
            if (compVal2 < 0) {//低于最小版本，强制更新
                updateType = FORCE_UPDATE;
            } else {
                updateType = SUGGEST_UPDATE;
            }
        } else if (compVal == 0) {
            // A positive comparison (installed newer than the server) matches neither branch, so
            // hasNewVersion and updateType keep their earlier values.
            updateType = NO_UPDATE;
            hasNewVersion = false;
            Log.d(DownloadUXActivity.TAG, "当前版本 = web版本");
        }
    }

    private void initDownloadComs(){
        // The handler must exist before DownloadChangeObserver is built, because the observer
        // passes it to ContentObserver so onChange is delivered through it.
        handler = new MyHandler();
        downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager);
        downloadObserver = new DownloadChangeObserver();
        completeReceiver = new CompleteReceiver();
        // Fires for every finished system download; CompleteReceiver filters by downloadId.
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        //从缓存获取下载id
        downloadId = PBCache.getDownloadApkId();
        // This method only runs when hasNewVersion is true, so in practice a cached download whose
        // file is not on disk is removed from DownloadManager and the cached id reset to -1.
        if (!hasNewVersion || !isFileExist) {
            if (downloadId != -1) {//有下载记录，但无新版本或文件不存在，删除下载项目
                downloadManager.remove(downloadId);
                PBCache.setDownloadApkId(-1);
                downloadId = -1;
            }
        }

        // Registration also happens here because onResume can run before the permission grant or
        // the async version fetch has created downloadObserver.
        registerUpdateObserverAndUpdateImmediately();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers after onPause and refreshes at once, since changes made while paused
        // produce no observer callback.
        registerUpdateObserverAndUpdateImmediately();
    }

    private void registerUpdateObserverAndUpdateImmediately() {
        // Registers only when an update exists and initDownloadComs has built the observer; the
        // immediate updateDataAndStaus draws the current status because the observer reports only
        // later changes.
        if(!hasRegisterUpdateObserver) {
            try {
                if (hasNewVersion && downloadObserver != null) {
                    // 注册下载监听器
                    getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI,
                            true, downloadObserver);
                    hasRegisterUpdateObserver = true;
                    updateDataAndStaus();
                }
            } catch (Exception ex) {
                Log.d(TAG, ex.getMessage());
                // Leaves the flag false so the next onResume tries again.
                hasRegisterUpdateObserver = false;
            }
        }
    }

    private void unregisterUpdateObserver(){
        // Mirrors the registration conditions so unregisterContentObserver is only called for an
        // observer that was registered.
        if(hasRegisterUpdateObserver && hasNewVersion && downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            hasRegisterUpdateObserver = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterUpdateObserver();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                onBackClick();
            } else if (v.getId() == R.id.download_layout) {
                onDownClick();
            }else if (v.getId() == R.id.btn_download_other) {
                // Offers installation from an app market with this package name instead of the
                // in-app download.
                PBIntentUtl.installApkFromMarket(this, getPackageName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key finishes directly, without the force-update confirmation that the
        // nav back button shows.
        finish();
    }

    /**
     * 点击返回按钮
     */
    private void onBackClick() {
        // Below the server's minimum version the user is warned first; any other update type just
        // closes the screen.
        if (updateType == FORCE_UPDATE) {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setContentText("由于您使用的版本过低，不更新程序将导致您无法正常使用软件，你确定不升级？");
            dialog.setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            try {
                                // When opened for auto-download the screen just closes; otherwise
                                // confirming declines the forced update by logging the user out.
                                if (isAutoDownLoad) {
                                    dialog.dismiss();
                                    finish();
                                } else {
                                    App.Companion.getInstance().logout(dialog, false, null);
                                }
                            } catch (Exception ex) {
                                finish();
                            }
                        }
                    })
                    .setCancelText("取消");
            // Cancelling or touching outside only dismisses the dialog, keeping the user on the
            // update screen.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * 点击下载按钮
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void onDownClick() throws UxException {
        // A finished APK for the new version is installed at once rather than downloaded again.
        if (hasNewVersion && isFileExist) {
            PigIntent.runInstallApp(this, filePath, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return null;
                }
            });
            return;
        }
        if (!Util_deviceKt.isNetworkConnected(this)) {
            throw new UxException("当前无网络链接。");
        }
        // Off Wi-Fi the user must confirm first, and the confirmed download is allowed on mobile
        // networks.
        if (!Util_deviceKt.isWifiConnected(this)) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setContentText("当前处于非Wifi网络下，是否继续下载？")
                    .setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            try {
                                sweetAlertDialog.dismiss();
                                // false makes downloadApk allow mobile and roaming networks.
                                downloadApk(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ucux.frame.util.AppUtil.showExceptionMsg(DownloadUXActivity.this, e);
                            }
                        }
                    })
                    .setCancelText("取消")
                    .show();
            return;
        }

        downloadApk(true);
    }

    @SuppressLint("NewApi")
    private void downloadApk(boolean isWifi) {
        // Ensures the destination folder exists before DownloadManager is asked to write into it.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DOWNLOAD_FOLDER_NAME);
        if (!path.exists() || !path.isDirectory()) {
            path.mkdirs();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(APK_URL));
        // Android 10+ takes only a standard directory as the type: the folder goes under Downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DOWNLOAD_FOLDER_NAME + File.separator + DOWNLOAD_FILE_NAME);
        request.setTitle(AppConfigs.appName);
        request.setDescription("正在下载...");

        //通知栏设置
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//下载中及完成后通知栏可见
        request.setVisibleInDownloadsUi(false);

        // A Wi-Fi-started download is restricted to Wi-Fi, so it waits rather than switching to
        // mobile data if Wi-Fi drops.
        if (isWifi) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        } else {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(true);
        }

        request.allowScanningByMediaScanner();
        request.setMimeType("application/cn.trinea.download.file");
        // The id is stored in PBCache so a later visit can keep tracking this download through
        // initDownloadComs.
        downloadId = downloadManager.enqueue(request);
        PBCache.setDownloadApkId(downloadId);

        // Draws the pending state at once, before the first observer callback arrives.
        updateDataAndStaus();
    }

    /**
     * 每当数据库中的下载记录发生变化时就更新UI、状态
     */
    class DownloadChangeObserver extends ContentObserver {

        /**
         * handler must already be set; the observer callbacks are delivered through it.
         */
        public DownloadChangeObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateDataAndStaus();
        }
    }

    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The broadcast comes for any download, so only the one this screen enqueued is
            // handled.
            if (completeDownloadId == downloadId) {
                updateDataAndStaus();// 取消后释放PB
                if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    PigIntent.runInstallApp(DownloadUXActivity.this, filePath, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return null;
                        }
                    });
                    // Marks the file present so a later tap on the download layout installs
                    // instead of downloading again.
                    isFileExist = true;
                }
            }
        }
    }

    /**
     * 根据下载ID查询已下载字节、总字节及下载状态，并通知handler更新进度条
     */
    public void updateDataAndStaus() {
        // With no recorded download, STATUS_DOWNLOAD is posted; it is neither a downloading,
        // failed nor successful status, so MyHandler shows the start-update text.
        if (downloadId == -1) {
            handler.sendMessage(handler.obtainMessage(0, 0, 0, STATUS_DOWNLOAD));
        } else {
            // Index 0 is bytes so far, 1 is total bytes and 2 is the DownloadManager status,
            // matching how MyHandler reads arg1, arg2 and obj.
            int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
            handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], Integer.valueOf(bytesAndStatus[2])));
        }
    }

    public final static int KB_2_BYTE = 1024;
    public final static int MB_2_BYTE = 1024 * 1024;
    /**
     * Pseudo status meaning nothing has been downloaded yet; chosen to differ from every
     * DownloadManager status checked in MyHandler.
     */
    public final static int STATUS_DOWNLOAD = -404;
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

    public static boolean install(Context ctx, String filePath) {
        boolean res = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkfile = new File(filePath);
        if (apkfile.length() > 0 && apkfile.exists() && apkfile.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            res = true;
        }
        return res;
    }

    /**
     * Formats a byte count with up to two decimals: 1572864 gives "1.5M", 1536 gives "1.5K", 500
     * gives "500B", and 0 or negative gives "0M".
     */
    public static CharSequence getAppSize(long size) {
        try {
            if (size <= 0) {
                return "0M";
            } else if (size >= MB_2_BYTE) {
                return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE)).append("M");
            } else if (size < KB_2_BYTE) {
                return size + "B";
            } else {
                return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE)).append("K");
            }
        } catch (Exception e) {

            return "0M";
        }
    }

    /**
     * Truncates toward zero: 1 of 3 gives "33%", progress above max gives "100%", and a zero or
     * negative progress or max gives "0%".
     */
    public static String getNotiPercent(long progress, long max) {
        int percent = 0;
        if (progress > 0 && max > 0) {
            if (progress > max) {
                percent = 100;
            } else {
                percent = (int) (((double) progress / max) * 100);
            }
        }
        try {
            return new StringBuilder(16).append(percent).append("%").toString();
        } catch (Exception c) {
            return "0%";
        }
    }

    /**
     * Pending, running and paused all count as in progress, so the download layout stays disabled
     * while any of them holds.
     */
    public static boolean isDownloading(int downloadManagerStatus) {
        return downloadManagerStatus == DownloadManager.STATUS_RUNNING
                || downloadManagerStatus == DownloadManager.STATUS_PAUSED
                || downloadManagerStatus == DownloadManager.STATUS_PENDING;
    }

    /**
     * Created on the UI thread in initDownloadComs, so it runs on the main looper and may touch
     * views; any exception is only logged, leaving the UI as it was.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    int downloadManagerStatus = (Integer) msg.obj;
                    if (isDownloading(downloadManagerStatus)) {
                        downLayout.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                        // An unknown total (0 or less) shows a zeroed bar and "0%"; otherwise e.g.
                        // 512 of 2048 bytes shows 25%.
                        if (msg.arg2 > 0) {
                            progressBar.setMax(msg.arg2);
                            progressBar.setProgress(msg.arg1);
                            tipText.setText(String.format("正在更新 (%s)  ", getNotiPercent(msg.arg1, msg.arg2)));
                        } else {
                            progressBar.setMax(0);
                            progressBar.setProgress(0);
                            tipText.setText("正在更新 (0%)");
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        progressBar.setMax(0);
                        progressBar.setProgress(0);
                        downLayout.setEnabled(true);
                        // Outside the in-progress states the layout is re-enabled and the text
                        // tells the user what a tap will do: retry, install, or start the update.
                        if (downloadManagerStatus == DownloadManager.STATUS_FAILED) {
                            tipText.setText("下载失败，点击重新下载");
                        } else if (downloadManagerStatus == DownloadManager.STATUS_SUCCESSFUL) {
                            tipText.setText("立即安装");
                        } else {
                            tipText.setText("立即更新");
                        }
                    }
                }
            } catch (Exception ex) {
                Log.d(TAG, "handleMessage-exception:" + ex.getMessage());
            }
        }
    }
}
