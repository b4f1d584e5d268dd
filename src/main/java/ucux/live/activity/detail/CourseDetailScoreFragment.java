/*
 * Shows a paged, pull-to-refresh list of ratings for one course. The course id arrives in the
 * arguments bundle under "extra_data" and is read in `onCreate`. Both refresh directions then ask
 * `LiveApi` for a page of scores for that id, with the page index chosen by the base class. The
 * base class drives the refresh through `getRefreshView` and `getRefreshViewAdapter`, which return
 * the list and adapter created in `createContentView`. `ScoreListAdapter` reuses row views through
 * a `ViewHolder` stored as each view's tag. `addNewCourseScore` lets a caller put a new score at
 * the top without reloading.
 */
package ucux.live.activity.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import ms.view.QuickAdapter;
import ms.view.RoundImageView;

import rx.Observable;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.lib.util.DateFormater;
import ucux.live.R;
import ucux.live.activity.base.BasePageViewModelFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseScore;
import ucux.live.biz.CourseBiz;
import ucux.pb.PageViewModel;

public class CourseDetailScoreFragment extends BasePageViewModelFragment<CourseScore> {

    /**
     * The "extra_data" key must match the key that `onCreate` reads, or `courseId` stays 0.
     */
    public static CourseDetailScoreFragment newInstance(long courseId){
        Bundle args = new Bundle();
        args.putLong("extra_data",courseId);
        CourseDetailScoreFragment fragment = new CourseDetailScoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.lv_refresh)
    PullToRefreshListView lvRefresh;

    ScoreListAdapter mAdapter;
    long courseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments `courseId` keeps its default of 0, and requests are sent for that id.
        if (getArguments()!=null){
            courseId = getArguments().getLong("extra_data");
        }
    }

    /**
     * `mAdapter` exists only after `createContentView` has run, so this must not be called before
     * the view is created.
     */
    public void addNewCourseScore(CourseScore score){
        mAdapter.addNewCourseScore(score);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_to_refresh_listview,null);
        // Binding must come before `setAdapter`, because `lvRefresh` stays null until ButterKnife
        // fills it from the inflated view.
        ButterKnife.bind(this,view);
        mAdapter = new ScoreListAdapter(getActivity());
        lvRefresh.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected PullToRefreshAdapterViewBase getRefreshView() {
        return lvRefresh;
    }

    @Override
    protected QuickAdapter<CourseScore> getRefreshViewAdapter() {
        return mAdapter;
    }

    @Override
    protected Observable<PageViewModel<CourseScore>> createDownFreshRequest(int startPageIndex) {
        // Pull-down and pull-up use the same request and differ only in the page index that the
        // base class passes in.
        return LiveApi.getCourseScoresListAsync(courseId,startPageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseScore>> createUpFreshRequest(int nextPageIndex) {
        return LiveApi.getCourseScoresListAsync(courseId,nextPageIndex);
    }

    static class ScoreListAdapter extends QuickAdapter<CourseScore> {

        public ScoreListAdapter(Context context) {
            super(context);
        }

        public ScoreListAdapter(Context context, List<CourseScore> datas) {
            super(context, datas);
        }

        public void addNewCourseScore(CourseScore score){
            // On an empty list, appending and inserting at 0 give the same result, so in both
            // branches the new score ends up first.
            if (mDatas.size()==0)
                mDatas.add(score);
            else
                mDatas.add(0,score);
            // Without this call the list would not redraw to show the inserted row.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view = null;
            // A fresh row inflates its own layout and tags itself. A recycled row gets its holder
            // back from the tag set in the `ViewHolder` constructor.
            if(convertView == null) {
                viewHolder = new ViewHolder(mContext);
                view = viewHolder.mView;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            viewHolder.bindValue(getItem(position));
            return view;
        }

        static class ViewHolder {
            public View mView;

            @BindView(R.id.iv_avatar)
            RoundImageView ivAvatar;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.rb_score)
            RatingBar rbScore;
            @BindView(R.id.tv_desc)
            TextView tvDesc;

            public ViewHolder(Context context) {
                mView = LayoutInflater.from(context).inflate(R.layout.holder_course_score_list_item, null);
                ButterKnife.bind(this,mView);
                // `getView` depends on this tag to reuse the holder when the list hands back a
                // recycled `convertView`.
                mView.setTag(this);
            }

            public void bindValue(CourseScore courseScore){
                // The placeholder avatar is shown until `Pic` loads, and also if it cannot be
                // loaded.
                ImageLoader.load(courseScore.Pic,ivAvatar,R.drawable.skin_ph_avatar);
                tvName.setText(courseScore.Name);
                tvDate.setText(DateFormater.toYMDString(courseScore.Date));
                tvDesc.setText(courseScore.Desc);
                // `CourseBiz` maps the numeric `Score` onto the rating bar.
                CourseBiz.setRatingScoreValue(rbScore,courseScore.Score);
            }
        }
    }
}
