/*
 * Loads address-book matches for the new-friends screen and runs invite and add-friend requests
 * for the view attached through BasePresenter. Each public method shows a loading state, runs its
 * request on the io scheduler, delivers results on the Android main thread, and reports back
 * through NewfriendMvpView callbacks. Every callback checks that a view is still attached first.
 * All subscriptions go into one CompositeSubscription, which detachView cancels. Match loading
 * emits the cached result first and the network result second. Both are reshaped by processData
 * into relation categories.
 */
package ucux.app.contact;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ucux.app.biz.ContactBookBiz;
import ucux.core.ContentsKt;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserAddrBookMatchExtApiModel;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserMatchCategory;
import ucux.entity.relation.user.UserMatchDisplay;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

public class NewFriendPresenter extends BasePresenter<NewfriendMvpView> {

    /**
     * Holds every request subscription started here so that detachView can cancel them all
     * together; after detach it is set to null.
     */
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * 违背邻域模型的行为，直接聚合调用。绕过biz层
     */
    public void inviteToRegister(final String tel, String remark, boolean hasRegistered){

        // The loading text is shown before the request starts; on success only the
        // onInviteRegisterSuccess callback follows, with no hideLoading call here.
        getMvpView().showLoading("正在邀请中...");
        //调用邀请接口，接口返回成功才算成功
        Subscription subscription = UserApi.inviteRegisterAsync(tel, remark, hasRegistered)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The view may have been detached while the request ran on the io thread,
                        // so each callback checks it before touching the UI.
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(throwable));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getMvpView() != null) {
                            // The final tel parameter is captured here so the view knows which
                            // number was invited.
                            getMvpView().onInviteRegisterSuccess(tel);
                        }
                    }
                });
        // Registered so that a detach before the response arrives cancels delivery to the view.
        mCompositeSubscription.add(subscription);
    }

    /**
     * Sends one batch invite for all given models, in list order, using each model's tel; an empty
     * list still sends a request with an empty tel list.
     */
    public void batchInviteToRegister(String remark,final List<UserAddrBookMatchModel> matchModels) {
        getMvpView().showLoading("一键邀请中...");
        List<String> telList = new ArrayList<>();
        for(UserAddrBookMatchModel model : matchModels){
            telList.add(model.getTel());
        }
        Subscription subscription = UserApi.batchInviteRegisterAsync(remark, telList)
                .doOnNext(new Action1<Object>() {
                    // Runs on the io thread, and only when the batch request emits a value. The
                    // local invited state is therefore saved only on server success, and before
                    // the main-thread onNext runs.
                    @Override
                    public void call(Object o) {
                        //所有的邀请者更新状态、并且缓存查询条件
                        ContactBookBiz.saveAllUserBookedToInvited(matchModels);

                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(throwable));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getMvpView() != null) {
                            getMvpView().onBatchInviteRegisterSuccess();
                        }
                    }
                });

        mCompositeSubscription.add(subscription);

    }

    public void addUserFriend(final long friendUID, String remark, String verifyMessage) {
        // Fails fast if no view is attached, because getMvpView is dereferenced unguarded on the
        // next line.
        checkViewAttached();
        getMvpView().showLoading("正在发送请求，请稍后...");
        Subscription subscription = UserApi.addUserFriendAsync(friendUID, remark, verifyMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<UserFriend>() {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (getMvpView() != null) {
                            // Prefixes the friendly error text so the user sees that sending the
                            // friend request failed.
                            getMvpView().showError("请求发送失败,原因：" + ContentsKt.getFriendlyMessage(throwable));
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(UserFriend friend) {
                        super.onNext(friend);
                        if (getMvpView() != null) {
                            // Passes back both the requested UID and the returned UserFriend so
                            // the view can update the matching entry.
                            getMvpView().onAddUserFriendSuccess(friendUID, friend);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Can render twice. The first render comes from the local cache and the second from the
     * network, so the view should expect renderMatchResult to be called more than once.
     */
    public void getUserBookMatchData() {
        checkViewAttached();
        getMvpView().showLoading("正在加载...");

        Observable<UserAddrBookMatchExtApiModel> extInfoFromLocal = getUserAddrBookExtInfoFromLocalTask();
        Observable<UserAddrBookMatchExtApiModel> extInfoFromNet = getUserAddrBookExtInfoFromNetTask();

        Observable<List<UserAddrBookMatchModel>> matchFromLocal = getUserBookMatchFromLocalTask();
        Observable<List<UserAddrBookMatchModel>> matchFromNet = ContactBookBiz.getUserBookMatchFromNetTask();

        // concat subscribes to the network zip only after the local zip completes, so cached data
        // always renders first. The local side's errors are turned into an empty display, so a
        // missing cache never blocks the network load. Only network failures reach onError.
        Subscription subscription = Observable.concat(
                zipTask(extInfoFromLocal, matchFromLocal)
                        .onErrorReturn(new Func1<Throwable, UserMatchDisplay>() {
                            @Override
                            public UserMatchDisplay call(Throwable throwable) {
                                // Hit, for example, when no ext info is cached yet and the local
                                // ext task throws; the view then receives an empty
                                // UserMatchDisplay instead of an error.
                                return new UserMatchDisplay();
                            }
                        }),
                zipTask(extInfoFromNet, matchFromNet))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<UserMatchDisplay>() {
                    @Override
                    public void onCompleted() {
                        // Loading is hidden only after both sources finish, or in onError, not
                        // after the first render.
                        super.onCompleted();
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (getMvpView() != null) {
                            getMvpView().showError(throwable.getMessage());
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(UserMatchDisplay userMatchDisplay) {
                        if (getMvpView() != null) {
                            getMvpView().renderMatchResult(userMatchDisplay);
                        }
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * zip pairs the first ext model with the first match list. Each source here emits one value,
     * so this yields one UserMatchDisplay or the first error.
     */
    private Observable<UserMatchDisplay> zipTask(Observable<UserAddrBookMatchExtApiModel> extInfoObservable,
                                                 Observable<List<UserAddrBookMatchModel>> matchObservable) {

        return Observable.zip(extInfoObservable, matchObservable, new Func2<UserAddrBookMatchExtApiModel, List<UserAddrBookMatchModel>, UserMatchDisplay>() {
            @Override
            public UserMatchDisplay call(UserAddrBookMatchExtApiModel userAddrBookMatchExtApiModel, List<UserAddrBookMatchModel> userAddrBookMatchModels) {
                return processData(userAddrBookMatchExtApiModel, userAddrBookMatchModels);
            }
        });
    }

    /**
     * Groups matches by Relation, then builds one category per relation listed in the ext model.
     * Matches whose relation the ext model does not list are dropped. Each category's matches are
     * sorted by Act ascending, entries with status 1 or 2 are removed, and empty categories are
     * skipped. Categories are then ordered by SNO ascending. Example: models with relations 3 and
     * 5, and ext relations 5 with SNO 2 and 3 with SNO 1, give categories for 3 then 5.
     */
    private UserMatchDisplay processData(UserAddrBookMatchExtApiModel extModel, List<UserAddrBookMatchModel> models) {
        // A null ext model or an empty match list gives an empty display rather than an error.
        if (null == extModel || Util_collectionKt.isNullOrEmpty(models)) {
            return new UserMatchDisplay();
        }
        UserMatchDisplay display = new UserMatchDisplay();
        display.picUrl = extModel.getPic();

        Map<Integer, List<UserAddrBookMatchModel>> tmp = new HashMap<>();
        for (UserAddrBookMatchModel model : models) {
            // Null entries and relation 0 are never grouped, so they can never appear in any
            // category.
            if (null == model || model.Relation == 0) {
                continue;
            }
            List<UserAddrBookMatchModel> tmpList = tmp.get(model.Relation);
            if (null == tmpList) {
                tmpList = new ArrayList<>();
                tmp.put(model.Relation, tmpList);
            }
            tmpList.add(model);
        }
        for (UserAddrBookMatchExtApiModel.Relations r : extModel.getRelations()) {
            UserMatchCategory uc = new UserMatchCategory();
            // The category holds the same list stored in the map, so the sort and removals below
            // change that grouped list in place.
            uc.userMatchList = tmp.get(r.getRelation());
            uc.sort = r.getSNO();
            uc.desc = r.getDesc();
            if (Util_collectionKt.isNullOrEmpty(uc.userMatchList)) {
                continue;
            }
            Collections.sort(uc.userMatchList, new Comparator<UserAddrBookMatchModel>() {
                @Override
                public int compare(UserAddrBookMatchModel uam1, UserAddrBookMatchModel uam2) {
                    // Subtraction gives ascending Act order; for example, Act 1 sorts before Act
                    // 3.
                    return uam1.getAct() - uam2.getAct();
                }
            });
            // 去掉状态为1和2的匹配项
            Iterator<UserAddrBookMatchModel> iterator = uc.userMatchList.iterator();
            while (iterator.hasNext()) {
                int status = iterator.next().getStatus();
                // Removal goes through the iterator because removing from the list during a
                // for-each would throw ConcurrentModificationException.
                if (status == 2 || status == 1) {
                    iterator.remove();
                }
            }
            // Checked again because filtering can empty a category that was non-empty before.
            if (Util_collectionKt.isNullOrEmpty(uc.userMatchList)) {
                continue;
            }
            display.categoryList.add(uc);
        }
        Collections.sort(display.categoryList, new Comparator<UserMatchCategory>() {
            @Override
            public int compare(UserMatchCategory userMatchCategory, UserMatchCategory userMatchCategory1) {
                // Lower sort values come first, so categories follow the ext model's SNO order,
                // not the relation order in its list.
                return userMatchCategory.sort - userMatchCategory1.sort;
            }
        });

        return display;
    }

    private Observable<List<UserAddrBookMatchModel>> getUserBookMatchFromLocalTask() {
        // The filter query runs when this method is called, on the calling thread, not when the
        // observable is subscribed.
        return Observable.just(ContactBookBiz.getFilterAddrBookMatchModels());
    }

    private Observable<UserAddrBookMatchExtApiModel> getUserAddrBookExtInfoFromLocalTask() {
        return Observable.create(new Observable.OnSubscribe<UserAddrBookMatchExtApiModel>() {
            @Override
            public void call(Subscriber<? super UserAddrBookMatchExtApiModel> subscriber) {
                // Reads the ext info cached for the current user's UID; the network task writes
                // it.
                UserAddrBookMatchExtApiModel extApiModel = UserCache.getUserAddrBookExtInfo(AppDataCache.instance().getUID());
                if (null == extApiModel) {
                    // Thrown inside OnSubscribe, the exception reaches subscribers as onError,
                    // which the local branch maps to an empty display.
                    throw new RuntimeException("extra info doesn't exist");
                }
                subscriber.onNext(extApiModel);
                subscriber.onCompleted();

            }
        });
    }

    private Observable<UserAddrBookMatchExtApiModel> getUserAddrBookExtInfoFromNetTask() {
        return UserApi.getUserAddrBookExtInfoAsync()
                .doOnNext(new Action1<UserAddrBookMatchExtApiModel>() {
                    @Override
                    public void call(UserAddrBookMatchExtApiModel userAddrBookMatchExtApiModel) {
                        // Caches each network result under the current UID, so the next load's
                        // local branch can render it.
                        UserCache.saveUserAddrBookExtInfo(AppDataCache.instance().getUID(), userAddrBookMatchExtApiModel);
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // The guard prevents a second detach from touching a composite already set to null.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
