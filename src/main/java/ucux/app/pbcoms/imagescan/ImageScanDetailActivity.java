/*
 * Full-screen image viewer that hosts ImageScanFragment and overlays an index indicator, a
 * title/description panel, a more-menu and a delete button. Its data model is taken from the
 * ImageScanSingleInstance session in onCreate. The IImageScanActivity methods here forward to that
 * model, and the fragment and pager adapter call back through them. Page changes flow from the
 * fragment into onScanItemSelected, which updates the indicator and the panel. Deleting asks for
 * confirmation, removes the item through the model and refreshes the pager. It then closes the
 * screen if nothing is left, or redraws the indicator after a short delay.
 */
package ucux.app.pbcoms.imagescan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import ms.frame.imagescan.IImageScanActivity;
import ms.frame.imagescan.IImageScanItem;
import ms.frame.imagescan.IImageScanModel;
import ms.frame.imagescan.ImageScanSingleInstance;
import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class ImageScanDetailActivity extends BaseActivityWithSkin implements View.OnClickListener,IImageScanActivity {
 
    /**
     * onOtherButtonClick compares menu titles against this exact text, so only a model menu entry
     * with identical wording triggers saving.
     */
    public static final String IMAGE_SCAN_MENU_SAVE = "保存图片到本地";

    /**
     * The index of the page being shown. Set only through setIndicatorText, and used as the index
     * passed to deleteScanItem.
     */
    int currentPosition;
    
    IImageScanModel mModelListener;
    IImageScanActivity mListener;
    Activity titleContext;
    
    TextView tvIndicator;
    TextView tvImageTitle;
    TextView tvImageDesc;
    LinearLayout grpImageDesc;

    ImageButton btnDetail;
    ImageButton btnMore;
    ImageButton btnDelete;
    
    ImageScanFragment mFragment;

    /**
     * mListener is this activity itself, so menu and delete queries go through the overrides
     * below, which forward to the model.
     */
    public ImageScanDetailActivity() {
        titleContext = this;
        mListener = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	try{
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.activity_image_scan_detail);

	        // Must run before initViews, which reads the menus and the delete flag through this
	        // model.
	        mModelListener = ImageScanSingleInstance.getSession().getModelListener();
	        
	        initViews();
	        
    	} catch (Exception e) {
    		// Any failure here, including an absent session model, is routed to
    		// AppUtil.screenLoadError.
    		AppUtil.screenLoadError(this, e);
    	}
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
    }

    protected void initViews(){

        tvIndicator = (TextView)findViewById(R.id.tv_indicator);
        btnDetail = (ImageButton)findViewById(R.id.btn_detail);
        btnMore = (ImageButton)findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        
        String[] menus = mListener.getScanMoreButtonMenus();
        // The more button is hidden when the model supplies a null or empty menu array.
        if(menus==null || menus.length==0){
        	btnMore.setVisibility(View.GONE);
        }
        
        btnDetail.setOnClickListener(this);
        btnDelete = (ImageButton)findViewById(R.id.btn_delete);
        if(mListener.canDeleteItem()){
        	btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(this);
        } else {
        	btnDelete.setVisibility(View.GONE);
        }
        
        grpImageDesc = (LinearLayout)findViewById(R.id.grp_image_desc);
        // The detail panel starts hidden and is toggled by the detail button.
        grpImageDesc.setVisibility(View.GONE);
        tvImageDesc = (TextView)findViewById(R.id.tv_image_desc);
        tvImageTitle = (TextView)findViewById(R.id.tv_image_title);
        
        mFragment = ImageScanFragment.newInstance();
        final FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.grp_content, mFragment);//添加Fragment
        // commitAllowingStateLoss lets the transaction go ahead even if the activity state has
        // already been saved.
        ft.commitAllowingStateLoss();
        
        // currentPosition has not been set yet, so this shows item 0. Later page selections from
        // the fragment update the indicator and the panel.
        this.onScanItemSelected(currentPosition);
    }
    
    protected void setIndicatorText(int position){
    	this.currentPosition = position;
    	// Shows a 1-based index over the live count. For example, position 2 with 5 items displays
    	// "3/5".
    	tvIndicator.setText(String.format("%d/%d", position+1,this.getScanCount()));
    }
    
    @Override
    public void onClick(View v) {
    	try {
	        int id = v.getId();
	        if (id == R.id.btn_detail) {
				onDetailButtonClick();
	
			} else if (id == R.id.btn_more) {
				onMoreButtonClick();
	
			} else if (id == R.id.btn_delete) {
				onDeleteButtonClick();
	
			}
    	} catch (Exception e) {
    		// Errors from any button handler are shown as a message instead of propagating.
    		AppUtil.showExceptionMsg(this, e);
    	}
    }
    
    private void onDetailButtonClick() {
    	if(grpImageDesc.getVisibility()==View.VISIBLE){
    		grpImageDesc.setVisibility(View.GONE);
    	} else {
    		grpImageDesc.setVisibility(View.VISIBLE);
    	}
    }

    private void onMoreButtonClick() {
        // The activity theme is switched to the action sheet style before the sheet is built.
        this.setTheme(R.style.ActionSheetStyleiOS7);

        
        String[] menus = mListener.getScanMoreButtonMenus();
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menus)
                .setCancelableOnTouchOutside(true)
                .setListener(actionSheetListener).show();
    }
    
    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        	try {
        		// The clicked index is looked up in a freshly fetched menu array. This relies on
        		// the model returning the same titles that were shown.
        		String title = mListener.getScanMoreButtonMenus()[index];
	            if(title.equals(IMAGE_SCAN_MENU_SAVE)){
	            	mFragment.saveCurrentImage();
	            }
        	} catch (Exception e) {
        		AppUtil.showTostMsg(titleContext,e);
        	}
        }
    };
    
    private void onDeleteButtonClick() {
    	new SweetAlertDialog(this, 3)
                .setContentText("确定移除当前图片？")
                .setConfirmClickListener(deleteClickListener)
                .show();
    }
    
    private SweetAlertDialog.OnSweetClickListener deleteClickListener = new SweetAlertDialog.OnSweetClickListener(){
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
        	try {
        		// The pager and indicator are only touched when the model reports a successful
        		// delete.
        		if(mListener.deleteScanItem(currentPosition)){
        			// The adapter returns POSITION_NONE for every page, so this refresh rebuilds
        			// all pages against the reduced count.
        			mFragment.refreshAdapter();
        			if(mListener.getScanCount()<=0){
        				titleContext.finish();
        			} else {
        				// Redraws the indicator after 100 ms, delivered through ApiScheduler,
        				// using currentPosition over the new count. For example, deleting the 3rd
        				// of 5 shows "3/4" unless the pager has selected another page in the
        				// meantime.
        				Observable.timer(100, TimeUnit.MILLISECONDS)
        	                .compose(new ApiScheduler<Long>())
        	                .subscribe(new Action1<Long>() {
        	                    @Override
        	                    public void call(Long aLong) {
        	                        setIndicatorText(currentPosition);
        	                    }
        	                });
        			} 
        		}
        	} catch (Exception e) {
        		AppUtil.showExceptionMsg(ImageScanDetailActivity.this, e);
        	} finally {
        		// The dialog is dismissed in every outcome: success, refused delete or exception.
        		sweetAlertDialog.dismiss();
        	}
        }
    };

	@Override
	public int getScanFirstPosition() {
		return mModelListener.getScanFirstPosition();
	}

	@Override
	public int getScanCount() {
		return mModelListener.getScanCount();
	}

	@Override
	public IImageScanItem getScanItem(int position) {
		return mModelListener.getScanItem(position);
	}

	@Override
	public boolean canDeleteItem() {
		return mModelListener.canDeleteItem();
	}

	@Override
	public void onScanItemClick(int position) {
		// Tapping a photo closes the viewer.
		finish();
	}

	@Override
	public void onScanItemSelected(int position) {
		setIndicatorText(position);
		
		IImageScanItem item = getScanItem(position);
		boolean existItem = item!=null;
		// A null item counts as having no detail, which hides the detail button and clears the
		// title and description.
		boolean canDetail = existItem?item.showDetailButton():false;
		
		if(canDetail){
			btnDetail.setVisibility(View.VISIBLE);
			tvImageTitle.setText(item.getImageScanTitle());
			tvImageDesc.setText(item.getImageScanDesc());
		} else {
			btnDetail.setVisibility(View.GONE);
			tvImageTitle.setText("");
			tvImageDesc.setText("");
		}
	}

	@Override
	public boolean deleteScanItem(int position) {
		return mModelListener.deleteScanItem(position);
	}

	@Override
	public String[] getScanMoreButtonMenus() {
		return mModelListener.getScanMoreButtonMenus();
	}

	@Override
	public boolean showMoreButton() {
		return mModelListener.showMoreButton();
	}
}
