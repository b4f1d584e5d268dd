/*
 * Binds address-book match entries into rows showing an avatar, the address-book name, a
 * relationship name and one action button, and forwards button taps to an ActionListener set by
 * the caller. The button's background follows the entry's act value and its label and enabled
 * state follow its status. The tap handler dispatches on act alone, sending add-friend taps and
 * two kinds of invite taps to separate listener calls.
 */
package ucux.app.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ms.view.RoundImageView;
import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.enums.UserMatchAct;

public class NewFriendAdapter extends QuickAdapter<UserAddrBookMatchModel,NewFriendAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private ActionListener mListener;

    public NewFriendAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_new_friend,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // mDatas is the data list held by QuickAdapter.
        final UserAddrBookMatchModel userMatchModel = mDatas.get(i);

        ImageLoader.load(userMatchModel.getPic(),viewHolder.mIvHeadImg,R.drawable.default_avatar);
        viewHolder.mTvSource.setText(String.format("通讯录: %s",userMatchModel.getName()));
        viewHolder.mTvRelationShip.setText(userMatchModel.getMName());
        // Green for the AddFriend act, orange for every other act.
        viewHolder.mTvAction.setBackgroundResource(
                userMatchModel.getAct() == UserMatchAct.AddFriend.getValue()?R.drawable.selector_green_bg:R.drawable.selector_orange_bg);
        // Status 2 and 1 show fixed labels with the button disabled; status 3 shows "invite again"
        // enabled; any other status shows the entry's own description, enabled.
        if(userMatchModel.getStatus() == 2) {
            viewHolder.mTvAction.setText("已添加");
            viewHolder.mTvAction.setEnabled(false);
        }else if(userMatchModel.getStatus() == 1){
            viewHolder.mTvAction.setText("已请求");
            viewHolder.mTvAction.setEnabled(false);
        }else if(userMatchModel.getStatus() == 3){
            viewHolder.mTvAction.setText("再次邀请");
            viewHolder.mTvAction.setEnabled(true);
        }else {
            viewHolder.mTvAction.setText(userMatchModel.getDesc());
            viewHolder.mTvAction.setEnabled(true);
        }
        // A new listener per bind captures this row's entry, so a recycled row acts on its current
        // data. Disabled buttons do not fire it, and if no listener is set or act matches none of
        // the three values, a tap does nothing.
        viewHolder.mTvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    if(userMatchModel.getAct() == UserMatchAct.AddFriend.getValue()) {
                        mListener.onAddFriend(userMatchModel);
                    }else if(userMatchModel.getAct() == UserMatchAct.Invite.getValue()) {
                        // The Invite act passes true and the InviteFriend act passes false; that
                        // flag is the listener's only way to tell the two apart.
                        mListener.onInviteFriend(userMatchModel,true);
                    }else if(userMatchModel.getAct() == UserMatchAct.InviteFriend.getValue()) {
                        mListener.onInviteFriend(userMatchModel,false);
                    }
                }
            }
        });
    }

    /**
     * The listener is read at tap time, so it can be set or replaced after rows are bound.
     */
    public void setActionListener(ActionListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends QuickAdapter.ViewHolder{

        public final RoundImageView mIvHeadImg;
        public final TextView mTvRelationShip;
        public final TextView mTvSource;
        public final TextView mTvAction;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvHeadImg = (RoundImageView) itemView.findViewById(R.id.iv_headImg);
            mTvRelationShip = (TextView) itemView.findViewById(R.id.tv_relationship);
            mTvSource = (TextView) itemView.findViewById(R.id.tv_source);
            mTvAction = (TextView) itemView.findViewById(R.id.tv_action);
        }
    }

    /**
     * Receives taps from a row's action button along with that row's entry; onInviteFriend's flag
     * is true for the Invite act and false for InviteFriend.
     */
    public interface ActionListener {
        void onAddFriend(UserAddrBookMatchModel userAddrBook);
        void onInviteFriend(UserAddrBookMatchModel userAddrBook,boolean invite);
    }
}
