package ucux.live.activity.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ucux.frame.util.AppUtil;
import ucux.live.adapter.SectionTextAdapter;
import ucux.live.bean.CourseSection;

/**
 * Section tab of the course detail screen: lists the course's sections, marks the playing one and
 * switches to a section when it is tapped.
 */
public class CourseDetailSectionFragment extends BaseCourseDetailFragment {

    private ListView mListView;
    private SectionAdapter mAdapter;

    public static CourseDetailSectionFragment newInstance() {
        return new CourseDetailSectionFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(inflater.getContext());
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mListView;
    }

    @Override
    protected void initViews(View view) {
        mAdapter = new SectionAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onSectionClick(mAdapter.getItem(position));
            }
        });
        if (mListener != null)
            mAdapter.replaceAll(mListener.getCourseSectionList());
    }

    private void onSectionClick(CourseSection section) {
        try {
            // Tapping the section that is already playing does nothing.
            if (section == null || mListener == null || section.SectionID == mListener.getCurrentSectionId())
                return;
            mListener.onCourseSectionSwitch(mListener.getCourseId(), section.SectionID);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    private static class SectionAdapter extends SectionTextAdapter<CourseSection> {

        SectionAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindRow(TextView tv, int position, CourseSection section) {
            tv.setText((position + 1) + ". " + section.Title);
            // The playing section is highlighted, played ones are greyed out.
            if (section.isPlaying())
                tv.setTextColor(Color.parseColor("#FF4081"));
            else if (section.IsPlayed)
                tv.setTextColor(Color.GRAY);
            else
                tv.setTextColor(Color.DKGRAY);
        }
    }
}
