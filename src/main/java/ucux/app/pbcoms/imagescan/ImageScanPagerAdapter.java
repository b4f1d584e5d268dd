/*
 * Pager adapter that creates one zoomable PhotoView page per scan item, reading the count and
 * items live from IImageScanActivity. Each page's view holder is stored as its root view's tag,
 * and its position is stored on the photo view. This lets setPrimaryItem recover the current
 * holder and lets photo taps report their position. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged after a deletion recreates every page instead of keeping stale ones.
 */
package ucux.app.pbcoms.imagescan;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import halo.android.integration.glide.GlideSupport;
import halo.common.MatcherKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ms.frame.imagescan.IImageScanActivity;
import ms.frame.imagescan.IImageScanItem;

import ucux.app.R;
import ucux.core.integration.imageloader.v2.ImageLoader;
import ucux.lib.config.UiConfig;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageScanPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
    
	IImageScanActivity mListener;
	private int currentPosition;
	/**
	 * Set by setPrimaryItem; null until the pager reports a primary page.
	 */
	private ImageScanViewHolder mCurrentHolder;
	
	public ImageScanPagerAdapter(IImageScanActivity listener){
		mListener = listener;
	}
	
	@Override
	public int getCount() {
		// The count is read from the host on each call, so model deletions show up on the next
		// notifyDataSetChanged.
		return mListener.getScanCount();
	}
	
	@Override
	public View instantiateItem(ViewGroup container, int position) {
        // A new holder and view are inflated for every page; nothing is recycled.
        ImageScanViewHolder holder = new ImageScanViewHolder(container.getContext());
        holder.bindValue(position,mListener.getScanItem(position));

        holder.mPhotoView.setOnPhotoTapListener(this);
        // onPhotoTap reads this position tag back.
        holder.mPhotoView.setTag(R.id.tag_data, position);
        container.addView(holder.mView);
        return holder.mView;
    }
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		try {
			super.setPrimaryItem(container, position, object);
			View currentView = (View)object;
			if(currentView==null){
				mCurrentHolder = null;
			} else {
				// Relies on the holder tag set in the ImageScanViewHolder constructor.
				mCurrentHolder = (ImageScanViewHolder)currentView.getTag();
			}
		} catch (Exception e) {
			// Failures such as a bad cast are only logged.
			e.printStackTrace();
		}
    }

    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
    	View view = (View) object; 
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
    	// instantiateItem returns the root view itself as the page key, so identity comparison is
    	// enough.
    	return arg0 == arg1;
    }
    
    @Override
	public int getItemPosition(Object object) {
    	return PagerAdapter.POSITION_NONE;
	}
    
    public PhotoView getCurrentItemView(){
    	return mCurrentHolder.mPhotoView;
    }
    
    private static class ImageScanViewHolder {
    	/**
    	 * Stays -1 until bindValue runs.
    	 */
    	public int mPosition = -1;
    	public View loadingView;
        public View mView;
        public PhotoView mPhotoView;
        Context mContext;
        
        public ImageScanViewHolder(Context context) {
            mContext = context;
            // Inflated without a parent; instantiateItem adds it to the container.
            mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_image_scan_item, null);
            mPhotoView = (PhotoView) mView.findViewById(R.id.pv_content);
            loadingView = (FrameLayout) mView.findViewById(R.id.lot_loading);
            loadingView.setVisibility(View.GONE);
            mView.setTag(this);
        }

        public void bindValue(int position, IImageScanItem item) {
            this.mPosition = position;
            
            // Any pending load on this view is cancelled before a new one starts.
            ImageLoader.INSTANCE.cancel(mPhotoView);
            // With no item, only the placeholder drawable is shown.
            if(item == null) {
                mPhotoView.setImageResource(R.drawable.ph_square_img);
                return;
            }
            // Without a large URL, the thumbnail is loaded directly and the spinner stays hidden.
            if(TextUtils.isEmpty(item.getLargeImageUrl())) {
                loadingView.setVisibility(View.GONE);
                String imageUrl = item.getThumbImageUrl();
                if(!TextUtils.isEmpty(imageUrl) && MatcherKt.isUrl(imageUrl)){
                	ImageLoader.load(mPhotoView,imageUrl,UiConfig.imagePlaceHolder,R.drawable.ph_square_img);
                } else {
                	ImageLoader.load(mPhotoView,imageUrl,UiConfig.imagePlaceHolder,R.drawable.ph_square_img);
                }
            } else {
            	String imageUrl = item.getThumbImageUrl();
            	// With both a valid thumbnail URL and a large URL, GlideSupport receives both
            	// URLs. The spinner is shown until GlideSupport invokes the callback that hides
            	// it.
            	if(!TextUtils.isEmpty(imageUrl) && MatcherKt.isUrl(imageUrl)) {
                    loadingView.setVisibility(View.VISIBLE);
                    GlideSupport.load(mPhotoView,
                            imageUrl, item.getLargeImageUrl(),
                            UiConfig.imagePlaceHolder,R.drawable.ph_square_img, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    loadingView.setVisibility(View.GONE);
                                    return null;
                                }
                            });
                } else {
                	// If the thumbnail URL is empty or not a URL, it still goes to ImageLoader
                	// with the same placeholder and error drawables, and the spinner stays hidden.
                	ImageLoader.load(mPhotoView,imageUrl,UiConfig.imagePlaceHolder,R.drawable.ph_square_img);
                }
            }
        }
    }

	@Override
	public void onPhotoTap(View view, float x, float y) {
		try {
			// The position was stored in instantiateItem. A missing or wrong tag ends in the catch
			// and is only logged.
			int position = (Integer)view.getTag(R.id.tag_data);
			mListener.onScanItemClick(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
