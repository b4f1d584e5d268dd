/*
 * A ListView adapter that shows one of three lists (praises, comments or correction feedback) by
 * passing count, items, view types and views to the inner data object chosen by the current mode.
 * It also serves as the parent those inner objects call back into for the info's ids, the listener
 * and the inflater. Pull-down reloads the current mode's list from the start, and pull-up appends
 * the next page of praises or comments. Network callbacks always update their own mode's data.
 * They finish the refresh view and notify only while the adapter is still in that mode, so a late
 * reply after a tab switch leaves the other tab's refresh alone.
 */
package ucux.app.info.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import halo.common.android.util.Util_deviceKt;

import io.reactivex.observers.DefaultObserver;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import ucux.app.UXApp;
import ucux.app.info.model.HomeworkFeedbackUnionAM;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.net.base.ApiScheduler2;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.sd.Info;
import ucux.frame.api.InfoApi;
import ucux.frame.mvp.DefaultSubscriber;

public class InfoDetailAdapter extends BaseAdapter implements InnerAdapterParent{

    /**
     * Each mode carries an int code, 0, 1 or 2, returned by getValue.
     */
    enum InfoDetailAdapterMode {
        Zan(0),
        Comment(1),
        Correct(2);
        int value;
        InfoDetailAdapterMode(int v) {
            value  = v;
        }
        public int getValue() {
            return value;
        }
    }

    Context mContext;

    /**
     * adapterMode and currentData must stay paired; setAdapterMode is the only place that changes
     * both after construction, which starts in Comment mode.
     */
    InfoDetailAdapterMode adapterMode;

    Info mInfo;

    /**
     * The inner data object that every BaseAdapter method below delegates to.
     */
    InnerAdapterData currentData;

    InnerAdapterParse praiseData;
    InnerAdapterComment commentData;
    InnerAdapterCorrect correctData;

    LayoutInflater mInflater;

    InfoDetailAdapterListener mListener;

    /**
     * Handed to correctData once in the constructor, so changing this field later does not reach
     * it.
     */
    boolean isTeacher = false;

    /**
     * The context must implement View.OnClickListener, because it is cast to one for the comment
     * list; any other context throws ClassCastException here.
     */
    public InfoDetailAdapter(Context context, Info info, boolean isTeacher, InfoDetailAdapterListener listener) {

        mContext = context;
        this.isTeacher = isTeacher;
        mInflater = LayoutInflater.from(context);
        praiseData = new InnerAdapterParse(this);
        commentData = new InnerAdapterComment(this, (View.OnClickListener) context);
        correctData = new InnerAdapterCorrect(this, isTeacher);
        adapterMode = InfoDetailAdapterMode.Comment;
        currentData = commentData;
        mInfo = info;
        mListener = listener;
    }

    /**
     * The InnerAdapterParent getters read from mInfo on every call, so the Info passed to the
     * constructor must not be null.
     */
    @Override
    public long getInfoGid() {
        return mInfo.getGID();
    }

    @Override
    public long getInfoId() {
        return mInfo.getInfoID();
    }

    @Override
    public long getInfoUid() {
        return mInfo.getUID();
    }

    @NotNull
    @Override
    public InfoDetailAdapterListener getListener() {
        return mListener;
    }

    @NotNull
    @Override
    public LayoutInflater getInflater() {
        return mInflater;
    }

    public InfoDetailAdapterMode getAdapterMode() {
        return adapterMode;
    }

    /**
     * A repeated mode returns early and skips a redundant redraw; otherwise currentData is swapped
     * and the ListView is told to redraw from the newly selected list.
     */
    public void setAdapterMode(InfoDetailAdapterMode mode) {
        if(adapterMode == mode)
            return;
        adapterMode = mode;
        if(mode == InfoDetailAdapterMode.Zan) {
            currentData = praiseData;
        }
        else if(mode == InfoDetailAdapterMode.Comment) {
            currentData = commentData;
        }
        else if(mode == InfoDetailAdapterMode.Correct) {
            currentData = correctData;
        }
        notifyDataSetChanged();
    }

    /**
     * These flags report whether a list has had a successful load; the praise and comment flags
     * are set in the refresh callbacks below.
     */
    public boolean isCorrectInitial() {
        return correctData.isInitRequest;
    }

    public boolean isZanInitial() {
        return praiseData.isInitRequest;
    }

    public boolean isCommentInitial() {
        return commentData.isInitRequest;
    }

    @Override
    public int getCount() {
        return currentData.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return currentData.getItem(position);
    }

    /**
     * Removal uses the list's own remove, so it matches by Comment equality. It notifies whenever
     * something was removed, even outside Comment mode.
     */
    public void removeComment(Comment comment) {
        if(commentData.datas.remove(comment))
            notifyDataSetChanged();
    }

    /**
     * Every row reports id 0, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * All three modes share these four view types. Each inner getItemViewType must therefore
     * return 0 to 3, because the ListView recycles views by type across mode switches.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return currentData.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return currentData.getItemViewType(position);
    }

    /**
     * The comment is always stored, but the redraw happens only when comments are visible; other
     * tabs pick the change up from the notify in setAdapterMode.
     */
    public void addNewComment(Comment bean) {
        commentData.addData(bean);
        if(adapterMode == InfoDetailAdapterMode.Comment)
            notifyDataSetChanged();
    }

    /**
     * The bulk setters do not notify; the refresh handlers notify afterwards through
     * checkRequestSuccessedEndState.
     */
    public void setCommentBeans(List<Comment> beans) {
        commentData.replaceDatas(beans);
    }

    public void addCommentBeans(List<Comment> beans) {
        commentData.addDatas(beans);
    }

    public void addNewPrase(Praise bean) {
        praiseData.addData(bean);
        if(adapterMode == InfoDetailAdapterMode.Zan)
            notifyDataSetChanged();
    }

    /**
     * Matching is by praise ID rather than by object identity, and every praise with that ID is
     * removed. A null argument is ignored.
     */
    public void removePrase(final Praise prase) {
        if(prase == null)
            return;
        boolean isRm = praiseData.removeAll(new Function1<Praise, Boolean>() {
            @Override
            public Boolean invoke(Praise praise) {
                return prase.getPraiseID() == praise.getPraiseID();
            }
        });
        if(isRm && adapterMode == InfoDetailAdapterMode.Zan)
            notifyDataSetChanged();
    }

    public void setPraseBeans(List<Praise> beans) {
        praiseData.replaceDatas(beans);
    }

    public void addPraseBeans(List<Praise> beans) {
        praiseData.addDatas(beans);
    }

    /**
     * When offline, the toast and onRefreshComplete run on the app handler 800 ms later and no
     * request is made. Otherwise the call goes to the reload for the current mode.
     */
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        if(!Util_deviceKt.isNetworkConnected(refreshView.getContext())) {
            UXApp.instance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showTostMsg(refreshView.getContext(),
                            "当前无网络连接，请检查您的网络设置。");
                    refreshView.onRefreshComplete();
                }
            }, 800);
            return;
        }
        if(adapterMode == InfoDetailAdapterMode.Zan) {
            onPrasePullDownToRefresh(refreshView);
        }
        else if(adapterMode == InfoDetailAdapterMode.Comment) {
            onCommentPullDownToRefresh(refreshView);
        }
        else if(adapterMode == InfoDetailAdapterMode.Correct) {
            onHomeworkPullDownToRefresh(refreshView);
        }
    }

    /**
     * Offset 0 asks for the first page. The result replaces the praise list, and mode BOTH turns
     * pull-up paging back on.
     */
    public void onPrasePullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        InfoApi.getInfoPraises(getInfoId(), 0)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<Praise>>() {
                    @Override
                    public void onError(Throwable e) {
                        checkRequestFailedEndState(refreshView,
                                InfoDetailAdapterMode.Zan, e);
                    }

                    @Override
                    public void onNext(List<Praise> praises) {
                        // The flag, the data and the refresh mode are updated even if the user has
                        // since switched tabs, so the list is ready when they return; only the
                        // view update is guarded.
                        praiseData.isInitRequest = true;
                        setPraseBeans(praises);
                        praiseData.refreshMode = PullToRefreshBase.Mode.BOTH;
                        checkRequestSuccessedEndState(refreshView,
                                InfoDetailAdapterMode.Zan, praiseData.refreshMode, true
                        );
                    }
                });
    }

    /**
     * Same flow as the praise reload: offset 0, replace the list, enable BOTH.
     */
    public void onCommentPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        InfoApi.getCommentList(getInfoId(), 0)
                                .compose(new ApiScheduler<>())
        .subscribe(new DefaultSubscriber<List<Comment>>() {
                    @Override
                    public void onError(Throwable e) {
                        checkRequestFailedEndState(refreshView,
                                InfoDetailAdapterMode.Comment, e);
                    }

                    @Override
                    public void onNext(List<Comment> comments) {
                        commentData.isInitRequest = true;
                        setCommentBeans(comments);
                        commentData.refreshMode = PullToRefreshBase.Mode.BOTH;
                        checkRequestSuccessedEndState(refreshView,
                                InfoDetailAdapterMode.Comment, commentData.refreshMode, true
                        );
                    }
                });
    }


    /**
     * Feedback has no paging. The result goes to the listener first and then to correctData. The
     * end state is applied in onComplete, after onNext, using whatever refreshMode correctData
     * holds by then.
     */
    void onHomeworkPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        ucux.app.info.InfoApi.getHomeworkRvMbrList(getInfoId(), getInfoGid())
                    .compose(new ApiScheduler2<>())
                .subscribe(new DefaultObserver<ApiResult<HomeworkFeedbackUnionAM>>() {
                    @Override
                    public void onNext(ApiResult<HomeworkFeedbackUnionAM> value) {
                        mListener.onFeedbackUnionResult(value.getData());
                        correctData.onApiResult(value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkRequestFailedEndState(refreshView,
                                InfoDetailAdapterMode.Correct, e);
                    }

                    @Override
                    public void onComplete() {
                        checkRequestSuccessedEndState(refreshView,
                                InfoDetailAdapterMode.Correct, correctData.refreshMode, true
                        );
                    }
                });
    }

    /**
     * When the mode has changed, nothing is finished or notified; the stored data appears on the
     * next setAdapterMode. Full reloads pass invalidate true and use notifyDataSetInvalidated,
     * while page appends use notifyDataSetChanged.
     */
    private void checkRequestSuccessedEndState(PullToRefreshBase<ListView> refreshView,
                                               InfoDetailAdapterMode mode,
                                               PullToRefreshBase.Mode rfMode, boolean invalidate) {
        if(adapterMode != mode) {
            return;
        }
        refreshView.onRefreshComplete();
        refreshView.setMode(rfMode);
        if(invalidate)
            notifyDataSetInvalidated();
        else
            notifyDataSetChanged();
    }

    /**
     * The same mode guard applies, so a failure on a tab the user has left shows no toast. Any
     * exception from completing the view or showing the toast is printed and swallowed, so it does
     * not escape from the subscriber's onError.
     */
    private void checkRequestFailedEndState(PullToRefreshBase<ListView> refreshView,
                                            InfoDetailAdapterMode mode,
                                            Throwable e) {
        try{
            if(adapterMode != mode) {
                return;
            }
            refreshView.onRefreshComplete();
            AppUtil.showTostMsg(refreshView.getContext(), e);
        }
        catch (Exception e_) {
            e_.printStackTrace();
        }

    }

    /**
     * Only praise and comment modes have a paging branch; in Correct mode a pull-up sends no
     * request.
     */
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        if(!Util_deviceKt.isNetworkConnected(refreshView.getContext())) {
            UXApp.instance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        AppUtil.showTostMsg(refreshView.getContext(),
                                "当前无网络连接，请检查您的网络设置。");
                        refreshView.onRefreshComplete();
                    }
                    catch (Exception e) {}
                }
            }, 800);
            return;
        }
        if(adapterMode == InfoDetailAdapterMode.Zan) {
            onPrasePullUpToRefresh(refreshView);
        }
        else if(adapterMode == InfoDetailAdapterMode.Comment) {
            onCommentePullUpToRefresh(refreshView);
        }
    }

    /**
     * Praises page forward from the largest loaded praise ID. Pages hold up to 20 items. A full
     * page keeps BOTH, since more may follow, and a short or null page switches to
     * PULL_FROM_START, which turns pull-up off. For example, 20 results keep paging on and 7
     * results end it.
     */
    public void onPrasePullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        InfoApi.getInfoPraises(getInfoId(), praiseData.getMaxPraiseId())
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<Praise>>() {
                    @Override
                    public void onError(Throwable e) {
                        checkRequestFailedEndState(refreshView,
                                InfoDetailAdapterMode.Zan, e);
                    }

                    @Override
                    public void onNext(List<Praise> praises) {
                        addPraseBeans(praises);
                        if(praises != null && praises.size() >= 20) {
                            praiseData.refreshMode = PullToRefreshBase.Mode.BOTH;
                        }
                        else {
                            praiseData.refreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
                        }
                        checkRequestSuccessedEndState(refreshView,
                                InfoDetailAdapterMode.Zan, praiseData.refreshMode, false
                        );
                    }
                });
    }

    /**
     * Comments page from the smallest loaded comment ID, so each pull-up fetches the next page
     * after the oldest comment loaded so far. The 20-item rule decides whether pull-up stays on,
     * as it does for praises.
     */
    public void onCommentePullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        long id = commentData.getMinCommentId();
        InfoApi.getCommentList(getInfoId(), id)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<List<Comment>>() {
                        @Override
                        public void onError(Throwable e) {
                            checkRequestFailedEndState(refreshView,
                                    InfoDetailAdapterMode.Comment, e);
                        }

                        @Override
                        public void onNext(List<Comment> comments) {
                            // Marking the list as loaded here as well means a first successful
                            // load through paging also counts.
                            commentData.isInitRequest = true;
                            addCommentBeans(comments);
                            if(comments != null && comments.size() >= 20) {
                                commentData.refreshMode = PullToRefreshBase.Mode.BOTH;
                            }
                            else {
                                commentData.refreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
                            }
                            checkRequestSuccessedEndState(refreshView,
                                    InfoDetailAdapterMode.Comment, commentData.refreshMode, false
                            );
                        }
                    });
    }



}
