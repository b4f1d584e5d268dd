/*
 * Holds the footer view of a load-more list and drives it through a small state machine: setState
 * records the change, and onStateChanged picks the hint text, spinner and visibility for the new
 * state. A footer tap, or startLoading called by the list, moves to LOADING and then notifies the
 * LoadMoreListener. The caller reports the outcome by setting a later state.
 */
package ms.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ucux.lib.R;

public class LoadMoreLayout {

    // 底部布局，按状态显示：
    // （1）初始化 (默认): 查看更多（隐藏）
    // （2）加载中： 加载中...
    // （3）加载完毕： 查看更多
    // （4）没有更多数据： 没有更多数据
    // （5）加载失败： 加载失败，点击重试
    private State mCurState = State.NONE;

    /**
     * Previous state, updated on each real change in setState.
     */
    private State mPreState = State.NONE;

    private LoadMoreListView.LoadMoreListener mLoadMoreListener;

    public enum State {
        NONE, INIT, LOADING, LOADED_ERROR, HAS_MORE_DATA, NO_MORE_DATA
    }

    View mView;
    View footerLayout;
    TextView tvHint;
    ProgressBar progressBar;

    public LoadMoreLayout(View view) {
        this.mView = view;
        footerLayout = view.findViewById(R.id.ll_footer);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // Tapping the footer starts a load or a retry in every state except NO_MORE_DATA.
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurState != State.NO_MORE_DATA) {
                    startLoading();
                }

            }
        });
        // Because the initial state is NONE, this change always runs onInit and hides the footer
        // until a first load.
        setState(State.INIT);
    }

    public View getView() {
        return mView;
    }

    public void setState(State curState) {
        // Setting the current state again is ignored, so the views are not redrawn and
        // onStateChanged does not run.
        if (mCurState == curState) {
            return;
        }
        State oldState = mCurState;
        mPreState = oldState;
        mCurState = curState;
        onStateChanged(curState, oldState);

    }

    public State getState() {
        return mCurState;
    }

    protected void onStateChanged(State newState, State oldState) {
        // NONE has no case, so moving to it leaves the views as they were.
        switch (newState) {
            case INIT:
                onInit();
                break;
            case LOADING:
                onLoading();
                break;
            case HAS_MORE_DATA:
                onHasMoreData();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            case LOADED_ERROR:
                onLoandError();
                break;
        }
    }

    private void onLoandError() {
        footerLayout.setVisibility(View.VISIBLE);
        tvHint.setText("加载失败，点击重试");
        progressBar.setVisibility(View.GONE);
    }

    private void onInit() {
        footerLayout.setVisibility(View.GONE);
        tvHint.setText("查看更多");
        progressBar.setVisibility(View.GONE);
    }

    private void onLoading() {
        footerLayout.setVisibility(View.VISIBLE);
        tvHint.setText("加载中...");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void onHasMoreData() {
        footerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvHint.setText("查看更多");
    }

    private void onNoMoreData() {
        footerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvHint.setText("没有更多数据");
    }

    public void setLoadMoreListener(LoadMoreListView.LoadMoreListener mLoadMoreListener) {
        this.mLoadMoreListener = mLoadMoreListener;
    }

    public void startLoading() {
        // The state is set before the listener runs, so a listener that finishes synchronously and
        // sets HAS_MORE_DATA or NO_MORE_DATA is not overwritten by LOADING.
        setState(State.LOADING);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

}
