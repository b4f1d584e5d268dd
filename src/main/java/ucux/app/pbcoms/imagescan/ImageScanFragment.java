/*
 * Fragment holding the swipeable pager of images for the detail activity. It requires its host to
 * implement IImageScanActivity. It builds an ImageScanPagerAdapter over that host, opens at the
 * host's first position and reports each newly selected page back to the host. The host calls
 * refreshAdapter after deletions and saveCurrentImage from its menu.
 */
package ucux.app.pbcoms.imagescan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ms.frame.imagescan.HackyViewPager;
import ms.frame.imagescan.IImageScanActivity;
import ms.frame.imagescan.IImageScanItem;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.core.mgr.FileManager;
import ucux.core.ui.base.BaseFragment;

public class ImageScanFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	HackyViewPager mPager;
	ImageScanPagerAdapter mAdapter;
	IImageScanActivity mListener;

	public static ImageScanFragment newInstance(){
		ImageScanFragment fragment = new ImageScanFragment();

		return fragment;
	}

	public ImageScanFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getArguments();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host type is checked at attach time, so an unsuitable activity fails immediately
		// with a RuntimeException.
		if(activity instanceof IImageScanActivity){
			mListener = (IImageScanActivity)activity;
		} else {
			throw new RuntimeException("activity must implements IImageScanActivity");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The host reference is only held between attach and detach.
		mListener=null;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_image_scan, container, false);
	}

	@Override
	protected void initViews(View view) {
		mPager = (HackyViewPager)view.findViewById(R.id.view_pager);
		mAdapter = new ImageScanPagerAdapter(mListener);

		// The listener is registered before the adapter and the starting page are set.
		mPager.addOnPageChangeListener(this);
		mPager.setAdapter(mAdapter);
		// The starting page comes from the model through the host.
		mPager.setCurrentItem(mListener.getScanFirstPosition());
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		mListener.onScanItemSelected(position);
	}
	
	public void refreshAdapter(){
		// The null check covers calls made before initViews has created the adapter.
		if(mAdapter!=null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void saveCurrentImage(){
		int position = mPager.getCurrentItem();
		mAdapter.getCurrentItemView();
		IImageScanItem item = mListener.getScanItem(position);
		
		// Prefers the large image URL and falls back to the thumbnail when the large one is empty.
		String url = item.getThumbImageUrl();
		if(!TextUtils.isEmpty(item.getLargeImageUrl())){
			url = item.getLargeImageUrl();
		}
		// Only URLs starting with "http", which includes https, are downloaded. Anything else is
		// treated as a local path and shown to the user in a message.
		if(url.startsWith("http")){
			FileManager.downloadImage(this, ImageScanFragment.this,url);
		} else {
			AppUtil.showTostMsg(getActivity(), String.format("图片保存在%s路径下", url));
		}
	}
}
