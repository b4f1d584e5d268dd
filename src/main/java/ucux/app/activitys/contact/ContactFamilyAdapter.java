/*
 * Adapter with one row per child, each holding a nested list of that child's parents. Every view
 * holder creates its nested ContactParentAdapter once and refills it on each bind. Long-press, tap
 * and add actions are only passed on to the ContactFamilyOpListener. deleteParent lets the owner
 * drop a parent from the matching child rows and redraw.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import halo.android.integration.glide.transform.CircleCropTransformation;
import halo.common.android.util.Util_dimenKt;
import halo.common.util.Util_collectionKt;

import ms.view.ExpandedListView;
import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.app.entity.ContactRelationDisplay;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.user.UserFamilyMember;

class ContactFamilyAdapter extends QuickAdapter<ContactRelationDisplay, ContactFamilyAdapter.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Optional. Every callback checks for null, so with no listener set, taps and long presses do
     * nothing.
     */
    private ContactFamilyOpListener mOpListener;

    /**
     * Long-press on a parent reports the row's child and that parent; a tap reports only the
     * parent; the add button reports the child.
     */
    interface ContactFamilyOpListener{
        void onPreDeleteParent(UserFamilyMember child, UserFamilyMember parent);
        void onAddParent(UserFamilyMember child);
        void onParentClick(UserFamilyMember parent);
    }

    ContactFamilyAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    void setContactFamilyOpListener(ContactFamilyOpListener opListener){
        mOpListener = opListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_contact_family_out, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindValue(this.getItem(position));
    }

    /**
     * Rows are matched by the parent's child MID, so every row showing that child loses the
     * parent. Rows with a null child or an empty parent list are skipped. Removal relies on
     * UserFamilyMember equality, and the list is redrawn even if nothing was removed.
     */
    void deleteParent(UserFamilyMember parent){
        long childMID = parent.getChildMID();
        for(ContactRelationDisplay display : mDatas){
            if(display.getChild() != null && childMID == display.getChild().getMID()) {
                if (!Util_collectionKt.isNullOrEmpty(display.getParents())) {
                    display.getParents().remove(parent);
                }
            }
        }

        notifyDataSetChanged();
    }

    class ViewHolder extends QuickAdapter.ViewHolder {
        private final ImageView imgHead;
        private final TextView tvChildName;
        private final TextView tvChildClass;
        private final ExpandedListView listRelation;
        private final Button btnAddRelation;
        /**
         * One nested adapter per holder, reused across binds, so bindValue must always replace its
         * contents.
         */
        private final ContactParentAdapter mAdapter;

        public ViewHolder(View itemView){
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvChildName = (TextView) itemView.findViewById(R.id.tv_child_name);
            tvChildClass = (TextView) itemView.findViewById(R.id.tv_child_class);
            listRelation = (ExpandedListView) itemView.findViewById(R.id.list_relation);
            btnAddRelation = (Button) itemView.findViewById(R.id.btn_add_relation);
            mAdapter = new ContactParentAdapter(mContext);
            listRelation.setAdapter(mAdapter);
            listRelation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if(mOpListener != null){
                        // getPosition() gives this row's current index, which picks the child. The
                        // nested position picks the parent from the nested adapter.
                        mOpListener.onPreDeleteParent(getItem(getPosition()).getChild(), mAdapter.getItem(position));
                    }
                    // Returning true consumes the long press, so the item click listener does not
                    // also fire.
                    return true;
                }
            });

            listRelation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(mOpListener != null){
                        mOpListener.onParentClick(mAdapter.getItem(position));
                    }
                }
            });
        }

        /**
         * Fills in the child's name and class, then loads the avatar cropped to a circle with a
         * 1dp white border and the circular placeholder.
         */
        public void bindValue(final ContactRelationDisplay item){
            tvChildName.setText(item.getChild().getName());
            tvChildClass.setText(item.getChild().getGName());
            ImageLoader.load(item.getChild().getPic(), imgHead, R.drawable.ph_avatar_circle,
                    new CircleCropTransformation(
                            Util_dimenKt.dip(imgHead.getContext(), 1), Color.WHITE));
            // An empty or null parent list replaces the nested list with an empty one, so a
            // recycled row does not keep showing the previous child's parents.
            if(!Util_collectionKt.isNullOrEmpty(item.getParents())){
                mAdapter.replaceAll(item.getParents());
            } else {
                mAdapter.replaceAll(new ArrayList<UserFamilyMember>());
            }
            // The listener is reset on every bind so the captured item is the child now shown, not
            // one from a recycled row.
            btnAddRelation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOpListener != null){
                        mOpListener.onAddParent(item.getChild());
                    }
                }
            });

        }
    }
}
