/*
 * A FrameLayout that shows one of several pages: the content, which is its first child in XML,
 * plus optional loading, empty and error views. The loading, empty and error views are inflated
 * from layout resources named in attributes. Each public show method checks the current state and
 * records it with setState, which brings the target page's view to the front. It then asks the
 * page for the old state to switch to the target, and the page does the hiding, showing and
 * animating. Drawables, messages and retry text come from attributes or the chained setters, and
 * are packed into a new StateInfo on each show call. The view must be inflated from XML, because
 * onFinishInflate builds the pages and starts in the Content state.
 */
package me.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ucux.lib.R;

public class StateLayout extends FrameLayout {
    /**
     * Source-retained constants naming which page is shown; None (0) holds only until
     * onFinishInflate sets Content, and getStatePage maps it to no page.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
        int None = 0;
        int Content = None + 1;
        int Loading = Content + 1;
        int Empty = Loading + 1;
        int Error = Empty + 1;
    }

    // some default value
    private static final boolean DEFAULT_ANIM_ENABLED = true;
    /**
     * The platform fade in and fade out are used when the animationIn or animationOut attributes
     * are absent.
     */
    private static final int DEFAULT_IN_ANIM = android.R.anim.fade_in;
    private static final int DEFAULT_OUT_ANIM = android.R.anim.fade_out;
    // the layout resource
    private int mLoadingViewRes; //loading layout
    private int mErrorViewRes; //error layout
    private int mEmptyViewRes; //empty layout
    private int mOutAnimation; //switch out animation
    private int mInAnimation; //switch in animation
    // pages
    private ContentPage mContentPage;
    /**
     * One page object per state; the empty, loading and error pages stay null unless their layout
     * attribute was set, and switching to such a missing page throws from StatePage.
     */
    private EmptyPage mEmptyPage;
    private LoadingPage mLoadingPage;
    private ErrorPage mErrorPage;
    // default page info
    private int mEmptyDrawRes; // the default drawable when this layout is empty
    private String mEmptyMessage;// the default message when this layout is empty

    private int mErrorDrawRes;
    private String mErrorMessage;

    private int mLoadingDrawRes;
    private String mLoadingMessage;

    private String mRetryText;
    private View.OnClickListener mRetryClickListener;
    // indicate the current page
    private int mPreState = State.None;
    /**
     * mPreState keeps the state before the last change so dismissLoadingPage can return to it.
     */
    private int mCurrentState = State.None;
    private boolean isAnimationEnabled;
    /**
     * Checked by dismissLoadingPage; when false the loading page cannot be dismissed back to the
     * previous state.
     */
    private boolean mLoadingCancelable = true;
    /**
     * Set only in onFinishInflate; onAttachedToWindow reads it to reject a layout built in code.
     */
    private boolean isInflateFromXml = false;

    // constructor
    public StateLayout(Context context) {
        this(context, null);
    }

    // constructor
    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // constructor
    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    // read the attributions
    private void init(AttributeSet attrs, int defStyleAttr) {
        // getResourceId returns -1 when a page layout attribute is absent, which onFinishInflate
        // reads as no such page; drawables fall back to the library defaults while messages and
        // retry text may stay null. defStyleAttr is passed on so a theme style can supply these
        // values.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StateLayout, defStyleAttr, 0);
        mEmptyViewRes = a.getResourceId(R.styleable.StateLayout_empty, -1);
        mLoadingViewRes = a.getResourceId(R.styleable.StateLayout_loading, -1);
        mErrorViewRes = a.getResourceId(R.styleable.StateLayout_error, -1);
        mInAnimation = a.getResourceId(R.styleable.StateLayout_animationIn, DEFAULT_IN_ANIM);
        mOutAnimation = a.getResourceId(R.styleable.StateLayout_animationOut, DEFAULT_OUT_ANIM);
        isAnimationEnabled = a.getBoolean(R.styleable.StateLayout_animationEnable, DEFAULT_ANIM_ENABLED);

        mEmptyMessage = a.getString(R.styleable.StateLayout_emptyMessage);
        mEmptyDrawRes = a.getResourceId(R.styleable.StateLayout_emptyDrawRes, R.drawable.state_empty);

        mErrorMessage = a.getString(R.styleable.StateLayout_errorMessage);
        mErrorDrawRes = a.getResourceId(R.styleable.StateLayout_errorDrawRes, R.drawable.state_error);

        mLoadingMessage = a.getString(R.styleable.StateLayout_loadingMessage);
        mLoadingDrawRes = a.getResourceId(R.styleable.StateLayout_loadingDrawRes, R.drawable.default_loading);
        mRetryText = a.getString(R.styleable.StateLayout_retryText);

        // The TypedArray must be recycled after the last read.
        a.recycle();
    }

    /**
     * Each setter only changes a stored default; values are copied into a new StateInfo on each
     * show call, so a change takes effect the next time that state is shown.
     */
    public StateLayout loadingMessage(String message) {
        this.mLoadingMessage = message;
        return this;
    }

    public StateLayout loadingDrawRes(@DrawableRes int res) {
        this.mLoadingDrawRes = res;
        return this;
    }

    public StateLayout emptyDrawRes(@DrawableRes int res) {
        this.mEmptyDrawRes = res;
        return this;
    }

    public StateLayout emptyMessage(String message) {
        this.mEmptyMessage = message;
        return this;
    }

    public StateLayout errorDrawRes(@DrawableRes int res) {
        this.mErrorDrawRes = res;
        return this;
    }

    public StateLayout errorMessage(String message) {
        this.mErrorMessage = message;
        return this;
    }

    public StateLayout retryText(String message) {
        this.mRetryText = message;
        return this;
    }

    public StateLayout retryClickListener(View.OnClickListener listener) {
        this.mRetryClickListener = listener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // check whether this layout inflate from xml file
        if (!isInflateFromXml) {
            throw new IllegalStateException(new IllegalStateException("state layout only support inflate from xml"));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        isInflateFromXml = true;
        // check if has supply custom content view
        if (getChildCount() < 1) {
            throw new IllegalStateException("you forgot to supply a content view");
        }
        // Only child 0 becomes the content page; the state views are added after it, so they come
        // later in the child order.
        View contentView = getChildAt(0);
        mContentPage = new ContentPage(contentView, StateLayout.this);
        if (mEmptyViewRes != -1) {
            setEmptyView(mEmptyViewRes);
        }
        if (mLoadingViewRes != -1) {
            setLoadingView(mLoadingViewRes);
        }
        if (mErrorViewRes != -1) {
            setErrorView(mErrorViewRes);
        }

        // From None this records None as the previous state and brings the content view to the
        // front; the state views were added GONE, so only the content shows.
        setState(State.Content);
    }

    private void setState(int state) {
        // Asking for the current state again is ignored, so mPreState is not overwritten.
        if (state != mCurrentState) {
            mPreState = mCurrentState;
            mCurrentState = state;
            //move the view to first
            moveViewToFirst(state);
        }
    }

    public int getState() {
        return mCurrentState;
    }

    /**
     * Dispatches to the public show method for a state; None and unknown values do nothing.
     */
    private void showPage(int state) {
        switch (state) {
            case State.Content:
                showContent();
                break;
            case State.Loading:
                showLoading();
                break;
            case State.Empty:
                showEmpty();
                break;
            case State.Error:
                showError();
                break;
            default:
                break;
        }
    }

    /**
     * In a FrameLayout the last child draws on top, so bringToFront makes the page for the new
     * state draw above the others; None has no page and is skipped.
     */
    private void moveViewToFirst(int state) {
        StatePage statePage = getStatePage(state);
        if (statePage != null) {
            View view = statePage.getView();
            view.bringToFront();
        }
    }

    /**
     * Each show method follows the same steps: skip if already in the target state, and fetch the
     * page for the current state. It then updates the state, which brings the target view to the
     * front, and lets the current page hide itself and show the target. If the current state has
     * no page, nothing happens.
     */
    public void showContent() {
        if (getState() != State.Content) {
            StatePage curPage = getStatePage(mCurrentState);
            if (curPage != null) {
                setState(State.Content);
                curPage.switchToContent();
            }
        }
    }

    public void showEmpty() {
        if (getState() != State.Empty) {
            StatePage curPage = getStatePage(mCurrentState);
            if (curPage != null) {
                setState(State.Empty);
                // A fresh StateInfo is built from the current defaults on every call.
                curPage.switchToEmpty(StateInfo.createEmptyStateInfo(mEmptyDrawRes, mEmptyMessage));
            }
        }
    }

    public void showError() {
        if (getState() != State.Error) {
            StatePage curPage = getStatePage(mCurrentState);
            if (curPage != null) {
                setState(State.Error);
                // The error info also carries the retry text and click listener for the error
                // page.
                curPage.switchToError(StateInfo.createErrorStateInfo(mErrorDrawRes, mErrorMessage, mRetryText, mRetryClickListener));
            }
        }
    }

    public void hideLoading() {
        // Acts only while loading, and this method itself does not call setState, so mCurrentState
        // stays Loading.
        if (getState() == State.Loading) {
            // The cast holds because mLoadingPage is only ever created as a LoadingPage.
            LoadingPage loadingPage = (LoadingPage) getStatePage(State.Loading);
            loadingPage.hidePageForce();
        }
    }

    public void showLoading() {
        if (getState() != State.Loading) {
            StatePage curPage = getStatePage(mCurrentState);
            if (curPage != null) {
                setState(State.Loading);
                curPage.switchToLoading(StateInfo.createLoadingStateInfo(mLoadingDrawRes, mLoadingMessage));
            }
        }
    }

    /**
     * Returns null for None, for unknown values and for pages that were never supplied.
     */
    private StatePage getStatePage(int state) {
        switch (state) {
            case State.None:
                break;
            case State.Content:
                return mContentPage;
            case State.Loading:
                return mLoadingPage;
            case State.Empty:
                return mEmptyPage;
            case State.Error:
                return mErrorPage;
            default:
                break;
        }
        return null;
    }

    private View inflateView(@LayoutRes int layoutRes) {
        // With a null root the inflated view's own layout attributes are not applied; addView then
        // gives it the params it is added with.
        return inflate(getContext(), layoutRes, null);
    }

    public View getContentView() {
        return mContentPage != null ? mContentPage.getView() : null;
    }

    protected StatePage getContentPage() {
        return mContentPage;
    }

    private void setEmptyView(@LayoutRes int layoutRes) {
        // A page set earlier is removed first so the frame never holds two views for the same
        // state.
        if (mEmptyPage != null) {
            removeView(mEmptyPage.getView());
        }
        View v = inflateView(layoutRes);
        // Added GONE so the content stays the only visible page until a switch.
        v.setVisibility(GONE);
        mEmptyPage = new EmptyPage(v, StateLayout.this);
        addView(mEmptyPage.getView());
    }

    public View getEmptyView() {
        return mEmptyPage != null ? mEmptyPage.getView() : null;
    }

    protected StatePage getEmptyPage() {
        return mEmptyPage;
    }

    private void setLoadingView(@LayoutRes int layoutRes) {
        if (mLoadingPage != null) {
            removeView(mLoadingPage.getView());
        }
        View v = inflateView(layoutRes);
        v.setVisibility(GONE);
        mLoadingPage = new LoadingPage(v, StateLayout.this);
        // MATCH_PARENT for both width and height, so the loading page fills the frame and is
        // centred in it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(mLoadingPage.getView(), lp);
    }

    public View getLoadingView() {
        return mLoadingPage != null ? mLoadingPage.getView() : null;
    }

    protected StatePage getLoadingPage() {
        return mLoadingPage;
    }

    /**
     * Public, so the error layout can be replaced after inflation; the new view starts GONE even
     * when the error state is current.
     */
    public void setErrorView(@LayoutRes int layoutRes) {
        if (mErrorPage != null) {
            removeView(mErrorPage.getView());
        }
        View v = inflateView(layoutRes);
        v.setVisibility(GONE);
        mErrorPage = new ErrorPage(v, StateLayout.this);
        addView(mErrorPage.getView());
    }

    public View getErrorView() {
        return mErrorPage != null ? mErrorPage.getView() : null;
    }

    protected StatePage getErrorPage() {
        return mErrorPage;
    }

    /**
     * Called by page code to leave the loading state by re-showing the state held before it.
     * Example: Content then showLoading gives previous Content and current Loading; this then
     * calls showContent, after which previous is Loading.
     */
    protected void dismissLoadingPage() {
        if (mCurrentState == State.Loading && mLoadingCancelable) {
            showPage(mPreState);
        }
    }

    /**
     * A new Animation is loaded on every call, so each switch attaches its own listener without
     * touching the animation of another switch.
     */
    protected Animation createInAnimation() {
        return AnimationUtils.loadAnimation(getContext(), mInAnimation);
    }

    protected Animation createOutAnimation() {
        return AnimationUtils.loadAnimation(getContext(), mOutAnimation);
    }

    protected boolean isAnimationEnabled() {
        return isAnimationEnabled;
    }

}
