/*
 * Shows page images, stored as files named by page index under one directory, in a MouseViewPager
 * with an optional "current/total" label. start checks its arguments and builds one ImageView per
 * page on a worker thread. It then posts to the Handler to attach the adapter, show the views,
 * register a page listener and report success through OnSuccess. The inner adapter decodes a
 * page's bitmap when the pager instantiates it and recycles it when the page is destroyed,
 * tracking live bitmaps in cacheBitmap by position; close recycles whatever remains.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.api.MyLog;
import com.belmerex.api.widget.MouseViewPager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PDFpageImage {

    private static final String TAG = PDFpageImage.class.getSimpleName();
    private Context context;
    private MouseViewPager viewPager_pdf;
    private TextView tv_index;
    private Resources mResources;

    /**
     * Bitmaps currently shown, keyed by page position; filled and emptied by the adapter and
     * emptied by close.
     */
    private Map<Integer, Bitmap> cacheBitmap;

    private OnSuccess mOnSuccess;

    /**
     * Created with the object, so it posts to the looper of the constructing thread; start's view
     * setup runs there.
     */
    private Handler mHandler = new Handler();

    private myPagerAdapter pagerAdapter;

    private int mCount = 0;
    private String pdfPathCache;

    /**
     * Non-null from the moment start launches a load until the worker has posted its UI work;
     * start rejects calls while it is set.
     */
    private Thread runThread;

    public interface OnSuccess{
        void Success(boolean isSuccess);
    }

    public PDFpageImage(Context context, MouseViewPager viewPager_pdf,TextView tv_index){
        cacheBitmap = new Hashtable<Integer, Bitmap>();
        this.context = context;
        this.viewPager_pdf = viewPager_pdf;
        mResources = context.getResources();
        this.tv_index = tv_index;
    }

    public String getPdfPathCache(){
        return pdfPathCache;
    }

    public void setmOnSuccess(OnSuccess onSuccess){
        this.mOnSuccess = onSuccess;
    }

    public void setCurrentItem(int i) {
        if (viewPager_pdf != null ){
            viewPager_pdf.setCurrentItem(i);
        }
    }

    public int getCurrentItem() {
        return viewPager_pdf != null ? viewPager_pdf.getCurrentItem():0;
    }

    public int getCount(){
        return mCount;
    }


    public void close(){
        // Recycles every live cached bitmap and empties the map; the adapter decodes again
        // whenever the pager next instantiates a page.
        for (Bitmap bitmap: cacheBitmap.values()) {
            if (bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
                MyLog.i(TAG,"释放图片instantiateItem");

            }
        }
        cacheBitmap.clear();
    }

    /**
     * Stores path and count once the call is accepted, so a rejected call leaves getCount() and
     * getPdfPathCache() with the pages shown. Page i is read from path + "/" + i, with i from 0 to
     * count - 1.
     */
    public void start(final String path, final int count) {

        // TextUtils.isEmpty treats null and "" alike, so both report Success(false) without
        // changing any state.
        if (TextUtils.isEmpty(path)){
            if (mOnSuccess != null){
                mOnSuccess.Success(false);
            }
            return;
        }
        if (count <= 0){
            if (mOnSuccess != null){
                mOnSuccess.Success(false);
            }
            return;
        }
        // A load still being set up rejects the call with Success(false) rather than queueing it.
        if (runThread != null){
            if (mOnSuccess != null){
                mOnSuccess.Success(false);
            }
            return;
        }
        mCount = count;
        pdfPathCache = path;
        runThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MyLog.i(TAG,"listImageView:--0");
                final List<ImageView> listImageView = new ArrayList<>();
                // One view per page is made up front; for count 5 these serve pages 0 to 4, and
                // their bitmaps come later from the adapter.
                for (int i=0;i<count;i++){
                    ImageView imageView=new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setBackgroundResource(android.R.color.white);
                    listImageView.add(imageView);
                }
                MyLog.i(TAG,"listImageView:--1");
                // Adapter, visibility, label and listener are all set in this posted Runnable on
                // the Handler's thread, and success is reported last.
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        pagerAdapter = new myPagerAdapter(listImageView);
                        viewPager_pdf.setAdapter(pagerAdapter);
                        viewPager_pdf.setVisibility(View.VISIBLE);
                        if (tv_index != null){
                            tv_index.setVisibility(View.VISIBLE);
                            // The label starts on the first page, e.g. "1/5" for count 5.
                            tv_index.setText("1"+"/"+count);
                        }

                        viewPager_pdf.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                                MyLog.i(TAG,"滑动了吗？"+position);
                                MyLog.i(TAG, "getCurrentItem:" + getCurrentItem());
                                if (tv_index != null){
                                    // Positions are 0-based, so selecting position 2 of 5 shows
                                    // "3/5".
                                    tv_index.setText((position+1)+"/"+count);
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });



                        MyLog.i(TAG, "listImageView:" + listImageView.size());

                        if (mOnSuccess !=  null){
                            mOnSuccess.Success(true);
                        }
                    }
                });
                // Cleared right after posting, so a new start can pass the busy check before the
                // posted setup has run.
                runThread = null;
            }
        });


        runThread.start();
    }


    /**
     * The page count is the size of the view list, and each position always maps to the same
     * ImageView.
     */
    private class myPagerAdapter extends PagerAdapter {
        private List<ImageView> listImageView;

        public myPagerAdapter( List<ImageView> listImageView) {

            this.listImageView = listImageView;
        }

        @Override
        public int getCount() {
            return listImageView.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final Bitmap bitmap;
            // A bitmap still cached for this position is recycled and dropped first, so
            // re-instantiating a page leaves only the new decode in the map.
            if (cacheBitmap.containsKey(position)) {

                Bitmap oldBitmap = cacheBitmap.get(position);
                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                    cacheBitmap.remove(position);
                    MyLog.i(TAG,"释放图片instantiateItem");
                }
            }
            bitmap = BitmapTools.getLocalBitmap(pdfPathCache + "/" + position);
            // Only a successful decode attaches the view to the container and caches the bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                MyLog.i(TAG, "bitmap.getHeight():" + bitmap.getHeight());
                MyLog.i(TAG, "bitmap.getWidth():" + bitmap.getWidth());
                listImageView.get(position).setImageBitmap(bitmap);
                cacheBitmap.put(position, bitmap);
                container.addView(listImageView.get(position));
                return listImageView.get(position);
            } else {

                // When decoding fails the view is returned without being added to the container,
                // and nothing is cached.
                return listImageView.get(position);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so the page object and its view are
            // compared by identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
            if (cacheBitmap.containsKey(position)) {

                Bitmap oldBitmap = cacheBitmap.get(position);
                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                    cacheBitmap.remove(position);
                    MyLog.i(TAG,"释放图片destroyItem");
                }
            }

        }
    }

}
