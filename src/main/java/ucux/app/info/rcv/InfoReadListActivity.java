/*
 * Shows who has and has not read one info item in a group, as a list screen with Unread, Read and
 * Sms tabs and a name search. onCreate reads the group and info ids from the intent, builds the
 * list headers and starts one network request. When the request returns, InfoSignAdapter sorts the
 * members into per-tab lists and the tab labels are updated with the counts. Tab changes and
 * search clicks only switch which of the adapter's lists is shown. The search header sits above
 * the tab header, and the tab header is hidden while a search is shown.
 */
package ucux.app.info.rcv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.biz.InfoBiz;
import ucux.app.components.HeadHolder;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;
import ucux.app.views.widgets.SearchView;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.sd.InfoReceiveMember;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.base.ApiSubscriber;
import ucux.lib.util.DateFormater;

public class InfoReadListActivity extends BaseActivityWithSkin implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Builds the launch intent; the two extra keys must stay the same as the ones onCreate reads
     * back.
     */
    public static Intent newIntent(Context context, long gid, long infoId) {
        Intent intent = new Intent(context, InfoReadListActivity.class);
        intent.putExtra("EXTRA_PRIMARY", gid);
        intent.putExtra("extra_data", infoId);

        return intent;
    }

    ListView mListView;
    SearchView mSearchView;
    InfoSignAdapter adapter;
    RadioGroup signGroup;
    RadioButton rbRead, rbUnread, rbSign, rbSms;
    private LinearLayout layoutTab;
    private View viewTab;

    //网络方法所需参数
    long gid, infoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview);
            applyThemeColorStatusBar();
            // -1 is the default when an extra is absent, so a missing id, or an id that really is
            // -1, is rejected by the check below.
            gid = getIntent().getLongExtra("EXTRA_PRIMARY", -1);
            infoId = getIntent().getLongExtra("extra_data", -1);
            if (gid == -1 || infoId == -1)
                throw new UxException("数据extra初始化异常。");

            findViews();
            initListView();
        } catch (Exception e) {
            // Any failure during setup, including the missing-extra exception, goes to the screen
            // load error handler instead of crashing the activity.
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        // The status bar colour depends on the skin, so it is reapplied whenever the skin changes.
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.navTitle)).setText("阅读情况");
    }

    private void initListView() {
        mListView = (ListView) findViewById(R.id.listView);
        mSearchView = new SearchView(this);
        mListView.addHeaderView(mSearchView);
        mSearchView.setOnSearchClickListener(this);
        // search runs only when the button is clicked, not while typing
        mSearchView.getEditText().removeTextChangedListener(mSearchView);
        // The button is forced enabled and styled so a click with an empty box is still possible;
        // onSearchClick uses that empty click to leave search mode.
        mSearchView.getButton().setEnabled(true);
        mSearchView.getButton().setTextColor(Color.WHITE);
        mSearchView.getButton().setBackgroundResource(R.drawable.selector_conner_deep_green);

        // viewTab is wrapped in its own LinearLayout so it can be removed and re-added during
        // search while the list header itself stays in place.
        layoutTab = new LinearLayout(this);
        viewTab = this.getLayoutInflater().inflate(R.layout.layout_info_sign_header, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewTab.setLayoutParams(layoutParams);
        layoutTab.addView(viewTab);
        mListView.addHeaderView(layoutTab);

        // These views come from the inflated tab header, which the list has not attached yet, so
        // they are looked up in viewTab.
        signGroup = (RadioGroup) viewTab.findViewById(R.id.sign_group);
        signGroup.setOnCheckedChangeListener(this);
        rbUnread = (RadioButton) viewTab.findViewById(R.id.unread_radio);
        rbUnread.setText("未阅读");
        rbRead = (RadioButton) viewTab.findViewById(R.id.read_unsigh_radio);
        rbRead.setText("已阅读");
        rbSign = (RadioButton) viewTab.findViewById(R.id.sighed_radio);
        rbSign.setVisibility(View.GONE);
        rbSms = (RadioButton) viewTab.findViewById(R.id.sms_radio);
        rbSms.setText("已发送短息");

        adapter = new InfoSignAdapter();
        // The single empty row is always allowed; its text is picked per tab in getEmptyView, so
        // the empty string passed here is not shown.
        adapter.setEmptyView(true, "");
        mListView.setAdapter(adapter);
        intDataAsync();
    }

    /**
     * Fetches all receivers of the info on the API scheduler; a loading message is shown on start
     * and hidden once the list arrives.
     */
    private void intDataAsync() {
        InfoBiz.getInfoRecMbrs(gid, infoId)
                .compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<List<InfoReceiveMember>>() {
                    @Override
                    public void onError(Throwable e) {
                        showRequestError(e);
                    }

                    @Override
                    public void onNext(List<InfoReceiveMember> beans) {
                        adapter.setBeans(beans);
                        // Must run after setBeans, because the counts come from the lists that
                        // setBeans fills.
                        setTabValues();
                        hideRequestLoading();
                    }

                    @Override
                    public void onStart() {
                        showRequestLoading("正在获取数据，请稍后...");
                    }
                });
    }

    protected void setTabValues() {
        // Counts are list sizes, so a member who has read and was also sent an SMS is counted
        // under both Read and Sms.
        rbUnread.setText(String.format("未阅(%d)", adapter.getUnreadCnt()));
        rbRead.setText(String.format("已阅(%d)", adapter.getReadCnt()));
        rbSms.setText(String.format("已发短信(%d)", adapter.getSmsCnt()));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            // Radio ids map one to one to tab types; any other id leaves the adapter unchanged.
            // The signed radio is hidden, so it is never mapped.
            if (checkedId == R.id.unread_radio)
                adapter.changeAdapterType(SignAdapterType.Unread);
            else if (checkedId == R.id.read_unsigh_radio)
                adapter.changeAdapterType(SignAdapterType.Read);
            else if (checkedId == R.id.sms_radio)
                adapter.changeAdapterType(SignAdapterType.Sms);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.navBack) {
                finish();
            } else if (view.getId() == mSearchView.getSearchBtnId()) {
                onSearchClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * An empty key restores the tab that was shown before the search and puts the tab header back.
     * The child-count check stops viewTab from being added twice. A non-empty key hides the tabs
     * and filters the lists.
     */
    private void onSearchClick() {
        String key = mSearchView.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            adapter.changeDataType();
            if (layoutTab.getChildCount() == 0) {
                layoutTab.addView(viewTab);
            }
        } else {
            layoutTab.removeView(viewTab);
            adapter.changeSearchType(key);
        }
    }

    /**
     * Holds four lists and shows one at a time, chosen by adapterType. Calling
     * notifyDataSetChanged after every switch makes the ListView redraw with the other list.
     */
    private class InfoSignAdapter extends BaseAdapter {
        /**
         * Unread is the starting tab and matches the unread radio.
         */
        SignAdapterType adapterType = SignAdapterType.Unread;
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_EMPTY_VIEW = 1;

        private boolean isShowEmptyView = false;
        private String emptyString = "";
        private List<InfoReceiveMember> mUnreadBeans = new ArrayList<>();
        private List<InfoReceiveMember> mReadBeans = new ArrayList<>();
        private List<InfoReceiveMember> mSearchBeans = new ArrayList<>();
        private List<InfoReceiveMember> mSmsBeans = new ArrayList<>();

        public void setEmptyView(boolean isShow, String emptyStr) {
            this.isShowEmptyView = isShow;
            this.emptyString = emptyStr;
        }

        /**
         * Does nothing when the type is unchanged, so no redraw is triggered if the current tab is
         * checked again.
         */
        public void changeAdapterType(SignAdapterType type) {
            if (this.adapterType != type) {
                adapterType = type;
                notifyDataSetChanged();
            }
        }

        /**
         * Matches if the name contains the key as typed, or its upper or lower case form contains
         * the key. The key itself is not case-folded: name "Li" matches key "LI" through the
         * upper-case form, but key "lI" matches none of the three forms.
         */
        private boolean isSearchData(InfoReceiveMember mb, String value) {
            return !TextUtils.isEmpty(mb.getRvName())
                    && (mb.getRvName().contains(value)
                    || mb.getRvName().toUpperCase().contains(value)
                    || mb.getRvName().toLowerCase().contains(value));
        }

        // list shown before the search started, restored when the search is cleared
        private SignAdapterType datatype;

        /**
         * When a search starts from a tab, that tab is saved in datatype. A second search in a row
         * keeps the first saved tab and does not overwrite it with Searched. Every search rebuilds
         * the result from all three source lists.
         */
        public void changeSearchType(String value) {
            mSearchBeans.clear();
            if (adapterType != SignAdapterType.Searched) {
                datatype = adapterType;
                adapterType = SignAdapterType.Searched;
            }
            for (InfoReceiveMember mb : mReadBeans) {
                if (!isSearchData(mb, value)) continue;
                // A member can be in both the read and sms lists, so the remove-then-add keeps a
                // single entry per member, placed at the position of its last match.
                mSearchBeans.remove(mb);
                mSearchBeans.add(mb);
            }
            for (InfoReceiveMember mb : mUnreadBeans) {
                if (!isSearchData(mb, value)) continue;
                mSearchBeans.remove(mb);
                mSearchBeans.add(mb);
            }
            for (InfoReceiveMember mb : mSmsBeans) {
                if (!isSearchData(mb, value)) continue;
                mSearchBeans.remove(mb);
                mSearchBeans.add(mb);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns at once if no search has ever run, so clicking search on an empty box before any
         * search changes nothing.
         */
        public void changeDataType() {
            if (datatype == null) return;
            mSearchBeans.clear();
            adapterType = datatype;
            notifyDataSetChanged();
        }

        /**
         * Size of the list for the current tab; getCount and isEmptyView are both based on it.
         */
        private int getDataCount() {
            switch (adapterType) {
                case Unread:
                    return mUnreadBeans.size();
                case Read:
                    return mReadBeans.size();
                case Searched:
                    return mSearchBeans.size();
                case Sms:
                    return mSmsBeans.size();
                default:
                    return 0;
            }
        }

        @Override
        public int getCount() {
            // An empty list with empty view enabled reports one row, the placeholder, so the
            // ListView still draws a message.
            if (getDataCount() == 0 && isShowEmptyView)
                return 1;
            return getDataCount();
        }

        @Override
        public Object getItem(int position) {
            // The placeholder row has no bean, so 0 is returned for it and for unknown types.
            if (isEmptyView(position)) return 0;
            switch (adapterType) {
                case Unread:
                    return mUnreadBeans.get(position);
                case Read:
                    return mReadBeans.get(position);
                case Searched:
                    return mSearchBeans.get(position);
                case Sms:
                    return mSmsBeans.get(position);
                default:
                    return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            if (isEmptyView(position)) return 0;
            switch (adapterType) {
                case Unread:
                    return mUnreadBeans.get(position).getRvID();
                case Read:
                    return mReadBeans.get(position).getRvID();
                case Searched:
                    return mSearchBeans.get(position).getRvID();
                case Sms:
                    return mSmsBeans.get(position).getRvID();
                default:
                    return 0;
            }
        }

        public int getUnreadCnt() {
            return mUnreadBeans.size();
        }

        public int getReadCnt() {
            return mReadBeans.size();
        }

        public int getSmsCnt() {
            return mSmsBeans.size();
        }

        /**
         * A null result leaves the current lists untouched. Otherwise all four lists are rebuilt.
         * A member goes to Unread only if it has neither read nor been sent an SMS. Read and Sms
         * are filled independently, so IsRead=false, IsSendSms=true lands only in Sms, and
         * IsRead=true, IsSendSms=true lands in both Read and Sms.
         */
        public void setBeans(List<InfoReceiveMember> beans) {
            if (beans == null) return;
            mUnreadBeans.clear();
            mReadBeans.clear();
            mSearchBeans.clear();
            mSmsBeans.clear();

            for (InfoReceiveMember mb : beans) {
                if (!mb.IsRead && !mb.IsSendSms)
                    mUnreadBeans.add(mb);
                if (mb.IsRead)
                    mReadBeans.add(mb);
                if (mb.IsSendSms)
                    mSmsBeans.add(mb);
            }

            notifyDataSetChanged();
        }


        @Override
        public int getItemViewType(int position) {
            return isEmptyView(position) ? TYPE_EMPTY_VIEW : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two types, TYPE_ITEM and TYPE_EMPTY_VIEW, so the ListView recycles views per type.
            // That is why getEmptyView can cast a recycled view to TextView and getContentView can
            // read a ViewHolder tag.
            return 2;
        }

        public boolean isEmptyView(int position) {
            // Ignores the position: when the current list is empty the only row getCount reports
            // is the placeholder, so any position asked for is that row.
            return isShowEmptyView && getDataCount() == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            if (type == TYPE_EMPTY_VIEW)
                return getEmptyView(position, convertView, parent);
            else
                return getContentView(position, convertView, parent);
        }

        private View getEmptyView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The empty layout's root is used directly as a TextView by the cast below.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.share_view_empty_view_text, null);
                convertView.setVisibility(View.VISIBLE);
            }

            TextView tvEmpty = (TextView) convertView;
            // The message depends on the tab. For Sms the text is left as inflated or as set on a
            // recycled view.
            switch (adapterType) {
                case Unread:
                    tvEmpty.setText("全部人员都阅读啦！");
                    break;
                case Read:
                    tvEmpty.setText("还没有人阅读呢。");
                    break;
                case Searched:
                    tvEmpty.setText("小优未搜索到相关内容");
                    break;
                default:
                    break;
            }

            return convertView;
        }

        /**
         * Standard holder pattern: a new row is inflated and its holder is stored as the tag, and
         * recycled rows reuse that holder, so findViewById runs once per row view.
         */
        public View getContentView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.adapter_info_sign, null);
                viewHolder.bindView(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            bindValue(viewHolder, position);
            return view;
        }

        /**
         * Chooses the bean from the current tab's list and sets the remark line. Read shows a
         * friendly form of the read date. Search results show a status summary. Unread and Sms
         * hide the remark.
         */
        public void bindValue(ViewHolder viewHolder, int position) {
            InfoReceiveMember mb;
            if (adapterType == SignAdapterType.Read) {
                mb = mReadBeans.get(position);
                viewHolder.tvRemark.setVisibility(View.VISIBLE);
                viewHolder.tvRemark.setText(DateFormater.toFriendlyString(mb.getRvDate()));
            } else if (adapterType == SignAdapterType.Sms) {
                mb = mSmsBeans.get(position);
                viewHolder.tvRemark.setVisibility(View.GONE);
            } else if (adapterType == SignAdapterType.Searched) {
                mb = mSearchBeans.get(position);
                viewHolder.tvRemark.setVisibility(View.VISIBLE);
                String strSign = "";
                // Sign status is only shown together with read status. For example IsRead=true,
                // IsSign=false, IsSendSms=true gives "已阅读/已发短信", and an unread member who was sent
                // an SMS gives "未阅读/已发短信".
                if (mb.IsRead && mb.IsSign) {
                    strSign += "已阅读/已签收";
                } else if (mb.IsRead && !mb.IsSign) {
                    strSign += "已阅读";
                } else {
                    strSign += "未阅读";
                }
                if (mb.IsSendSms) {
                    strSign += "/已发短信";
                }
                viewHolder.tvRemark.setText(strSign);
            } else {
                mb = mUnreadBeans.get(position);
                viewHolder.tvRemark.setVisibility(View.GONE);
            }

            // Avatar, ids and name are set for every tab. The ids are stored in the HeadHolder for
            // its head click handling.
            ImageLoader.loadProfile(mb.getUPic(), viewHolder.headImage);
            viewHolder.setUID(mb.getRvUID());
            viewHolder.setGID(mb.getGID());
            viewHolder.headName.setText(mb.getRvName());
            // The mark icon shows whether the member is an app user (IsApp) or not.
            if (mb.IsApp)
                viewHolder.ivMark.setImageResource(R.drawable.type_app_icon);
            else
                viewHolder.ivMark.setImageResource(R.drawable.type_msg_icon);
        }

        private class ViewHolder extends HeadHolder {
            public TextView tvRemark;
            public ImageView ivMark;

            /**
             * headImage and headName are HeadHolder fields filled from this row layout. The click
             * listener and the Info detail type are set up once here, when the row is created.
             */
            public void bindView(View view) {
                headImage = (RoundImageView) view.findViewById(R.id.head_img);
                headName = (TextView) view.findViewById(R.id.tv_name);
                prepareHeadClickListener();
                setDetailScanType(DetailType.Info);
                tvRemark = (TextView) view.findViewById(R.id.tv_remark);
                ivMark = (ImageView) view.findViewById(R.id.iv_mark);
            }
        }
    }

    /**
     * Searched has no radio button; it is entered only through changeSearchType and left through
     * changeDataType.
     */
    private enum SignAdapterType {
        Unread, Read, Searched, Sms
    }
}
