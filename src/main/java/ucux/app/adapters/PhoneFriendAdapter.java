/*
 * Shows phone-contact entries as rows of "name(tel)" with a status button that reads either added
 * or add, and an optional head image. The list is sorted in place with the comparator when the
 * adapter is built and on each freshData, so row positions follow that order rather than the
 * caller's. Each row's ViewHolder is also the click listener of its status area. It remembers the
 * entry last bound to it, and a tap on a row whose status reads add starts an invite for that
 * entry's phone number.
 */
package ucux.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.contact.addmanager.InviteToRegistHelper;
import ucux.app.utils.AppUtil;
import ucux.lib.UxException;
import ucux.entity.relation.user.UserBook;

/**
 * 通讯录(本地)好友
 */
public class PhoneFriendAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<UserBook> dataList;
    boolean showHead;

    public PhoneFriendAdapter(Context context, List<UserBook> userList, boolean showHead){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showHead = showHead;

        // The given list is kept, not copied, so the sort reorders the caller's list. The
        // comparator field is declared further down, but field initializers run before the
        // constructor body, so it is already set here. Lists of zero or one entry skip sorting.
        dataList = userList == null ? new ArrayList<UserBook>() : userList;
        if (dataList.size() > 1) {
            Collections.sort(dataList, comparator);
        }
    }

    /**
     * Orders rows so non-friends come before friends, then sorts by name within each group. Null
     * names sort before other names. If comparing throws, the pair counts as equal.
     */
    private Comparator<UserBook> comparator = new Comparator<UserBook>() {
        @Override
        public int compare(UserBook sk1, UserBook sk2) {
            try {
                if (!sk1.isIsUserFriend() && sk2.isIsUserFriend()) {
                    return -1;
                } else if (sk1.isIsUserFriend() && !sk2.isIsUserFriend()) {
                    return 1;
                }

                String n1 = sk1.getName();
                String n2 = sk2.getName();
                if (n1 == null || n2 == null) {
                    return n1 == null ? (n2 == null ? 0 : -1) : 1;
                }
                // String.compareTo orders by UTF-16 character values, not by locale, so "B" sorts
                // before "a". The result is then clamped to -1, 0 or 1.
                int ret = n1.compareTo(n2);
                if (ret > 0) {
                    return 1;
                } else if (ret < 0) {
                    return -1;
                } else {
                    return 0;
                }

            } catch (Exception e) {
                return 0;
            }
        }
    };


    public OnPhoneFriendClickListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(OnPhoneFriendClickListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**刷新数据*/
    public void freshData(List<UserBook> newData){
        // Replaces the list rather than copying into it, and sorts the new list in place before
        // notifying, so getView and getUserBook see sorted positions.
        dataList = (newData == null ? new ArrayList<UserBook>() : newData);
        if (dataList.size() > 1) {
            Collections.sort(dataList, comparator);
        }
        this.notifyDataSetChanged();
    }

    public UserBook getUserBook(int pos) {
        // Any position outside 0..size-1 gives null, including any position on an empty list,
        // whereas getItem throws for such a position.
        if (pos >= 0 && pos <= dataList.size() - 1) {
            return dataList.get(pos);
        }
        return null;
    }

    OnPhoneFriendClickListener interactionListener;

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so after a re-sort the same id can refer to a different
        // entry.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_mobile_contact_friend, null);
            holder.headImg = (RoundImageView) view.findViewById(com.coinsight.hxw.R.id.head_img);
            // showHead is fixed for the adapter, so hiding the head only when a row view is first
            // made keeps recycled rows consistent.
            if (!showHead){
                holder.headImg.setVisibility(View.GONE);
            }
            holder.Name = (TextView) view.findViewById(R.id.tv_name);
            holder.Status = (TextView) view.findViewById(R.id.tv_status);
            holder.StatusLayout = (LinearLayout) view.findViewById(R.id.lot_status);
            // Set once per row view. The holder's userBook is replaced on each bind, so a tap
            // always acts on the entry the row shows now.
            holder.StatusLayout.setOnClickListener(holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setValue(dataList.get(position));

        return view;
    }

    class ViewHolder implements View.OnClickListener {
        public RoundImageView headImg;
        public TextView Name;
        public TextView Status;
        private UserBook userBook;
        public LinearLayout StatusLayout;

        public void setValue(UserBook book) {

            // Both branches set the text, enabled state, color and background, because a recycled
            // row may still carry the other state. The status text is also the state that onClick
            // checks.
            if (book.isIsUserFriend()) {
                Status.setText("已添加");
                Status.setEnabled(false);
                Status.setTextColor(context.getResources().getColor(R.color.gray_text));
                StatusLayout.setBackgroundColor(0);
            } else {
                Status.setText("添加");
                Status.setEnabled(true);
                Status.setTextColor(Color.WHITE);
                StatusLayout.setBackgroundResource(R.drawable.selector_conner_deep_green);
            }
            // For name "Li" and tel "138" this reads "Li(138)". A null name or tel prints as
            // "null".
            Name.setText(String.format("%s(%s)", book.getName(), book.getTel()));

            this.userBook = book;

        }

        @Override
        public void onClick(View view) {
            try {
                if (userBook == null) {
                    // A tap on a row that was never bound to an entry raises this, and the catch
                    // below shows it as a message.
                    throw new UxException("数据错误");
                }
                String text = Status.getText().toString();
                if ("添加".equals(text)) {
                    // Casts the tapped view's context to Activity. If it is not one, the catch
                    // shows the ClassCastException.
                    InviteToRegistHelper helper = new InviteToRegistHelper((Activity) view.getContext(), userBook.getTel(), false);
                    helper.invite();
                }

            } catch (Exception e) {
                AppUtil.showExceptionMsg(PhoneFriendAdapter.this.context, e);
            }
        }

        private void onInviateUserBookFriend(Activity activity) {
            InviteToRegistHelper helper = new InviteToRegistHelper(activity, userBook.getTel(), true);
            helper.invite();
        }
    }

    public interface OnPhoneFriendClickListener{
        void onAddUserBookFriend(UserBook userBook);
    }
}
