/*
 * Supplies a base for fragments hosted by the course detail screen. It binds mListener to the
 * hosting activity as an ICourseDetailActivityListener on attach, and re-reads it from
 * getActivity() before building a view if it is null. It clears it on detach, so subclasses reach
 * course data through the host only while attached.
 */
package ucux.live.activity.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ucux.core.ui.base.BaseFragment;

public abstract class BaseCourseDetailFragment extends BaseFragment {
    protected ICourseDetailActivityListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attaching to any activity that does not implement the listener fails at once with a
        // RuntimeException rather than leaving mListener null.
        if (activity instanceof ICourseDetailActivityListener) {
            mListener = (ICourseDetailActivityListener) activity;
        } else {
            throw new RuntimeException("CourseDetailActivity must implement ICourseDetailActivityListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (mListener == null) {
                mListener = (ICourseDetailActivityListener) getActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        try {
            super.onDetach();
            this.mListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
