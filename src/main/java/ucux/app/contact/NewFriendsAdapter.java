/*
 * Shows match categories as rows, each with a description and a nested grid adapter holding that
 * category's matches. Grid actions are forwarded to one NewFriendActionListener. The change
 * methods update match status in the adapter's data after invite or friend requests succeed. Some
 * also persist the change through the DAO, and each refreshes the list.
 */
package ucux.app.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import ms.view.ExpandedGridView;
import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserMatchCategory;
import ucux.enums.UserMatchAct;
import ucux.mgr.db.DBManager;

public class NewFriendsAdapter extends QuickAdapter<UserMatchCategory, NewFriendsAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private NewFriendActionListener mListener;
    public NewFriendsAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public NewFriendsAdapter(Context context, List<UserMatchCategory> data) {
        super(context, data);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_new_friends,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserMatchCategory item = mDatas.get(position);
        holder.mTvPrompt.setText(item.desc);
        holder.mAdapter.replaceAll(item.userMatchList);
    }


    /**
     * Returns the match models, not tel strings, whose Act is InviteFriend or Invite, across all
     * categories in display order; null entries are skipped.
     */
    public List<UserAddrBookMatchModel> getInviteTelList(){
        List<UserAddrBookMatchModel> list = new ArrayList<>();
        for(UserMatchCategory ucc : mDatas){
            for(UserAddrBookMatchModel umm :ucc.userMatchList){
                if(null==umm){
                    continue;
                }
                if(umm.getAct() ==UserMatchAct.InviteFriend.getValue() || umm.getAct()==UserMatchAct.Invite.getValue()){
                    //添加好友跟邀请好友都可以进行一键邀请功能
                    list.add(umm);
                }
            }
        }
        return list;
    }

    /**
     * Each row builds its own nested adapter once, and onBindViewHolder refills it with replaceAll
     * on every bind.
     */
    class ViewHolder extends QuickAdapter.ViewHolder {

        public TextView mTvPrompt;
        public ExpandedGridView mGridFriends;
        public NewFriendAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvPrompt = (TextView) itemView.findViewById(R.id.tv_prompt);
            mGridFriends = (ExpandedGridView) itemView.findViewById(R.id.grid_friends);

            mAdapter = new NewFriendAdapter(mContext);
            mGridFriends.setAdapter(mAdapter);
            mAdapter.setActionListener(new NewFriendAdapter.ActionListener() {
                @Override
                public void onAddFriend(UserAddrBookMatchModel model) {
                    // mListener is read when the action fires, not when the holder is built, so a
                    // listener set after rows exist still receives events.
                    if(null!=mListener){
                        mListener.onAddFriend(model);
                    }
                }

                @Override
                public void onInviteFriend(UserAddrBookMatchModel model, boolean inviteToRegister) {
                    if(null!=mListener){
                        mListener.onInviteFriend(model,inviteToRegister);
                    }
                }
            });
        }
    }

    public void setNewFriendActionListener(NewFriendActionListener listener) {
        mListener = listener;
    }

    public interface NewFriendActionListener {
        void onAddFriend(UserAddrBookMatchModel model);

        void onInviteFriend(UserAddrBookMatchModel model,boolean inviteToRegister);
    }

    /**
     * Marks the match with this FUID as status 1, saves it, and refreshes the list. processData
     * drops status 1 on the next load. The break leaves only the current category, so later
     * categories are still scanned and duplicates there are updated too.
     */
    public void changeUserMatchBookToRequested(long friendUID){
        for(UserMatchCategory umc : mDatas){
            if(Util_collectionKt.isNullOrEmpty(umc.userMatchList)){
                continue;
            }
            for(UserAddrBookMatchModel model : umc.userMatchList){
                if(model.getFUID()==friendUID){
                    model.setStatus(1);
                    DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().update(model);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Sets status 3 on every Invite or InviteFriend match, only in memory; no DAO update is made
     * here.
     */
    public void changeUserMatchBookToBatchInvited(){
        for(UserMatchCategory umc : mDatas){
            for(UserAddrBookMatchModel model : umc.userMatchList){
                if(Util_collectionKt.isNullOrEmpty(umc.userMatchList)){
                    continue;
                }
                if(model.getAct() == UserMatchAct.Invite.getValue() || model.getAct() == UserMatchAct.InviteFriend.getValue()){
                    model.setStatus(3);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void changeUserMatchBookToInvited(String tel){
        // An empty or null tel returns at once, which also avoids comparing against a null number
        // below.
        if(TextUtils.isEmpty(tel)){
            return;
        }
        for(UserMatchCategory umc : mDatas){
            for(UserAddrBookMatchModel model : umc.userMatchList){
                if(Util_collectionKt.isNullOrEmpty(umc.userMatchList)){
                    continue;
                }
                // Matches by tel, persists status 3 through the DAO, and stops scanning the
                // current category at the first hit.
                if(tel.equals(model.getTel())){
                    model.setStatus(3);
                    DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().update(model);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
