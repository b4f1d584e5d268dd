/*
 * Lists the user's related member identities and lets the user link to one that is not yet linked.
 * The list is fetched once, when the fragment first builds its view, and the empty view's text
 * shows whether it is loading, failed or has no data. Rows are sorted by ST in ascending order, so
 * unlinked rows (lower ST) come first. Tapping a row's join button opens a confirmation dialog,
 * then calls the relate API, then reloads that group through GroupReloadProcessor. One dialog
 * instance carries each step's progress, error or success. The row is marked linked (ST = 1) and a
 * contact-updated event is posted only after the group reload succeeds.
 */
package ucux.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.view.RoundImageView;

import org.jetbrains.annotations.Nullable;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.contact.addmanager.presenter.GroupReloadProcessor;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.MemberRelateApiModel;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.contact.content.ContactEvent;

public class NewMemberFragment extends Fragment {
    ListView listView;
    NewMemberAdapter mAdapter;
    /**
     * Cached root view kept across onCreateView calls, so the list, the adapter and the data
     * request are set up only once per fragment instance.
     */
    View mView;
    TextView mEmptyView;

    public NewMemberFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs only on this first inflate, so returning to the fragment reuses the
        // loaded rows and does not fetch them again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_listview, null);
            initViews();
        } else {
            //缓存的rootView需要判断是否已经被加过parent，
            //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup viewParent = (ViewGroup) mView.getParent();
            if (viewParent != null) {
                viewParent.removeView(mView);
            }
        }
        return mView;
    }

    private void initViews() {
        // The list id comes from the ucux.live R class, while the empty view id comes from the
        // app's own R class.
        listView = (ListView) mView.findViewById(ucux.live.R.id.listView);
        mEmptyView = (TextView) mView.findViewById(R.id.empty_view);
        // The empty view appears whenever the adapter count is zero, so its text also serves as
        // the status line for loading, failure and no data.
        listView.setEmptyView(mEmptyView);
        mEmptyView.setText("没有相关群组信息");

        mAdapter = new NewMemberAdapter(getActivity());
        listView.setAdapter(mAdapter);

        initDataAsync();
    }

    private void initDataAsync() {
        // Callback order is onStart, which sets the loading text, then either onNext or onError;
        // on error the adapter keeps its earlier, empty list.
        SnsApi.getMyMembersAsync(0)
                .compose(new ApiScheduler<List<MemberRelateApiModel>>())
                .subscribe(new DefaultSubscriber<List<MemberRelateApiModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        mEmptyView.setText("获取关联身份信息失败：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(List<MemberRelateApiModel> res) {
                        // Set before the data arrives; this text is seen only if the returned list
                        // is empty.
                        mEmptyView.setText("无关联身份信息。");
                        mAdapter.changeDatas(res);
                    }

                    @Override
                    public void onStart() {
                        mEmptyView.setText("正在获取身份信息");
                    }
                });
    }

    /**
     * Static, so it holds no fragment reference; the activity context it keeps is also used to
     * build the confirmation dialog.
     */
    private static class NewMemberAdapter extends BaseAdapter implements View.OnClickListener {

        Context context;
        List<MemberRelateApiModel> members;
        LayoutInflater mInflater;

        public NewMemberAdapter(Context context) {
            super();
            this.context = context;
            mInflater = LayoutInflater.from(context);
            members = new ArrayList<>();
        }

        public void changeDatas(List<MemberRelateApiModel> datas) {
            // A null result becomes an empty list; otherwise the caller's list is kept and sorted
            // in place, not copied.
            members = datas == null ? new ArrayList() : datas;
            if (members.size() > 1) {
                Collections.sort(members, comparator);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_group_notify_item, null);
                holder.bindView(convertView);
                // The single adapter-wide listener finds its row through the button's position
                // tag, which bindValue sets.
                holder.btAgree.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            bindValue(holder, members.get(position), position);
            // Set again on reused rows; the listener is the same adapter each time, so this only
            // re-assigns it.
            holder.btAgree.setOnClickListener(this);
            return convertView;
        }

        /**
         * 给各控件赋值
         *
         * @param holder
         * @param share
         * @param position
         */
        private void bindValue(ViewHolder holder, MemberRelateApiModel share, int position) {
            ImageLoader.loadProfile(share.GPic, holder.head_img);
            holder.tvTitle.setText(share.GName);
            // An empty or null MName hides the third line and clears its text, so a recycled row
            // shows no stale name.
            if (TextUtils.isEmpty(share.MName)) {
                holder.tvThird.setVisibility(View.GONE);
                holder.tvThird.setText("");
            } else {
                holder.tvThird.setVisibility(View.VISIBLE);
                holder.tvThird.setText(share.MName);
            }

            // The second text line is never used in this list.
            holder.tvSecond.setVisibility(View.GONE);

            // The tag is reset on every bind, so a recycled button always points at the row
            // currently shown.
            holder.btAgree.setTag(position);
            // Only ST == 1 counts as linked; any other value shows the join button.
            if (share.ST == 1) {
                holder.btAgree.setVisibility(View.GONE);
                holder.tvAgreed.setVisibility(View.VISIBLE);
                holder.tvAgreed.setText("已关联");
            } else {
                holder.tvAgreed.setVisibility(View.GONE);
                holder.btAgree.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_agree:
                    // The tag holds a boxed Integer set in bindValue and is unboxed by the cast.
                    int position = (int) v.getTag();
                    MemberRelateApiModel member = members.get(position);
                    relateMember(member);
                    break;

            }

        }

        /**
         * The confirm handler passes this same dialog on, so the later progress, error and success
         * states replace its content instead of opening new dialogs.
         */
        private void relateMember(final MemberRelateApiModel member) {
            final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setContentText("确认关联身份？")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sd) {
                            relateMemberAsync(sd, member);
                        }
                    })
                    .setConfirmText("确认")
                    .setCancelText("取消");
            dialog.show();
        }

        private void relateMemberAsync(final SweetAlertDialog dialog, final MemberRelateApiModel member) {
            // onStart turns the confirmation dialog into a progress dialog. A failure is shown in
            // that dialog. Success does not mark the row yet; it moves on to the group reload.
            SnsApi.relateMember(member.MID)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                        @Override
                        public void onStart() {
                            dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                            dialog.setContentText("正在关联身份...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(Object o) {
                            reloadGroupAndMemberDatas(dialog,member);
                        }
                    });
        }

        private void reloadGroupAndMemberDatas(final SweetAlertDialog dialog,final MemberRelateApiModel member) {
            // Reloads the group identified by the member's GID. The callbacks run start, then
            // success or error, and each one updates the same dialog.
            new GroupReloadProcessor(member.GID)
                    .startRequest(new GroupReloadProcessor.CallBack() {
                        @Override
                        public void onGroupReloadSuccess() {
                            AppUtil.toSuccess(dialog, "成功关联身份。");

                            // Runs only after the success message, so the row changes to the
                            // linked label once the group data is in sync.
                            onRelateSuccess(member);
                        }

                        @Override
                        public void onGroupReloadError(@Nullable Throwable e) {
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onGroupReloadStart() {
                            dialog.setContentText("正在同步信息...");
                        }
                    });
        }

        /**
         * Changes the model in place. Because sorting happens only in changeDatas, the row keeps
         * its position until the next data load.
         */
        protected void onRelateSuccess(MemberRelateApiModel member) {
            member.ST = 1;
            notifyDataSetChanged();
            ContactEvent.notifyContactUpdated();
        }

        private class ViewHolder {
            private RoundImageView head_img;
            private TextView tvTitle;
            private TextView tvSecond;
            private TextView tvThird;
            private Button btAgree;
            private TextView tvAgreed;

            public void bindView(View view) {
                // The avatar view id is looked up in a different R class from the other row views.
                head_img = (RoundImageView) view.findViewById(com.coinsight.hxw.R.id.head_img);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvAgreed = (TextView) view.findViewById(R.id.tv_agree);
                tvSecond = (TextView) view.findViewById(R.id.tv_second);
                tvThird = (TextView) view.findViewById(R.id.tv_third);
                btAgree = (Button) view.findViewById(R.id.bt_agree);
                // The button label is set once, when the row is created, and is not rewritten on
                // rebind.
                btAgree.setText("加入");
            }
        }

        /**
         * Orders by ST in ascending order by subtracting the values. For example, lhs.ST 1 and
         * rhs.ST 0 give 1, so the linked row sorts after the unlinked one.
         */
        private Comparator<MemberRelateApiModel> comparator = new Comparator<MemberRelateApiModel>() {
            @Override
            public int compare(MemberRelateApiModel lhs, MemberRelateApiModel rhs) {
                return lhs.ST - rhs.ST;
            }
        };
    }
}
