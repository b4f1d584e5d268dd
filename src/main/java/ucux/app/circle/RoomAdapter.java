/*
 * Binds a list of Room entities to rows showing a picture, name, optional description and a follow
 * or unfollow arrow, and handles taps on that arrow. During binding each arrow gets two tags: its
 * plain tag holds the followed flag and the view_holder key holds the Room. onClick reads these to
 * choose between quitting and applying to follow. Following branches on the room's privacy and
 * follow policy and may first ask for a four-character code. Every follow request goes through one
 * Observable pipeline that saves the returned room, runs a branch-specific success callback and
 * asks room lists to reload.
 */
package ucux.app.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.view.RoundImageView;

import rx.Observable;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.FBlogBiz;
import ucux.app.biz.PBBiz;
import ucux.app.managers.UnreadHelper;
import ucux.app.sns.fblog.RoomEvent;
import ucux.app.utils.AppUtil;
import ucux.core.DontAlertException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.blog.Room;
import ucux.enums.RoomFollowPolicyType;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;

public class RoomAdapter extends BaseAdapter implements View.OnClickListener
{
    Context context;
    List<Room> rooms;

    public RoomAdapter(Context context, List<Room> rooms)
    {
        this.context = context;
        // A null list is replaced by an empty one, so getCount and the lookups never see null. A
        // non-null list is kept by reference, so changes made to it elsewhere show up here.
        this.rooms = rooms == null ? new ArrayList<Room>() : rooms;
    }

    public void changeDatas(List<Room> newDatas)
    {
        // Follows the same null rule as the constructor. notifyDataSetChanged makes the list view
        // rebind every visible row.
        this.rooms = newDatas == null ? new ArrayList<Room>() : newDatas;
        this.notifyDataSetChanged();
    }

    public void replaceRoom(Room other) {
        if (other == null)
            return;
        // Matches by room ID and replaces only the first match, notifying the view once. If no ID
        // matches, nothing changes and no refresh happens.
        for (int i = 0; i<rooms.size(); i++) {
            if (rooms.get(i).getRoomID() == other.getRoomID()) {
                rooms.set(i, other);
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getCount()
    {
        return rooms.size();
    }

    @Override
    public Object getItem(int position)
    {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The room ID serves as the row ID.
        return rooms.get(position).getRoomID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // Rows are inflated only when there is no view to recycle. The holder caches the child
        // views, and the arrow's listener is attached once here, so rebinding a recycled row never
        // adds listeners.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_img_2text_arrow, null);

            // The image and arrow views are looked up with IDs from a different R class than the
            // name and remark views.
            viewHolder.headImg = (RoundImageView) convertView.findViewById(com.coinsight.hxw.R.id.head_img);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark);
            viewHolder.arrow = (ImageView) convertView.findViewById(com.coinsight.hxw.R.id.arrow);
            viewHolder.arrow.setOnClickListener(this);

            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();
        // Binding runs for new and recycled rows alike, so setHolderValue must reset every piece
        // of view state it touches.
        setHolderValue(viewHolder, rooms.get(position));
        return convertView;
    }

    private void setHolderValue(ViewHolder viewHolder, Room roomObj)
    {
        ImageLoader.load(roomObj.getPic(), viewHolder.headImg, roomObj.getDefaultPic());
        viewHolder.nameText.setText(roomObj.getName());
        // A null or empty description hides the remark line. The other branch must set VISIBLE
        // again, because a recycled row may have been hidden.
        if (TextUtils.isEmpty(roomObj.getDesc()))
            viewHolder.remarkText.setVisibility(View.GONE);
        else
        {
            viewHolder.remarkText.setVisibility(View.VISIBLE);
            viewHolder.remarkText.setText(roomObj.getDesc());
        }
        // These two tags are the only link from a tapped arrow back to its room. The plain slot
        // holds the followed Boolean, and the view_holder key holds the Room itself.
        viewHolder.arrow.setTag(roomObj.getIsFollowed());
        viewHolder.arrow.setTag(R.id.view_holder, roomObj);

        if (roomObj.getIsFollowed())
            viewHolder.arrow.setImageResource(R.drawable.unfollow);
        else
            viewHolder.arrow.setImageResource(R.drawable.follow);
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // Unboxes the Boolean set by setHolderValue or by a success callback. Any exception
            // from here down, including those from followRoom, ends in showExceptionMsg.
            boolean isFollowed = (Boolean) view.getTag();
            final Room currentRoom = (Room) view.getTag(R.id.view_holder);
            if (isFollowed)
                exitRoom((ImageView) view, currentRoom.getRoomID());
            else
                followRoom((ImageView) view, currentRoom.getRoomID());
        }
        catch (Exception e)
        {
            AppUtil.showExceptionMsg(view.getContext(), e);
        }
    }

    /**
     * Sets the followed flag on the first room in the list with this ID and returns it. Returns
     * null when the list no longer holds that ID, and callers then skip saving.
     */
    private Room setDataStatus(final long roomId, final boolean isFollow)
    {
        for (Room f : rooms)
        {
            if (f.getRoomID() == roomId)
            {
                f.setIsFollowed(isFollow);
                return f;
            }
        }
        return null;
    }

    /**
     * Linear search by ID that returns null when the ID is absent.
     */
    private Room getRoom(final long roomId)
    {
        for (Room f : rooms)
        {
            if (f.getRoomID() == roomId)
            {
                return f;
            }
        }
        return null;
    }

    private void followRoom(final ImageView imgV, final long roomId) throws DontAlertException {
        // The room is looked up again by ID, so a room missing from the current list is ignored.
        Room room = getRoom(roomId);
        if (room == null)
            return;
        // This runs before any dialog or request is started, so if it throws, nothing else in this
        // method happens.
        ucux.frame.util.AppUtil.checkFblogFuncControl(context, room.getGID(), false);
        //私有圈子
        if (room.getPrivacy() == 2) {
            // This branch sends the request without a code and without checking the follow policy.
            // On success it switches the arrow to the unfollow icon, sets its tag to true, marks
            // the list's room followed and saves it.
            followRoomAsync(imgV, roomId, new PBBiz.OnBizSuccessListener<Room>() {
                        @Override
                        public void onBizSuccessBack(Room obj) {
                            try {
                                imgV.setImageResource(R.drawable.unfollow);
                                imgV.setTag(true);
                                Room rm = setDataStatus(roomId, true);
                                if (rm != null)
                                    FBlogBiz.saveRoom(rm);
                                AppUtil.showTostMsg(context, "关注成功。");
                            } catch (Exception e) {
                                AppUtil.showExceptionMsg(context, e);
                            }
                        }
                    }
            );
        } else {
            // Non-private rooms branch on the follow policy. NeverAllowed only shows a dialog,
            // ByAdmPermit sends a request whose success only shows a dialog, and ByInvCode asks
            // for a code first. Any other policy value does nothing.
            if (room.getFollowPolicy() == RoomFollowPolicyType.NeverAllowed.getValue())
                new SweetAlertDialog(imgV.getContext(), 3)
                        .setContentText("该圈子不允许申请加入,只能管理员手动添加。")
                        .show();
                //需要管理员审核的公开圈子
            else if (room.getFollowPolicy() == RoomFollowPolicyType.ByAdmPermit.getValue())
                followRoomAsync(imgV, roomId, new PBBiz.OnBizSuccessListener<Room>() {
                            @Override
                            public void onBizSuccessBack(Room obj) {
                                // The arrow, its tag and the list entry are not changed in this
                                // branch.
                                new SweetAlertDialog(imgV.getContext(), 2)
                                        .setContentText("成功发送请求，等待管理员审核。")
                                        .show();
                            }
                        }
                );
                //需要验证码的公开圈子
            else if (room.getFollowPolicy() == RoomFollowPolicyType.ByInvCode.getValue()) {
                InputAlertDialog inputDialog = FBlogBiz.getInputAlertDialog(imgV.getContext());
                inputDialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                    @Override
                    public void onClick(InputAlertDialog dialog)
                    {
                        try
                        {
                            // The code must be non-empty and exactly four characters; for example,
                            // a five-character entry is rejected. Either failure shows a toast and
                            // returns with the dialog still open, so the user can retry.
                            final String code = dialog.getEditText();
                            if (TextUtils.isEmpty(code)) {
                                AppUtil.showTostMsg(imgV.getContext(), "请输入验证码");
                                return;
                            }
                            if (code.length() != 4) {
                                AppUtil.showTostMsg(imgV.getContext(), "验证码格式不正确");
                                return;
                            }
                            // The dialog is dismissed only after validation passes, and before the
                            // request starts.
                            dialog.dismiss();

                            followRoomAsync(imgV, roomId, code, new PBBiz.OnBizSuccessListener<Room>()
                                    {
                                        @Override
                                        public void onBizSuccessBack(Room obj) {
                                            try {
                                                // Performs the same success steps as the
                                                // private-room branch.
                                                imgV.setImageResource(R.drawable.unfollow);
                                                imgV.setTag(true);
                                                Room rm = setDataStatus(roomId, true);
                                                if (rm != null)
                                                    FBlogBiz.saveRoom(rm);
                                                AppUtil.showTostMsg(context, "关注成功。");
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                            );
                        }
                        catch (Exception e)
                        {
                            AppUtil.showExceptionMsg(imgV.getContext(), e);
                        }
                    }
                });
                inputDialog.show();
            }
        }
    }

    /**
     * Overload that sends the invitation code along with the follow request.
     */
    private void followRoomAsync(ImageView arrow, long roomId, String inviteCode, final PBBiz.OnBizSuccessListener<Room> successLis)
    {
        followRoomAsync(arrow, FBlogApi.applyFollowAsync(roomId, inviteCode), successLis);
    }

    private void followRoomAsync(final ImageView imgV, long roomId, final PBBiz.OnBizSuccessListener<Room> successLis) {
        followRoomAsync(imgV, FBlogApi.applyFollowAsync(roomId), successLis);
    }

    /**
     * Shared pipeline for both follow overloads. ApiScheduler is applied before subscribing, and
     * onStart shows a loading dialog. onNext saves the returned room, calls the branch's success
     * listener, then asks room lists to reload. A finally block hides the dialog whether or not
     * those steps throw.
     */
    private void followRoomAsync(final ImageView arrow, final Observable<Room> followObvb, final PBBiz.OnBizSuccessListener<Room> successLis)
    {
        followObvb.compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<Room>() {
                    private SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Hands the error to the loading dialog. If that itself throws, it
                            // falls back to an exception message and hides the dialog.
                            AppUtil.toError(dialog, e);
                        } catch (Exception ex) {
                            AppUtil.showExceptionMsg(arrow.getContext(), e);
                            DialogUtil.hideDialog(dialog);
                        }
                    }

                    @Override
                    public void onNext(Room room) {
                        try {
                            // The server's room is saved before successLis runs. The success
                            // listeners then save the list's own copy with the followed flag set.
                            FBlogBiz.saveRoom(room);
                            successLis.onBizSuccessBack(room);
                            RoomEvent.notifyReloadRoomList();
                        } catch (Exception e) {
                            AppUtil.showExceptionMsg(arrow.getContext(), e);
                        } finally {
                            DialogUtil.hideDialog(dialog);
                        }
                    }

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(arrow.getContext(), "正在处理，请稍后...");
                    }
                });
    }

    private void exitRoom(final ImageView arrow, final long roomId) {
        // Quitting a room. On success the arrow returns to the follow icon with a false tag, and
        // the list's room is marked unfollowed and saved. Its main-topic unread notification is
        // cleared and room lists are told to reload before asHideDialog runs.
        FBlogApi.quitFollow(roomId)
                .compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        asToErrorDialog(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        arrow.setImageResource(R.drawable.follow);
                        arrow.setTag(false);
                        Room rm = setDataStatus(roomId, false);
                        if (rm != null)
                            FBlogBiz.saveRoom(rm);
                        UnreadHelper.instance().clearFblogMainTopicNotify(roomId);
                        RoomEvent.notifyReloadRoomList();
                        asHideDialog();
                    }

                    @Override
                    public void onStart() {
                        asShowLoading(arrow.getContext(), "正在处理，请稍后...");
                    }
                });
    }

    /**
     * Caches the child views of one row and is stored as the row view's tag.
     */
    private static class ViewHolder
    {
        public RoundImageView headImg;
        public TextView nameText;
        public TextView remarkText;
        public ImageView arrow;
    }
}
