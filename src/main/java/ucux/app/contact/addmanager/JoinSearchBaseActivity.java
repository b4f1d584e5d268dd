/*
 * Base screen for searching groups to join. It shows a sticky-header contact list with a search
 * bar and nav bar, and routes taps to hooks that subclasses can override. It loads recommended
 * groups and keyword search results through SnsApi. Subclasses supply initViews, onSearchClick and
 * handleSearchResult. onCreate calls findViews, which builds the adapter and the three section
 * styles, before initViews, so subclasses can rely on both.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;

import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.ui.sticklistview.StickyListHeadersListView;

import ucux.app.R;
import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.GroupRequest;
import ucux.entity.relation.contact.Groups;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IStickHeader;

public abstract class JoinSearchBaseActivity extends BaseActivityWithSkin implements View.OnClickListener {

    protected TextView rightView;
    protected TextView titleView;
    protected SearchView searchView;
    protected StickyListHeadersListView listView;
    protected TextView emptyView;
    protected ContactAdapter adapter;

    /**
     * Each style is attached to the items of one list section and also serves as that section's
     * sticky header: recommended groups, requests waiting for verification, and search results.
     */
    protected ContactAdapterStyle tjStyle;
    protected ContactAdapterStyle waitStyle;
    protected ContactAdapterStyle resultStyle;

    /**
     * Holds the last non-empty recommendation list received; an empty or null response leaves it
     * unchanged.
     */
    protected List<Groups> tjGroups;
    protected List<GroupRequest> requestBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_sticklist);
        applyThemeColorStatusBar();
        // Must run before initViews: it creates the adapter and styles that subclass setup and the
        // async callbacks use.
        findViews();
        initViews();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        // Only the back button and the search button get this listener here; rightView (navMore)
        // reaches onHeadRightClick only if a subclass registers this activity on it.
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        rightView = (TextView) findViewById(R.id.navMore);
        titleView = (TextView) findViewById(ucux.bl.R.id.navTitle);
        listView = (StickyListHeadersListView) findViewById(R.id.list_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnSearchClickListener(this);

        adapter = new ContactAdapter(this);
        listView.setAdapter(adapter);
        initialStyle();
    }

    protected abstract void initViews();

    @Override
    public void onClick(View v) {
        // Exceptions from the hooks, including the checked ones onSearchClick may throw, are shown
        // as a message instead of escaping the click handler.
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                onBackClick();
            } else if (v.getId() == R.id.navMore) {
                onHeadRightClick();
            } else if (v.getId() == searchView.getSearchBtnId()) {
                onSearchClick();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
    boolean isSearching = false;

    /**
     * Requests recommended groups and adds them to the adapter with the recommendation style;
     * errors are only printed, so a failure leaves the list as it was.
     */
    protected void getRecommentListAsyc() {
        SnsApi.getRecommendGroups()
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<Groups>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Groups> groupses) {
                        if (groupses == null || groupses.size() == 0) return;
                        for (Groups groups : groupses) {
                            // The same style object is used for item display and for the sticky
                            // header, so every recommended group falls under the "推荐" header and
                            // its join button calls onTJGroupClick.
                            groups.setAdapterStyle(tjStyle);
                            groups.setStickHeaderStyle(tjStyle);
                        }
                        tjGroups = groupses;
                        adapter.addDatas(tjGroups);
                    }

                });
    }

    public void onBackClick() {
        finish();
    }

    protected void onHeadRightClick() {
    }

    protected void onTJGroupClick(Groups groups) {

    }

    /**
     * A null or empty list clears the adapter instead of being passed to setDatas.
     */
    protected void setAdapterData(List<IContactBook> groups) {
        if (groups != null && groups.size() > 0) {
            adapter.setDatas(groups, true);
        } else {
            adapter.clear();
        }
    }

    protected abstract void onSearchClick() throws Exception;

    /**
     * Clears the empty-view text before the guard so an old message is not left showing; returns
     * without a request while isSearching is set.
     */
    protected void onSearch(final SearchGroupScene groupScene, final String key) throws Exception {
        emptyView.setText("");
        if (isSearching) return;

        SnsApi.getGroupByKeyWord(groupScene, key, 0L)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<Groups>>() {
                    // Created in onStart, which runs before onNext or onError, so it is set by the
                    // time those callbacks hide it or show the error in it.
                    SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable e) {
                        isSearching = false;
                        AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(List<Groups> groupses) {
                        isSearching = false;
                        // The empty view is attached again only after results arrive, so its text
                        // appears only when the result list turns out empty.
                        listView.setEmptyView(emptyView);
                        handleSearchResult(groupses);
                        DialogUtil.hideDialog(dialog);
                    }

                    @Override
                    public void onStart() {
                        // Detaching the empty view while loading keeps the empty text from
                        // flashing before results arrive.
                        listView.setEmptyView(null);
                        dialog = AppUtil.showLoading(mActivity, "正在搜索，请稍候...");
                    }
                });
    }

    protected abstract void handleSearchResult(List<Groups> groupses);

    /**
     * Builds the shared click listener and the three section styles; the wait style gets no
     * listener and hides the extra view, so pending requests show no join button.
     */
    private void initialStyle() {
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Relies on the adapter having stored the row position as the tag of the
                    // clicked view; a missing or non-integer tag, or a bad position, throws and
                    // the click is ignored.
                    int pos = (int) v.getTag();
                    Groups groups = (Groups) adapter.getItem(pos);
                    onTJGroupClick(groups);
                } catch (Exception es) {

                }
            }
        };

        tjStyle = new ContactAdapterStyle("zz", "推荐", "z", onclick);
        waitStyle = new ContactAdapterStyle("yy", "等待对方验证", "y", false);
        resultStyle = new ContactAdapterStyle("aa", "搜索结果", "a", onclick);
    }

    /**
     * Supplies display text, placeholder image, header data and the join button setup for Groups
     * rows in ContactAdapter.
     */
    private static class ContactAdapterStyle implements IContactBookAdapterStyle, IStickHeader {

        String pyCode;
        String firstChar;
        String headerString;
        View.OnClickListener onClickListener;
        private boolean showArrow = false;
        private boolean showOtherView = true;

        /**
         * Full constructor; the other two delegate here, defaulting the listener to null or
         * showOtherView to true.
         */
        public ContactAdapterStyle(String pyCode, String headerString, String firstChar, View.OnClickListener onClickListener, boolean showOtherView) {
            this.pyCode = pyCode;
            this.headerString = headerString;
            this.firstChar = firstChar;
            this.onClickListener = onClickListener;
            this.showOtherView = showOtherView;
        }

        public ContactAdapterStyle(String pyCode, String headerString, String firstChar, boolean showOtherView) {
            this(pyCode, headerString, firstChar, null, showOtherView);
        }

        public ContactAdapterStyle(String pyCode, String headerString, String firstChar, View.OnClickListener onClickListener) {
            this(pyCode, headerString, firstChar, onClickListener, true);
        }

        @Override
        public void setOtherView2Style(TextView textView) {

        }

        @Override
        public String getMainName(Object object) {
            if (object instanceof Groups) {
                return ((Groups) object).getName();
            }
            return "";
        }

        @Override
        public String getRemarkName(Object object) {
            return "";
        }

        @Override
        public int getDefResId() {
            return R.drawable.skin_ph_home_company;
        }

        @Override
        public String getPYCode() {
            return pyCode;
        }

        @Override
        public String getFirstChar() {
            return firstChar;
        }

        @Override
        public String getHeaderString() {
            return headerString;
        }

        @Override
        public boolean isShowArrow() {
            return showArrow;
        }

        /**
         * When showOtherView is false the view is hidden and nothing else is set; otherwise a
         * TextView becomes a centered "加入" button with 8dp horizontal and 5dp vertical padding and
         * the style's click listener; exceptions are swallowed.
         */
        @Override
        public void setOtherViewStyle(View view) {
            try {
                if (!showOtherView) {
                    view.setVisibility(View.GONE);
                    return;
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                if (view != null && view instanceof TextView) {
                    // Converts dp to pixels for the view's display, so the padding scales with
                    // screen density.
                    int padding = Util_dimenKt.dip(view.getContext(), 8);
                    int verticalPadding = Util_dimenKt.dip(view.getContext(), 5);
                    TextView textView = (TextView) view;
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("加入");
                    textView.setPadding(padding, verticalPadding, padding, verticalPadding);
                    textView.setBackgroundResource(R.drawable.selector_conner_deep_green);
                    view.setOnClickListener(onClickListener);
                    view.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {

            }

        }
    }
}
