/*
 * Binds UserFamilyMember records to rows that show an avatar, a title and a phone number.
 * QuickAdapter holds the items and supplies getItem. onCreateViewHolder inflates the row and looks
 * up its views once, and onBindViewHolder fills them through bindValue for each position.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ms.view.RoundImageView;
import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.user.UserFamilyMember;

/**
 * 家长列表的适配器
 */
public class ContactParentAdapter extends QuickAdapter<UserFamilyMember, ContactParentAdapter.ViewHolder> {

    private final LayoutInflater mLayoutInflater;

    public ContactParentAdapter(Context context) {
        super(context);
        // The inflater is taken once from the constructor's context and reused for every row.
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; the list adds the row itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_contact_family_in, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bindValue(getItem(i));
    }

    public class ViewHolder extends QuickAdapter.ViewHolder {
        public final RoundImageView imgHead;
        public final TextView tvParentName;
        public final TextView tvPhone;

        public ViewHolder(View itemView) {
            super(itemView);

            imgHead = (RoundImageView) itemView.findViewById(R.id.img_head);
            tvParentName = (TextView) itemView.findViewById(R.id.tv_parent_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
        }

        /**
         * The title is used as the displayed name. The avatar is loaded asynchronously from the
         * pic value, with skin_ph_avatar as the placeholder.
         */
        public void bindValue(UserFamilyMember user) {
            tvParentName.setText(user.getTitle());
            tvPhone.setText(user.getTel());
            ImageLoader.load(user.getPic(), imgHead, R.drawable.skin_ph_avatar);
        }
    }
}
