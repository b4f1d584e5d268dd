/*
 * Lists phone-contact matches in a ListView, sorted so higher act codes come first, and draws each
 * row's status button from the model's status and act. The constructor and freshData keep the
 * caller's list as-is and sort it in place, and getView binds each row through a reused
 * ViewHolder. A click on a row's enabled status area is routed by act code: adding a friend goes
 * to the registered OnPhoneFriendClickListener, and the two invite codes start an
 * InviteToRegistHelper. changeUserMatchBookToRequested marks one entry as requested, saves it and
 * redraws the list.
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
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.enums.UserMatchAct;
import ucux.mgr.db.DBManager;

public class UserBookMatchedAdapter extends BaseAdapter{

    Context context;
    List<UserAddrBookMatchModel> dataList;
    LayoutInflater inflater;
    OnPhoneFriendClickListener interactionListener;
    /**
     * When false, the avatar view is hidden at bind time and setValue loads no profile image.
     */
    boolean showHead;

    /**
     * Implemented by the host to handle the add-friend action; it is only called when the clicked
     * row's act equals UserMatchAct.AddFriend.
     */
    public interface OnPhoneFriendClickListener {
        public void onAddUserBookFriend(UserAddrBookMatchModel book);
    }

    public OnPhoneFriendClickListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(OnPhoneFriendClickListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public UserBookMatchedAdapter(Context context, List<UserAddrBookMatchModel> books, boolean isShowHead){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showHead = isShowHead;
        // A null list becomes an empty one, so getCount and getView never see null. A non-null
        // list is kept by reference, so the sort below reorders the caller's own list. The
        // comparator field is already set here because field initializers run before the
        // constructor body.
        dataList = books == null ? new ArrayList<UserAddrBookMatchModel>() : books;
        if (dataList.size() >1) Collections.sort(dataList, comparator);
    }

    /**
     * Only the first row whose FUID equals uID is changed. Status 1 makes setValue show the
     * disabled requested label, and the row is written to the database before the list is redrawn.
     */
    public void changeUserMatchBookToRequested(long uID){
        for (UserAddrBookMatchModel model :dataList){
            if (model.getFUID() == uID){
                model.setStatus(1);
                DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().update(model);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void freshData(List<UserAddrBookMatchModel> books){
        // Same handling as the constructor: null becomes an empty list, and the caller's list is
        // sorted in place before the redraw.
        dataList = books == null ? new ArrayList<UserAddrBookMatchModel>() : books;
        if (dataList.size() > 1) Collections.sort(dataList, comparator);
        notifyDataSetChanged();
    }

    /**
     * Orders by act, highest first: acts 1, 3, 2 become 3, 2, 1. Equal acts keep their relative
     * order because Collections.sort is stable.
     */
    private Comparator<UserAddrBookMatchModel> comparator = new Comparator<UserAddrBookMatchModel>() {
        @Override
        public int compare(UserAddrBookMatchModel lhs, UserAddrBookMatchModel rhs) {
            return rhs.getAct()-lhs.getAct();
        }
    };

    /**
     * Range-checked lookup that returns null for a position of -1 or of size. getItem, by
     * contrast, indexes directly.
     */
    public UserAddrBookMatchModel getUserBook(int position){
        if (position < 0 || position > dataList.size() - 1 )
            return null;
        return dataList.get(position);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids move when freshData re-sorts the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View instance = null;
        // Each row is inflated once and then reused. The ViewHolder is stored as the view's tag
        // and read back for recycled views, so only setValue runs on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            instance = this.inflater.inflate(R.layout.adapter_mobile_contact_friend, null);
            holder.bindViews(instance);
            instance.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            instance = convertView;
        }
        holder.setValue(dataList.get(position));
        return instance;
    }

    /**
     * Holds one row's views and the model last bound to it, so the click handler acts on whatever
     * entry the recycled row shows now.
     */
    class ViewHolder implements View.OnClickListener {
        private UserAddrBookMatchModel userBook;
        public RoundImageView headImg;
        public TextView Name;
        public TextView Status;
        public LinearLayout StatusLayout;

        public void bindViews(View v) {
            headImg = (RoundImageView) v.findViewById(com.coinsight.hxw.R.id.head_img);
            if(!showHead)
                headImg.setVisibility(View.GONE);
            Name = (TextView)  v.findViewById(R.id.tv_name);
            Status = (TextView) v.findViewById(R.id.tv_status);
            StatusLayout = (LinearLayout) v.findViewById(R.id.lot_status);
            StatusLayout.setOnClickListener(this);
        }

        public void setValue(UserAddrBookMatchModel userBook) {
            // Status 2 and status 1 both disable the status area and grey its text; they differ
            // only in the label. Any other status shows the model's desc on a clickable green
            // background.
            if (userBook.getStatus() == 2){
                Status.setText("已添加");
                Status.setEnabled(false);
                StatusLayout.setEnabled(false);
                Status.setTextColor(context.getResources().getColor(R.color.gray_text));
                StatusLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            else if (userBook.getStatus() == 1){
                Status.setText("已请求");
                Status.setEnabled(false);
                StatusLayout.setEnabled(false);
                Status.setTextColor(context.getResources().getColor(R.color.gray_text));
                StatusLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            else{
                Status.setText(userBook.getDesc());
                Status.setEnabled(true);
                StatusLayout.setEnabled(true);
                Status.setTextColor(Color.WHITE);
                StatusLayout.setBackgroundResource(R.drawable.selector_conner_deep_green);
            }
            StringBuilder sb = new StringBuilder(userBook.getName()).append("\n").append(userBook.getTel());
            Name.setText(sb.toString());
            // Kept for onClick and replaced on every bind, so a click always follows the row's
            // current entry.
            this.userBook = userBook;
            if (showHead)
                ImageLoader.loadProfile(userBook.getPic(), this.headImg);
        }
        @Override
        public void onClick(View view) {
            try {
                // This exception, like any other error raised in the routing below, reaches the
                // catch and is shown through AppUtil.showExceptionMsg. That includes a
                // ClassCastException when the view's context is not an Activity.
                if (userBook == null) throw new UxException("数据错误");
                if (userBook.getAct() == UserMatchAct.AddFriend.getValue()) {
                    if (interactionListener != null)
                        interactionListener.onAddUserBookFriend(userBook);
                }else if (userBook.getAct() == UserMatchAct.Invite.getValue()) {
                    // Invite passes toRegist as true and InviteFriend passes false. An act that
                    // matches none of the three codes does nothing.
                    onInviateUserBookFriend((Activity) view.getContext(),
                            userBook.getTel(), true);
                } else if (userBook.getAct() == UserMatchAct.InviteFriend.getValue()) {
                    onInviateUserBookFriend((Activity) view.getContext(),
                            userBook.getTel(), false);
                }
            }catch(Exception ex){
                AppUtil.showExceptionMsg(context, ex);
            }
        }

        private void onInviateUserBookFriend(Activity act, String tel, boolean toRegist) {
            InviteToRegistHelper helper = new InviteToRegistHelper(act, tel, toRegist);
            helper.invite();
        }


    }
}
