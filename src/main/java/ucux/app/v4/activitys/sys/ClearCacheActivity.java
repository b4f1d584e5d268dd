/*
 * Offers a screen with four cache-clearing actions: chat history, image cache, file-share cache,
 * and everything at once. A click routed through onViewClick opens a confirmation dialog whose
 * confirm handler turns that same dialog into a progress state and passes it to an overload that
 * does the work on the ThreadPoolManager pool. Each worker posts its outcome back through the
 * application handler, where the dialog is dismissed and a toast shown. The full wipe runs the
 * static clearAllData and then logs out through App with the dialog, so the user must sign in
 * again.
 */
package ucux.app.v4.activitys.sys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

import halo.android.pig.content.PigStorage;
import halo.common.util.Util_fileKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.App;
import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.hxchat.XgConversation;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.core.integration.imageloader.v2.ImageLoader;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.dao.DaoMaster;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.mta.MtaManager;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.mgr.db.DBManager;

public class ClearCacheActivity extends BaseActivityWithSkin {

    private static final String TAG = "ClearCacheActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure while inflating or setting up the views goes to screenLoadError instead of
        // propagating out of onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_clear_cache);
            applyThemeColorStatusBar();
            initViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, "ClearCacheActivity->onCreate:", ex);
        }
    }

    /**
     * Repeats the status-bar theming from onCreate so the bar follows a skin change made while
     * this screen is open.
     */
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        // The navigation ids come from ucux.bl.R, unlike the row ids in onViewClick, which use
        // this module's R.
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("清除缓存");
    }

    /**
     * Routes a row click by view id to one of four confirm flows; an id matching none of them does
     * nothing. Only dialog setup runs inside this try, so it catches errors from building and
     * showing the dialog, not from the clearing, which each worker reports itself.
     */
    public void onViewClick(final View v) {
        try {
            int vId = v.getId();
            if (vId == R.id.clearMsgRLot) {
                clearChatMsgs();
            } else if (vId == R.id.clearPicRLot) {
                clearImageCache();
            } else if (vId == R.id.clearFileRLot) {
                clearFileCache();
            } else if (vId == R.id.clearAllRLot) {
                clearAllCache();
            }
        } catch (Exception ex) {
            MtaManager.reportException(this, "ClearCacheActivity->onCreate:", ex);
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Builds a cancellable confirmation dialog; deletion starts only from the confirm handler, so
     * cancelling or tapping outside leaves the cache untouched.
     */
    private void clearFileCache() {
        // 3: warning dialog, 5: progress dialog
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
        dialog.setContentText("确定清除文件缓存？");
        dialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Switches this same dialog to its progress type and hides the cancel button
                // before handing it to the worker, which dismisses it when done.
                dialog.changeAlertType(5);
                dialog.setContentText("正在清除图片缓存，请稍后...");
                dialog.showCancelButton(false);
                clearFileCache(dialog);
            }
        });
        dialog.setCancelText("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Deletes the file-share cache on a pool thread; the dialog and toast are never touched on
     * that thread but posted through the application handler, with the application instance as
     * toast context rather than this activity.
     */
    private void clearFileCache(final SweetAlertDialog dialog) {
        ThreadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    FileShareUtil.deleteFileCache(UXApp.instance());
                    UXApp.instance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            AppUtil.showTostMsg(UXApp.instance(), "清除成功，已经非常干净啦！");
                        }
                    });
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    UXApp.instance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // This inner try keeps an exception thrown while dismissing or
                            // toasting from escaping the posted runnable.
                            try {
                                dialog.dismiss();
                                AppUtil.showTostMsg(UXApp.instance(), "清除图片缓存失败：" + ContentsKt.getFriendlyMessage(ex));
                            } catch (Exception excp) {
                                excp.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same confirm-then-progress pattern as the other flows, ending in clearChatMsgs(dialog).
     */
    private void clearChatMsgs() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
        dialog.setContentText("确定清除所有聊天记录？");
        dialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.changeAlertType(5);
                dialog.setContentText("正在清除聊天信息，请稍后...");
                dialog.showCancelButton(false);
                clearChatMsgs(dialog);
            }
        });
        dialog.setCancelText("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Removes the EMChatManager conversations first and then all XgConversation messages; if the
     * first call throws, the second is skipped and the failure toast is shown instead.
     */
    private void clearChatMsgs(final SweetAlertDialog dialog) {
        ThreadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    EMChatManager.getInstance().deleteAllConversation();
                    XgConversation.deleteAllMsg();
                    UXApp.instance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            AppUtil.showTostMsg(UXApp.instance(), "清除成功，已经非常干净啦！");
                        }
                    });
                } catch (final Exception ex) {
                    UXApp.instance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            AppUtil.showTostMsg(UXApp.instance(), "清除聊天信息失败：" + ContentsKt.getFriendlyMessage(ex));
                        }
                    });
                }
            }
        });
    }

    private void clearImageCache() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
        dialog.setContentText("确定清除图片缓存？");
        dialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.changeAlertType(5);
                dialog.setContentText("正在清除图片缓存，请稍后...");
                dialog.showCancelButton(false);
                clearImageCache(dialog);
            }
        });
        dialog.setCancelText("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Clears the loader's memory and disk caches and then deletes the PigStorage image cache
     * directory, all on the pool thread; a throw at any step skips the remaining ones.
     */
    private void clearImageCache(final SweetAlertDialog dialog) {
        ThreadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageLoader.getLoadEngine().clearMemoryCache(UXApp.instance());
                    ImageLoader.getLoadEngine().clearDiskCache(UXApp.instance());

                    Util_fileKt.deleteAll(PigStorage.getImageCacheDirectory());
                    UXApp.instance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            AppUtil.showTostMsg(UXApp.instance(), "清除成功，已经非常干净啦！");
                        }
                    });
                } catch (final Exception ex) {
                    UXApp.instance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dialog.dismiss();
                                AppUtil.showTostMsg(UXApp.instance(), "清除图片缓存失败：" + ContentsKt.getFriendlyMessage(ex));
                            } catch (Exception excp) {
                                excp.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Confirm flow for the full wipe; confirming leads to clearAllCache(dialog), which ends in
     * logout.
     */
    private void clearAllCache() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
        dialog.setContentText("确定清除所有缓存信息？");
        dialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.changeAlertType(5);
                dialog.setContentText("正在清除缓存信息，请稍后...");
                dialog.showCancelButton(false);
                clearAllCache(dialog);
            }
        });
        dialog.setCancelText("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Wipes local user data on the calling thread: chat conversations, the disk image cache, every
     * database table, the PigStorage cache directory and the file-share cache. Being static it
     * needs no activity instance; an exception propagates to the caller and the steps after the
     * failing one do not run.
     */
    public static void clearAllData() {
        //环信message table
        EMChatManager.getInstance().deleteAllConversation();
        //glide cache
        ImageLoader.getLoadEngine().clearDiskCache(UXApp.instance());
        //first load flag
        UserCache.setFirstLoadValue(AppDataCache.instance().getUID(), true);
        // Sets both per-UID flags back to true, read from AppDataCache's current UID, so they line
        // up with the emptied database below.
        UserCache.setUserBookFirstUploadFlag(AppDataCache.instance().getUID(), true);
        //database
        DaoMaster.dropAllTables(DBManager.instance().getDaoMaster().getDatabase(), true);
        DaoMaster.createAllTables(DBManager.instance().getDaoMaster().getDatabase(), false);
        //sd card
        Util_fileKt.deleteAll(PigStorage.getCacheDirectory());
        //delete file service image cache
        FileShareUtil.deleteFileCache(UXApp.instance());
    }

    /**
     * The memory cache is cleared on the calling thread before the pool task starts; everything
     * else in the wipe runs on the worker.
     */
    private void clearAllCache(final SweetAlertDialog dialog) {
        ImageLoader.getLoadEngine().clearMemoryCache(UXApp.instance());
        ThreadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    clearAllData();

                    // On success the dialog is handed to logout along with a callback that shows
                    // the re-login toast, so this method does not dismiss the dialog itself on
                    // that path.
                    App.Companion.getInstance().logout(dialog, false, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            AppUtil.showTostMsg(UXApp.instance(), "清除成功，请重新登陆。");
                            return null;
                        }
                    });
                } catch (final Exception ex) {
                    UXApp.instance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Dismisses only while the dialog still exists and is showing, so
                                // one already closed is left alone.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                AppUtil.showTostMsg(UXApp.instance(), "清除失败：" + ContentsKt.getFriendlyMessage(ex));
                            } catch (Exception excp) {
                                excp.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

}
