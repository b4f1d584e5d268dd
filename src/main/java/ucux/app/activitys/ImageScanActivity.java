/*
 * Shows a swipeable, zoomable gallery of the images in the ScanEntity passed in the intent, with
 * an "n/total" indicator above the pages. The activity owns the ScanPagerAdapter, and the adapter
 * in turn holds that entity's item list, so a deletion goes through the adapter and changes the
 * list both of them read. The more button or a long press opens a list dialog of the entity's
 * action labels. A background QR check on the current image can then add one more entry to that
 * open dialog. Saving a picture first asks for storage permission, and tapping a picture closes
 * the screen.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import halo.android.permission.request.PermissionListener;
import halo.common.util.Util_stringKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ms.frame.imagescan.HackyViewPager;
import ms.view.alert.ActionSheet;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;

import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.core.app.permission.CorePerm;
import ucux.core.content.net.base.ApiSchedulerKt;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.integration.imageloader.ImageLoaderListener;
import ucux.core.mgr.AlertBuilder;
import ucux.core.mgr.FileManager;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.core.ui.qrcode.ImageScanQrCodeHelper;
import ucux.core.widget.ListDialog;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.lib.config.UiConfig;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageScanActivity extends BaseActivityWithSkin implements View.OnClickListener, ViewPager.OnPageChangeListener, ActionSheet.ActionSheetListener {

    @Deprecated
    public static final String IMAGE_SCAN_SAVE = "保存图片到本地";
    private static final String LIST_DIALOG_TAG = "MoreListDialog";
    /**
     * Its listener is set before the adapter, so page changes keep the indicator in step with the
     * pager.
     */
    HackyViewPager mPager;
    ScanEntity entity;
    //显示滑动指示器
    TextView indiText;
    /**
     * This is created in initViews, after the entity is read, and it is the only owner of page
     * views and of item removal.
     */
    ScanPagerAdapter adapter;
    /**
     * This is created the first time a deletion leaves at least one image, and is used only to
     * delay the indicator update.
     */
    Handler mhander;

    private ImageScanQrCodeHelper mQrHelper = new ImageScanQrCodeHelper(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_image_scaner);

            initViews();

        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    private void initViews() {
        mPager = (HackyViewPager) findViewById(R.id.view_pager);
        mPager.setOnPageChangeListener(this);
        indiText = (TextView) findViewById(R.id.indic_text);

        entity = getIntent().getParcelableExtra("extra_data");

        // The delete and more buttons stay in their layout state unless the entity allows them, so
        // only enabled buttons get a click listener.
        if (entity.isCanDel()) {
            ImageButton delBtn = (ImageButton) findViewById(R.id.del_btn);
            delBtn.setOnClickListener(this);
            delBtn.setVisibility(View.VISIBLE);
        }

        if (entity.enableActions()) {
            ImageButton moreBtn = (ImageButton) findViewById(R.id.more_btn);
            moreBtn.setOnClickListener(this);
            moreBtn.setVisibility(View.VISIBLE);
        }

        // Long-press on a page opens the same menu as the more button, but only when the entity
        // allows actions.
        if (entity.enableActions()) {
            adapter = new ScanPagerAdapter(entity, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        onMoreClick();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            });
        } else {
            adapter = new ScanPagerAdapter(entity);
        }

        mPager.setAdapter(adapter);
        // When the first position is 0, setCurrentItem does not change the page, so onPageSelected
        // never fires and the indicator is set by hand here.
        mPager.setCurrentItem(entity.getFirstPosition());
        if (entity.getFirstPosition() == 0) {//首次滑动可能不触发设置游标
            setIndicatorText(entity.getFirstPosition());
        }

    }

    private void setIndicatorText(int index) {
        // The index is zero-based, so index 2 in a 5-item pager shows "3/5".
        indiText.setText(String.format("%d/%d", index + 1, adapter.getCount()));
    }

    @Override
    public void onClick(View v) {
        try {
            int vId = v.getId();
            if (vId == R.id.del_btn) {
                onDelClick();
            } else if (vId == R.id.more_btn) {
                onMoreClick();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    //方块二维码提前校验，用以动态添加更多选项
    private void preResolveQrCode() {
        // A null current view means no page has been made primary yet, so there is no image to
        // check.
        if (adapter.getCurView() == null) return;
        String imgSrc = getCurrentImageThrumUrl();

        // The check runs on the thumbnail URL. A non-empty result means a QR code was found, and
        // only then is the extra menu item added.
        ApiSchedulerKt.apiScheduler(mQrHelper.requestCheckIsQrCodeImage(this, imgSrc, Integer.MIN_VALUE, Integer.MIN_VALUE)).subscribe(new Action1<String>() {
            @Override
            public void call(String prsResult) {
                if (!Util_stringKt.isNullOrEmpty(prsResult)) {
                    addResolveQrCodeMenu();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void onMoreClick() {
        // The action labels are copied into an array for the dialog, in the entity's order.
        String[] strArr = new String[entity.getActions().size()];
        entity.getActions().toArray(strArr);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fmItem = fm.findFragmentByTag(LIST_DIALOG_TAG);
        // An open dialog with the same tag is dismissed first, so repeated clicks or long presses
        // never stack menus.
        if (fmItem != null && fmItem instanceof ListDialog) {
            ((ListDialog) fmItem).dismiss();
        }

        AlertBuilder.createListDialog(strArr, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String itemName) {
                onItemClickImpl(itemName);
                return null;
            }
        }).show(fm, LIST_DIALOG_TAG);
        // The QR check starts after show(), so the dialog already exists under LIST_DIALOG_TAG
        // when the async result arrives and tries to add its item.
        preResolveQrCode();


    }

    /**
     * 添加方块二维码识别菜单项
     */
    private void addResolveQrCodeMenu() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fmItem = fm.findFragmentByTag(LIST_DIALOG_TAG);
        // If the user closed the menu before the QR check returned, the dialog is gone or being
        // removed, and the result is dropped.
        if (fmItem != null && fmItem instanceof ListDialog) {
            ListDialog dialog = ((ListDialog) fmItem);
            if (dialog.isAdded() && !dialog.isRemoving()) {
                dialog.addItemDynamic("识别图中二维码");
            }

        }
    }

    /**
     * This handles labels from the list dialog. The save label comes from the entity's actions,
     * and the QR label exists only if addResolveQrCodeMenu added it.
     */
    private void onItemClickImpl(String itemName) {
        try {
            if (IMAGE_SCAN_SAVE.equals(itemName)) {
                saveImageToFile();
            } else if ("识别图中二维码".equals(itemName)) {
                if (adapter.getCurView() == null) return;
                String imgSrc = getCurrentImageThrumUrl();
                // Recognition uses the thumbnail URL, the same one preResolveQrCode checked.
                mQrHelper.tryResolveQrCodeImmediately(mActivity, imgSrc, Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }

    }

    private void onDelClick() {
        new SweetAlertDialog(this, 3).setContentText("确定移除当前图片？")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        try {
                            // The current item is read when the user confirms, not when the dialog
                            // opened.
                            int pos = mPager.getCurrentItem();
                            adapter.delItem(pos);
                            // Deleting the last image closes the screen, because an empty pager
                            // has nothing to show.
                            if (adapter.getCount() <= 0) {
                                finish();
                            } else {
                                if (mhander == null)
                                    mhander = new Handler();
                                // The 100 ms delay gives the pager time to rebuild its pages after
                                // notifyDataSetChanged, so getCurrentItem reflects the position
                                // after removal.
                                mhander.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //最好使用回调方式
                                        setIndicatorText(mPager.getCurrentItem());
                                    }
                                }, 100);
                            }
                        } catch (Exception ex) {
                            AppUtil.showExceptionMsg(ImageScanActivity.this, ex);
                        } finally {
                            // The dialog is dismissed in finally, so it closes even when deletion
                            // throws.
                            sweetAlertDialog.dismiss();
                        }
                    }
                }).show();
    }

    @Override
    public void onPageSelected(int position) {
        setIndicatorText(position);
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        try {
            String optTitle = entity.getActions().get(index);

            if (optTitle.equals(IMAGE_SCAN_SAVE)) {//保存本地图片
                saveImageToFile();
            }

        } catch (Exception ex) {
            AppUtil.showTostMsg(this, ex);
        }

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    /**
     * This always returns the thumbnail, which is what the QR check and QR recognition use.
     */
    private String getCurrentImageThrumUrl() {
        int pos = mPager.getCurrentItem();
        ScanItem item = adapter.getItem(pos);
        return item.getSmallData();
    }

    /**
     * The large image is preferred for saving, with a fallback to the thumbnail when the large
     * value is null or empty.
     */
    private String getCurrentImageLargeOrThumbUrl() {
        int pos = mPager.getCurrentItem();
        ScanItem item = adapter.getItem(pos);
        String imgSrc;
        if (Util_stringKt.isNullOrEmpty(item.getLargeData())) {
            imgSrc = item.getSmallData();
        } else {
            imgSrc = item.getLargeData();
        }

        return imgSrc;
    }

    /**
     * 保存图片到文件夹
     */
    private void saveImageToFile() {
        final String url = getCurrentImageLargeOrThumbUrl();
        //本地指定url
        if (url.startsWith("http")) {
            CorePerm.requestExternalStorage(this, new PermissionListener() {
                @Override
                public void onPermissionGrand(@NotNull List<String> list) {
                    FileManager.downloadImage(ImageScanActivity.this, mActivity, url);
                }

                @Override
                public void onPermissionDenied(@NotNull List<String> list) {

                }
            });
        } else {
            AppUtil.showTostMsg(this, String.format("图片保存在%s路径下", url));
        }
    }

    /**
     * Builds one PhotoView page per ScanItem and closes the activity when a picture is tapped.
     */
    static class ScanPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
        /**
         * This is updated on every setPrimaryItem call. The activity only tests it for null.
         */
        private PhotoView curView;
        View.OnLongClickListener mItemLongClickListener;

        private ScanEntity scanEntity;

        public ScanPagerAdapter(ScanEntity scanEntity) {
            this(scanEntity, null);
        }

        /**
         * The long-press listener may be null, and instantiateItem then skips attaching it.
         */
        public ScanPagerAdapter(ScanEntity scanEntity, @Nullable View.OnLongClickListener longListener) {
            this.scanEntity = scanEntity;
            this.mItemLongClickListener = longListener;
        }

        @Override
        public int getCount() {
            return scanEntity.getItems().size();
        }

        public void delItem(int pos) {
            // Positions outside 0..size-1 are ignored. For a valid position, the item's thumbnail
            // value is posted on the "IMAGE_DELETE" event tag before the item leaves the list.
            if (pos >= 0 && pos <= scanEntity.getItems().size() - 1) {
                EventBus.getDefault().post(scanEntity.getItems().get(pos).getSmallData(), "IMAGE_DELETE");
                scanEntity.getItems().remove(pos);
                notifyDataSetChanged();
            }
        }

        public ScanItem getItem(int pos) {
            return scanEntity.getItems().get(pos);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and rebuild every page after
            // notifyDataSetChanged, so pages after a deleted item rebind to their shifted indexes.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflating with a null parent lets the page view be added to the pager container by
            // hand a few lines below.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_image_scan_item, null);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_content);
            photoView.setOnPhotoTapListener(this);

            if (scanEntity.enableActions() && mItemLongClickListener != null) {
                photoView.setOnLongClickListener(mItemLongClickListener);
            }

            final FrameLayout loadingLayout = (FrameLayout) view.findViewById(R.id.lot_loading);
            container.addView(view);
            // The loading overlay stays visible until the image loader reports it has finished.
            loadingLayout.setVisibility(View.VISIBLE);

            ScanItem item = scanEntity.getItems().get(position);
            //设置默认的占位图
            ImageLoader.load(item.getSmallData(), item.getLargeData(), photoView, UiConfig.imagePlaceHolder, new ImageLoaderListener() {
                @Override
                public void onMSImageLoadFinish() {
                    loadingLayout.setVisibility(View.GONE);
                }
            });
            // The page position is stored on the PhotoView under R.id.tag_data.
            photoView.setTag(R.id.tag_data, position);
            return view;
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            curView = (PhotoView) container.findViewById(R.id.pv_content);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public PhotoView getCurView() {
            return curView;
        }


        @Override
        public void onPhotoTap(View paramView, float v, float v1) {
            try {
                Context context = paramView.getContext();

                // A tap only closes the screen when the view's context is an Activity. Errors are
                // reported through AppUtil.uploadError and not shown to the user.
                if (context instanceof Activity)
                    ((Activity) context).finish();
            } catch (Exception e) {
                AppUtil.uploadError(paramView.getContext(), e);
            }
        }

    }


}
