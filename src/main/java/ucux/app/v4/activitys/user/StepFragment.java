/*
 * Each step inflates its own content in onCreateContentView and gets initViews on that root. On
 * every onResume it writes its title and next button to the host's navigation bar, so the bar
 * always belongs to the step that resumed last. The host comes from the attaching context in
 * onAttach and is dropped in onDetach; applyNavigation and startNextStep do nothing while it is
 * null. Requests added through addSubscription live until onDestroyView.
 */
package ucux.app.v4.activitys.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 分步骤流程（如找回密码）中的一步：内容视图由子类提供，标题和“下一步”按钮放在宿主Activity的导航栏上，
 * 每当本步骤显示时由本步骤重新设置。宿主Activity需实现StepFragmentContainer。
 */
public abstract class StepFragment extends Fragment {

    /**
     * 步骤宿主：提供导航栏的标题和下一步视图，并负责切换到下一个步骤
     */
    public interface StepFragmentContainer {
        /**
         * May return null; applyNavigation then leaves the title alone.
         */
        TextView getTitleTextView();

        /**
         * May return null; applyNavigation then skips the next button entirely.
         */
        TextView getNextActionView();

        /**
         * Called by startNextStep with the class and arguments of the following step.
         */
        void applyFragment(Class<? extends Fragment> clss, Bundle args);
    }

    /**
     * Set only in onAttach and null again after onDetach.
     */
    private StepFragmentContainer mContainer;

    /**
     * Created on first use by addSubscription and dropped in onDestroyView.
     */
    private CompositeSubscription mSubscriptions;

    /** 导航栏标题 */
    protected abstract String getTitleText();

    /** 下一步按钮文字，返回null时隐藏按钮 */
    protected abstract String getNextButtonText();

    /** 下一步按钮的点击事件 */
    protected abstract View.OnClickListener getNextButtonListener();

    protected abstract View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initViews(View rootView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must be the host; otherwise attaching fails with an
        // IllegalStateException that names the context.
        if (context instanceof StepFragmentContainer) {
            mContainer = (StepFragmentContainer) context;
        } else {
            throw new IllegalStateException(context + " must implement StepFragment.StepFragmentContainer");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContainer = null;
    }

    /**
     * Requests of this step; they are cancelled when its view is destroyed.
     */
    protected void addSubscription(Subscription s) {
        // Also replaced when already unsubscribed, because RxJava unsubscribes anything added to
        // an unsubscribed CompositeSubscription at once.
        if (mSubscriptions == null || mSubscriptions.isUnsubscribed()) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(s);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscriptions != null) {
            // Cancels every request of this view; the field is cleared so the next addSubscription
            // starts a fresh group.
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = onCreateContentView(inflater, container, savedInstanceState);
        // initViews runs on the fresh root before it is returned, so subclasses can find their
        // views in it.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, so returning from a later step through Back restores this
        // step's title and button.
        applyNavigation();
    }

    /**
     * 把本步骤的标题和下一步按钮设置到宿主的导航栏
     */
    protected void applyNavigation() {
        if (mContainer == null)
            return;
        TextView titleView = mContainer.getTitleTextView();
        if (titleView != null)
            titleView.setText(getTitleText());
        TextView nextView = mContainer.getNextActionView();
        if (nextView != null) {
            String nextText = getNextButtonText();
            if (nextText == null) {
                nextView.setVisibility(View.GONE);
                // The hidden button also drops the listener, so no listener from an earlier step
                // stays attached.
                nextView.setOnClickListener(null);
            } else {
                nextView.setVisibility(View.VISIBLE);
                nextView.setText(nextText);
                // The listener is fetched again on every apply and may be null.
                nextView.setOnClickListener(getNextButtonListener());
            }
        }
    }

    /**
     * 进入下一个步骤，当前步骤放入回退栈
     */
    protected void startNextStep(Class<? extends StepFragment> clss, Bundle args) {
        if (mContainer != null)
            mContainer.applyFragment(clss, args);
    }
}
