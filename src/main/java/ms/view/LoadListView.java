/*
 * A ListView that appends an inflated footer row and, once the list is scrolled to its end and
 * comes to rest, shows a progress message in that footer and asks the ILoadListener to load more.
 * onScroll records the last visible position and the item count, and onScrollStateChanged compares
 * them when scrolling stops before calling setLoading. The caller ends a load with loadCompleted,
 * which hides the footer content, or loadEmptyResult, which shows a hint and stops further
 * automatic loads.
 */
package ms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ucux.lib.R;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    private View footer;
    /**
     * isLoading blocks a second automatic load while one runs; enableLoading is cleared by
     * loadEmptyResult and set again only by setLoading.
     */
    private Boolean isLoading=false,
            enableLoading=true;//是否开启加载更多
    private ILoadListener iListener;
    private View footerContent;

    private int lastVisibleItem;
    private int totalItems;

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        footer = LayoutInflater.from(context).inflate(R.layout.layout_load_listview_footer, null);
        footerContent=footer.findViewById(R.id.ll_footer);
        // The footer row is in the list from the start, but its content stays hidden until a load
        // begins.
        footerContent.setVisibility(View.GONE);
        tvContent=(TextView) footer.findViewById(R.id.tv_wait);
        progressBar=(ProgressBar) footer.findViewById(R.id.progress);
        addFooterView(footer);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("LoadListView","lastVisibleItem == totalItems:"+(lastVisibleItem == totalItems)+"\n "+
                " scrollState:"+scrollState);
        if (lastVisibleItem == totalItems && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (enableLoading&&!isLoading) {
                //execute the task
                setLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For a first visible position of 12 and 8 visible rows this stores 20; with a total of 20
        // the end of the list is on screen, which onScrollStateChanged checks once scrolling
        // stops.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        totalItems=totalItemCount;
        Log.i("LoadListView","lastVisibleItem:"+lastVisibleItem+"  totalItems:"+totalItems);
    }
    public interface ILoadListener {
        void onLoad();
    }

    public void setInterface(ILoadListener iListener) {
        this.iListener = iListener;
    }

    TextView tvContent;
    ProgressBar progressBar;

    public void setLoading(){
        Log.i("LoadListView_time","setLoading:"+System.currentTimeMillis());
        // Setting enableLoading here lets a direct call resume loading after loadEmptyResult
        // switched it off.
        enableLoading=true;
        isLoading=true;
        footerContent.setVisibility(View.VISIBLE);
        tvContent.setText("加载中...");
        progressBar.setVisibility(View.VISIBLE);
        // iListener is used without a null check, so setInterface must be called before the first
        // load can trigger.
        iListener.onLoad();
        // The scroll to the footer is posted 50 ms later, and only when the view has a handler;
        // without one the scroll is skipped.
        if (getHandler() != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollToPosition(totalItems);
                }
            }, 50);
        }
    }

    public void loadCompleted(){
        isLoading=false;
        footerContent.setVisibility(View.GONE);
    }

    public void loadEmptyResult(String hint){
        enableLoading=false;
        isLoading=false;
        footerContent.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvContent.setText(hint);
    }


}
