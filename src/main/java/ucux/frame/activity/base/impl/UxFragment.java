/*
 * Base fragment that routes loading and error display to a BaseView, ties skin registration to the
 * attach and detach lifecycle, and launches activities with a common transition. onAttach builds a
 * fresh skin delegate bound to the host and takes the host's BaseView when it has one. onDetach
 * releases the skin delegate and signals the subscription delegate. Subscriptions added through
 * addSubscription go to a lazily created delegate that survives detach.
 */
package ucux.frame.activity.base.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import halo.android.pig.app.PigCacheableViewFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.activity.base.BaseView;
import ucux.frame.activity.base.BaseViewImpl;
import ucux.frame.util.AppUtil;

public abstract class UxFragment extends PigCacheableViewFragment implements IBaseFragment, BaseView {
    BaseView mBaseView;
    ISubscription mSubsDelegate;

    @Override
    public ISubscription getSubsDelegate() {
        // Created on first use, so fragments that never subscribe allocate nothing; onDetach keeps
        // the instance, so later additions reuse it.
        if (mSubsDelegate == null) {
            mSubsDelegate = SubscriptionImpl.newInstance();
        }
        return mSubsDelegate;
    }

    public void addSubscription(Subscription s) {
        getSubsDelegate().addSubscription(s);
    }

    public BaseView getBaseView() {
        // Only reached before attach or when onAttach found no BaseView on the host; the fallback
        // is built from getContext().
        if (mBaseView == null) {
            mBaseView = new BaseViewImpl(getContext());
        }
        return mBaseView;
    }

    @Override
    public void showRequestLoading(@NotNull String msg) {
        getBaseView().showRequestLoading(msg);
    }

    @Override
    public void hideRequestLoading() {
        getBaseView().hideRequestLoading();
    }

    @Override
    public void showRequestError(@Nullable Throwable error) {
        getBaseView().showRequestError(error);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new delegate for every attach, bound to this context; getSkinDelegate returns null
        // from onDetach until the next onAttach.
        mSkinDelegate = SkinFragmentImpl.newInstance();
        mSkinDelegate.onFragmentAttach(context);
        if (context instanceof BaseView) {
            mBaseView = (BaseView)context;
        } else if (context instanceof BaseActivityWithSkin) {
            // A host that is not itself a BaseView but is a BaseActivityWithSkin lends its own
            // BaseView, so loading and error display go through the activity's instance.
            mBaseView = ((BaseActivityWithSkin)context).getBaseView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSkinDelegate.onFragmentDetach();
        mSkinDelegate = null;
        if (mSubsDelegate != null) {
            mSubsDelegate.onSubscriptionDetach();
        }
    }

    @Override
    public void onDestroyView() {
        // With view caching on, the root is kept and its skin registrations stay with the host;
        // otherwise they are removed before the superclass teardown runs.
        if (!isEnableViewCache()) {
            mSkinDelegate.onFragmentDestroyView(getView());
        }
        super.onDestroyView();
    }

    ISkinFragment mSkinDelegate;
    @Override
    public ISkinFragment getSkinDelegate() {
        return mSkinDelegate;
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
        AppUtil.startActivityAnim(getActivity());
    }

    protected void startActivity(Class<?> cls, int requestCode) {
        // Results for requestCode come back to this fragment's onActivityResult.
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
        AppUtil.startActivityAnim(getActivity());
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
        AppUtil.startActivityAnim(getActivity());
    }

    protected void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(getActivity());
    }
}
