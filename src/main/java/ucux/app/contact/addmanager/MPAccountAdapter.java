/*
 * List adapter for subscription accounts that shows each account's picture, name and optional
 * description in a reused row layout. The backing list is replaced by changeDatas or extended by
 * addDatas, and each of them redraws the list.
 */
package ucux.app.contact.addmanager;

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

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.mp.MPAccount;

/*
 * 订阅号列表适配器
 */
public class MPAccountAdapter extends BaseAdapter {

    Context context;
    /**
     * Never null: both constructors and changeDatas substitute an empty list for null.
     */
    List<MPAccount> rooms;

    private static class ViewHolder {
        public RoundImageView headImg;
        public TextView nameText;
        public ImageView arrow;
        public TextView remarkText;
    }

    public MPAccountAdapter(Context context){
        this.context = context;
        rooms = new ArrayList<MPAccount>();
    }

    public MPAccountAdapter(Context context,List<MPAccount> rooms){
        this.context = context;
        // The caller's list is stored as is, so later changes to it by the caller show up in this
        // adapter.
        this.rooms = rooms==null? new ArrayList<MPAccount>():rooms;
    }
    public void changeDatas(List<MPAccount> rooms){
        this.rooms = rooms==null? new ArrayList<MPAccount>():rooms;
        notifyDataSetChanged();
    }

    public void addDatas(List<MPAccount> rooms){
        // A null or empty page is ignored without redrawing.
        if(rooms == null || rooms.size() == 0) return;
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the account id as the row id, so getItemId returns the account's id rather than the
        // position.
        return rooms.get(position).getAccountID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // View holder pattern: views are looked up once on inflation and cached in the tag, so
        // recycled rows skip findViewById.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_img_2text_arrow, null);
            viewHolder.headImg = (RoundImageView) view.findViewById(com.coinsight.hxw.R.id.head_img);
            viewHolder.nameText = (TextView)view.findViewById(R.id.tv_name);
            viewHolder.remarkText = (TextView)view.findViewById(R.id.tv_remark);
            viewHolder.arrow = (ImageView)view.findViewById(com.coinsight.hxw.R.id.arrow);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }
        setHolderValue(viewHolder,rooms.get(position));
        return view;
    }

    private void setHolderValue(ViewHolder holder,MPAccount mpAccount){
        ImageLoader.load(mpAccount.getPic(),
                holder.headImg,
                R.drawable.placeholder_room);
        holder.nameText.setText(mpAccount.getName());
        // Visibility is set in both branches because a recycled row may still have the remark
        // hidden from an earlier account.
        if(TextUtils.isEmpty(mpAccount.getDesc())){
            holder.remarkText.setVisibility(View.GONE);
        }else {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(mpAccount.getDesc());
        }
    }
}
