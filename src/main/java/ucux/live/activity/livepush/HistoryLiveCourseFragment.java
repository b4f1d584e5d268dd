/*
 * Lists the courses the user has given as lecturer in a pull-to-refresh list, and opens a course's
 * detail screen when a row is tapped. getRefreshView, getRefreshViewAdapter and the two request
 * factories are the hooks this class fills in for its page-model base fragment. Both the pull-down
 * request and the pull-up request fetch the same lecturer course page by index. Each row's holder
 * sizes the cover from the screen width and fills state, date, price and counts from the course.
 */
package ucux.live.activity.livepush;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import halo.common.util.Util_dateKt;

import java.util.List;

import ms.view.QuickAdapter;

import rx.Observable;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.base.BasePageViewModelFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.util.IntentUtl;
import ucux.pb.PageViewModel;

public class HistoryLiveCourseFragment extends BasePageViewModelFragment<CourseDisplay>
        implements AdapterView.OnItemClickListener {

    @BindView(R.id.lv_refresh)
    PullToRefreshListView lvRefresh;

    HistoryLiveCourseAdapter mAdapter;

    @Override
    protected PullToRefreshAdapterViewBase getRefreshView() {
        return lvRefresh;
    }

    @Override
    protected QuickAdapter<CourseDisplay> getRefreshViewAdapter() {
        return mAdapter;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_to_refresh_listview, null);

        ButterKnife.bind(this, view);

        mAdapter = new HistoryLiveCourseAdapter(getActivity());
        lvRefresh.setAdapter(mAdapter);
        lvRefresh.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(final int pageIndex) {
        // Both refresh directions call the same endpoint; only the page index passed in differs.
        return LiveApi.getUserCoursesAsLecturerListAsync(pageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int pageIndex) {
        return LiveApi.getUserCoursesAsLecturerListAsync(pageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions count header rows, so the header count is subtracted first. With one
            // header, tapping list position 3 opens adapter item 2. A tap on a header gives a
            // negative index, and a tap past the last item gives an index beyond the adapter; both
            // are ignored.
            position -= lvRefresh.getHeaderViewsCount();//排除header和footer
            if (position >= 0 && (position <= mAdapter.getCount()-1)){
                CourseDisplay item = mAdapter.getItem(position);
                IntentUtl.startCourseDetailActivity(getActivity(), item.CourseID, item.DefaultSctID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    static class HistoryLiveCourseAdapter extends QuickAdapter<CourseDisplay> {

        public HistoryLiveCourseAdapter(Context context) {
            super(context);
        }

        public HistoryLiveCourseAdapter(Context context, List<CourseDisplay> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets a holder that inflates its own view and stores itself as that view's
            // tag. A recycled row recovers its holder from the tag that the Context constructor
            // set.
            if (convertView == null) {
                holder = new ViewHolder(mContext);
                convertView = holder.mView;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindValue(getItem(position));
            return convertView;
        }

        static class ViewHolder {
            public View mView;

            @BindView(R.id.grp_cover)
            public RelativeLayout grpConver;
            @BindView(R.id.grp_cover_text)
            public RelativeLayout grpCoverText;
            @BindView(R.id.iv_cover)
            public ImageView ivCover;
            @BindView(R.id.tv_state)
            public TextView tvState;
            @BindView(R.id.tv_time)
            public TextView tvDate;
            @BindView(R.id.tv_name)
            public TextView tvName;
            @BindView(R.id.tv_price)
            public TextView tvPrice;
            @BindView(R.id.tv_subs_cnt)
            public TextView tvSubsCnt;
            @BindView(R.id.tv_scan_cnt)
            public TextView tvScanCnt;

            public ViewHolder(Context context) {
                mView = LayoutInflater.from(context).inflate(R.layout.holder_course_live_history_item, null);
                ButterKnife.bind(this, mView);
                mView.setTag(this);

                // The cast assumes ivCover sits in a RelativeLayout. The cover is two fifths of
                // the screen wide and two thirds of that high, using integer division. On a
                // 1080-pixel screen that gives 1080/5*2 = 432 wide and 432/3*2 = 288 high.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.ivCover.getLayoutParams();
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                int screenWidth_2_5 = (screenWidth / 5) * 2;
                int screenWidth_2_5_2_3 = (screenWidth_2_5 / 3) * 2;
                layoutParams.width = screenWidth_2_5;
                layoutParams.height = screenWidth_2_5_2_3;
                this.ivCover.setLayoutParams(layoutParams);
            }

            /**
             * This constructor binds an existing view but does not tag it or resize the cover, so
             * getView's tag lookup does not work on rows built this way.
             */
            public ViewHolder(View mView) {
                this.mView = mView;
                ButterKnife.bind(this, this.mView);
            }

            public void bindValue(CourseDisplay display){
                ImageLoader.load(display.getCoverUrl(), this.ivCover,display.getConverDefault());
                // Only PlayST 2 shows the cover text group with state text, state color and start
                // time. Other values hide the group, so a recycled row does not keep showing a
                // previous course's date.
                if (display.PlayST == 2){
                    this.grpCoverText.setVisibility(View.VISIBLE);
                    this.tvState.setText(display.getStateText());
                    this.tvState.setBackgroundColor(tvState.getResources().getColor(display.getStateBgColor()));
                    this.tvDate.setText(Util_dateKt.format(display.Date,"MM-dd HH:mm"));
                }else{
                    this.grpCoverText.setVisibility(View.GONE);
                }
                this.tvName.setText(display.getTitleText());
                // Charged courses show their price and purchase count. Free ones show a fixed free
                // label and the follower count instead.
                if (display.IsCharge) {
                    this.tvPrice.setText(display.getPriceText());
                    this.tvSubsCnt.setText(String.format("购买人数%d",display.SaleCnt));
                }else{
                    this.tvPrice.setText("免费");
                    this.tvSubsCnt.setText(String.format("订阅人数%d",display.FollowCnt));
                }

                this.tvScanCnt.setText(String.format("观看人数%d",display.PlayCnt));
            }
        }
    }
}
