/*
 * Searches the user's contacts for a keyword and lists the hits, opening a detail screen when one
 * is tapped. Each search first queries the local friend and member tables; when the keyword has at
 * least two characters and MemberBiz.hasManagerMember() is true, a server member search also runs,
 * and the two result lists are zipped and de-duplicated by search key. A MultiStateView switches
 * between a content page (list plus empty-text) and a lazily built loading page. A single
 * Subscription field holds the running search, which is cancelled before each new search and when
 * the fragment is destroyed.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import easy.app.page.EasyLoadingView;
import easy.app.page.EasyPageView;
import easy.app.page.MultiStateView;
import ms.widget.QuickAdapter;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ms.view.RoundImageView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import ucux.app.R;
import ucux.app.biz.MemberBiz;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.dao.MemberDao;
import ucux.entity.dao.UserFriendDao;
import ucux.entity.relation.IContactSearchDisplay;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberSearch;
import ucux.entity.relation.contact.UserFriend;
import ucux.frame.api.SnsApi;
import ucux.frame.util.AppUtil;
import ucux.mgr.db.DBManager;

public class ContactSearchFragment
        extends Fragment
{
    /**
     * Content page with the list and empty-text; created once in onCreateView and shared with the
     * success and error actions.
     */
    MyContentView mContentView;
    private MultiStateView mStateView;
    /**
     * The one search in flight; replacing it without unsubscribing would let results for an older
     * keyword overwrite newer ones.
     */
    Subscription subs;
    private EasyLoadingView mLoadingView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending search so its callbacks do not touch views after the fragment is gone.
        if (subs != null && !subs.isUnsubscribed())
        {
            subs.unsubscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call; later calls return the same MultiStateView, so
        // the list and current page survive view recreation.
        if (mStateView == null)
        {
            mStateView = new MultiStateView(getContext());
            mContentView = new MyContentView(getContext());
            mStateView.addPageView(mContentView);
            mStateView.showPageViewView(mContentView.getPageViewType(), true);
        }
        return mStateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Because mStateView is reused, it must be detached from its old container here, since an
        // Android view can have only one parent and re-adding it elsewhere would throw.
        ViewGroup viewParent = (ViewGroup) mStateView.getParent();
        if (viewParent != null)
        {
            viewParent.removeView(mStateView);
        }
    }

    /**
     * Switches from the loading page back to the content page before handing over data; an empty
     * or null list then shows the default "nothing found" text.
     */
    private Action1<List<IContactSearchDisplay>> mSuccessAction = new Action1<List<IContactSearchDisplay>>()
    {
        @Override
        public void call(List<IContactSearchDisplay> data)
        {
            mStateView.showPageViewView(mContentView.getPageViewType(),true);
            mContentView.changeDatas(data);
        }
    };
    /**
     * Logs the failure and shows the content page with the error message in the empty-text view
     * instead of a list.
     */
    private Action1<Throwable> mErrorAction = new Action1<Throwable>()
    {
        @Override
        public void call(Throwable e)
        {
            e.printStackTrace();
            String msg = "搜索失败：" + e.getMessage();
            mStateView.showPageViewView(mContentView.getPageViewType(),true);
            mContentView.showEmptyView(msg);
        }
    };

    /**
     * The keyword must be non-null because its length is read. For example, "ab" with a manager
     * member runs the combined search, while "a" runs only the local query.
     */
    public void doSearch(final String keyword)
    {
        if (subs != null && !subs.isUnsubscribed())
        {
            subs.unsubscribe();
        }
        // Safe before the content page has ever been shown, because hideEmptyView checks for a
        // null view.
        mContentView.hideEmptyView();
        showLoadingView();

        if (keyword.length() >= 2 && MemberBiz.hasManagerMember())
        {
            doManagerSearch(keyword);
        } else
        {
            doNormalSearch(keyword);
        }
    }

    private void doNormalSearch(String keyword)
    {
        // Local-only path: one list is emitted and goes straight to the shared success or error
        // action.
        subs = searchLocalTask(keyword).compose(new ApiScheduler<List<IContactSearchDisplay>>())
                .subscribe(mSuccessAction, mErrorAction);
    }

    private void doManagerSearch(String keyword)
    {
        // The local branch pushes its hits to the list on the main thread as soon as they arrive,
        // so the user sees them before the server answers. The merged list later replaces them. If
        // the server call fails, the error action replaces the shown local hits with the error
        // text.
        subs = Observable.zip(searchLocalTask(keyword).observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<List<IContactSearchDisplay>, List<IContactSearchDisplay>>()
                        {
                            @Override
                            public List<IContactSearchDisplay> call(List<IContactSearchDisplay> data)
                            {
                                mContentView.changeDatas(data);
                                mStateView.showPageViewView(mContentView.getPageViewType(),true);
                                return data;
                            }
                        }),
                searchServerTask(keyword),
                new Func2<List<IContactSearchDisplay>, List<IContactSearchDisplay>, List<IContactSearchDisplay>>()
                {
                    @Override
                    public List<IContactSearchDisplay> call(List<IContactSearchDisplay> data1,
                                                            List<IContactSearchDisplay> data2)
                    {
                        // Merge local and server results, dropping entries whose key was already seen
                        List<IContactSearchDisplay> alldata = new ArrayList<>();
                        // Keys already seen, shared across both passes, so the first occurrence
                        // wins and local entries beat server ones. Example: local keys [A, B, A]
                        // and server keys [B, C] leave local [A, B] and server [C], merged as [A,
                        // B, C]. Neither input is null here, because searchLocal and
                        // searchServerTask both return lists.
                        List<String> keys = new ArrayList<>();
                        if (!Util_collectionKt.isNullOrEmpty(data1))
                        {
                            Iterator<IContactSearchDisplay> itr = data1.iterator();
                            IContactSearchDisplay item;
                            String temp;
                            while (itr.hasNext())
                            {
                                item = itr.next();
                                temp = item.getContactSearchKey();
                                if (keys.contains(temp))
                                {
                                    // Removes the duplicate from the input list itself, through
                                    // the iterator, so the loop can keep going.
                                    itr.remove();
                                }else
                                {
                                    keys.add(temp);
                                }
                            }
                        }
                        // Server entries are checked against the keys gathered from the local pass
                        // too, which drops any contact already found locally.
                        if (!Util_collectionKt.isNullOrEmpty(data2))
                        {
                            Iterator<IContactSearchDisplay> itr = data2.iterator();
                            IContactSearchDisplay item;
                            String temp;
                            while (itr.hasNext())
                            {
                                item = itr.next();
                                temp = item.getContactSearchKey();
                                if (keys.contains(temp))
                                {
                                    itr.remove();
                                }else
                                {
                                    keys.add(temp);
                                }
                            }
                        }
                        alldata.addAll(data1);
                        alldata.addAll(data2);
                        return alldata;
                    }
                }).compose(new ApiScheduler<List<IContactSearchDisplay>>())
                .subscribe(mSuccessAction, mErrorAction);
    }

    /**
     * Wraps the blocking database query so it runs on whichever scheduler subscribes to it,
     * emitting exactly one list and then completing.
     */
    private Observable<List<IContactSearchDisplay>> searchLocalTask(final String keyword)
    {
        return Observable.create(new Observable.OnSubscribe<List<IContactSearchDisplay>>()
        {
            @Override
            public void call(final Subscriber<? super List<IContactSearchDisplay>> subscriber)
            {
                subscriber.onStart();
                List<IContactSearchDisplay> data = searchLocal(keyword);
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * A null server response becomes an empty list, and the MemberSearch list is copied into a
     * display-typed list so it can be zipped with the local results. The network call is
     * subscribed on the IO scheduler.
     */
    private Observable<List<IContactSearchDisplay>> searchServerTask(String keyword)
    {
        return SnsApi.getSearchMembersAsync(keyword).map(new Func1<List<MemberSearch>, List<IContactSearchDisplay>>()
        {
            @Override
            public List<IContactSearchDisplay> call(List<MemberSearch> data)
            {
                if (data == null)
                {
                    return new ArrayList<IContactSearchDisplay>();
                } else
                {
                    return new ArrayList<IContactSearchDisplay>(data);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private List<IContactSearchDisplay> searchLocal(String keyword)
    {
        // Names match when they contain the keyword anywhere, but phone numbers must equal it
        // exactly. For example, "138" finds a friend named "x138y" but a phone number only if it
        // is exactly "138". Friends come before members in the returned list.
        String likekey = "%" + keyword + "%";
        List<UserFriend> friendData = DBManager.instance().getDaoSession().getUserFriendDao()
                .queryBuilder()
                .whereOr(UserFriendDao.Properties.FName.like(likekey), UserFriendDao.Properties.Tel.eq(keyword))
                .list();

        List<Member> memberData = DBManager.instance().getDaoSession().getMemberDao()
                .queryBuilder()
                .whereOr(MemberDao.Properties.Name.like(likekey), MemberDao.Properties.Tel.eq(keyword))
                .list();
        List<IContactSearchDisplay> datas = new ArrayList<>();
        if (!Util_collectionKt.isNullOrEmpty(friendData))
        {
            datas.addAll(friendData);
        }
        if (!Util_collectionKt.isNullOrEmpty(memberData))
        {
            datas.addAll(memberData);
        }

        return datas;
    }

    /**
     * The loading page is built and registered on first use only; later calls just switch to it.
     */
    private void showLoadingView()
    {
        if (mLoadingView == null)
        {
            mLoadingView = new EasyLoadingView(getContext());
            TextView tv = (TextView) mLoadingView.getContentView().findViewById(R.id.evLoadingText);
            tv.setText("正在搜索，请稍后...");
            mStateView.addPageView(mLoadingView);
        }
        mStateView.showPageViewView(mLoadingView.getPageViewType(), true);
    }

    /**
     * Looks up the four row widgets once per row so that binding only sets values.
     */
    private static class CsVh extends QuickAdapter.ViewHolder
    {
        public RoundImageView headImage;
        public TextView titleText;
        public TextView descText;
        public TextView typeText;

        public CsVh(View v)
        {
            super(v);
            headImage = (RoundImageView) v.findViewById(R.id.head_image);
            titleText = (TextView) v.findViewById(R.id.title_text);
            descText = (TextView) v.findViewById(R.id.desc_text);
            typeText = (TextView) v.findViewById(R.id.type_text);
        }

        /**
         * Fills one row from the display interface, so friends, members and server results all
         * render the same way.
         */
        public void bindValue(IContactSearchDisplay item)
        {
            ImageLoader.loadProfile(item.getContactSearchHead(), headImage);
            titleText.setText(item.getContactSearchTitle());
            descText.setText(item.getContactSearchDesc());
            typeText.setText(item.getContactSearchTypeText());
        }
    }

    private static class ContactSearchAdapter extends QuickAdapter<IContactSearchDisplay, CsVh>
    {

        public ContactSearchAdapter(Context context)
        {
            super(context);
        }

        public ContactSearchAdapter(Context context, List<IContactSearchDisplay> source)
        {
            super(context, source);
        }

        @Override
        public CsVh onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            // Inflated without a parent, so the list supplies the row's layout params.
            View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_contact_search_list_item, null);
            return new CsVh(v);
        }

        @Override
        public void onBindViewHolder(CsVh vh, int position)
        {
            vh.bindValue(getItem(position));
        }

    }

    private class MyContentView
            extends EasyPageView
            implements AdapterView.OnItemClickListener
    {
        ListView mListView;
        TextView mEmptyView;
        /**
         * View lookup is deferred to the first showPageView and guarded by this flag, so listeners
         * and the adapter are set only once.
         */
        boolean mInitViews = false;
        private ContactSearchAdapter mAdapter;

        public MyContentView(Context context)
        {
            super(context, R.layout.fragment_listview, false, 0);
        }

        @Override
        public void showPageView()
        {
            super.showPageView();
            // Runs on every display of the page, but only the first pass wires the list, the
            // empty-text and the adapter.
            if (!mInitViews)
            {
                mInitViews = true;

                this.mListView = (ListView) mContentView.findViewById(R.id.listView);
                this.mListView.setOnItemClickListener(this);

                this.mEmptyView = (TextView) mContentView.findViewById(R.id.empty_view);
                mEmptyView.setVisibility(View.GONE);

                mAdapter = new ContactSearchAdapter(getActivity());
                mListView.setAdapter(mAdapter);
            }
        }

        public void hideEmptyView()
        {
            if (mEmptyView != null)
            {
                mEmptyView.setVisibility(View.GONE);
            }
        }

        public void showEmptyView()
        {
            showEmptyView("没有搜索到相关联系人。");
        }

        public void showEmptyView(String msg)
        {
            // Needs showPageView to have run already, because mEmptyView is set there; both result
            // actions show the content page before calling this.
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(msg);
        }

        /**
         * A null or empty result clears the adapter and shows the default message; otherwise the
         * adapter's contents are replaced wholesale.
         */
        public void changeDatas(List<IContactSearchDisplay> datas)
        {
            if (Util_collectionKt.isNullOrEmpty(datas))
            {
                mAdapter.clear();
                showEmptyView();
            } else
            {
                mAdapter.replaceAll(datas);
                hideEmptyView();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            try
            {
                // Converts the list position to an adapter index by skipping header rows, and
                // ignores clicks outside the adapter's range.
                int index = position - mListView.getHeaderViewsCount();
                if (index < 0 || index > mAdapter.getCount() - 1)
                {
                    return;
                }

                IContactSearchDisplay tag = mAdapter.getItem(position);
                // Chooses the detail screen by runtime type. A local friend opens the friend
                // detail with its ids and main name, and a local member opens the member detail
                // for its group, user and member ids.
                if (tag instanceof UserFriend)
                {
                    UserFriend uf = (UserFriend) tag;
                    ContactDetailMgr.runUserfriendDetailActy(view.getContext(), uf.getFID(),
                            uf.getFUID(), uf.getMainName());
                } else if (tag instanceof Member)
                {
                    Member item = (Member) tag;
                    ContactDetailMgr.runMemberDetailActy(view.getContext(), item.getGID(), item.getUID(), item.getMID(), true);
                } else if (tag instanceof MemberSearch)
                {
                    MemberSearch item = (MemberSearch) tag;
                    // A server hit with SourseType 1 opens the member detail; any other value
                    // opens the plain user contact detail.
                    if (item.SourseType == 1)
                    {
                        ContactDetailMgr.runMemberDetailActy(view.getContext(), item.GID, item.UID, item.MID, true);
                    } else
                    {
                        ContactDetailMgr.runContactDetailActivity(view.getContext(),
                                item.GID, item.UID, DetailType.USER);
                    }
                } else
                {
                    // An unknown item type shows a toast with the item's text instead of
                    // navigating.
                    AppUtil.showToast(view.getContext(), "数据错误。" + tag.toString());
                }
            } catch (Exception e)
            {
                // Any failure while opening a detail screen is logged and swallowed, so a tap
                // never crashes the fragment.
                e.printStackTrace();
            }
        }
    }
}
