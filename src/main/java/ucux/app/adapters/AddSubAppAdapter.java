/*
 * BaseAdapter for a list of sub-apps, kept sorted with Comparators.SNO_CPT_ASC whenever data is
 * set. getView draws a divider above the first item of each run of the same type. In selectable
 * mode each row shows a checkbox that writes its state straight into the item, and getSelectedApps
 * later collects the items marked selected. Items are cast to SubApp in binding, selection and
 * collection, so every element must be a SubApp.
 */
package ucux.app.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.biz.SubAppBiz;
import ucux.entity.common.SubApp;
import ucux.impl.ISubAppView;
import ucux.mgr.cpt.Comparators;

public class AddSubAppAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * The constructor stores the caller's list itself, so the sort there reorders that list in
     * place.
     */
    private List<ISubAppView> datas;

    /**
     * Decides whether rows show the selection checkbox.
     */
    private boolean selectable = false;

    public AddSubAppAdapter(Context context, boolean selectable){
        this(context, new ArrayList<ISubAppView>(), selectable);
    }

    public AddSubAppAdapter(Context context, List<ISubAppView> list, boolean selectable){
        this.mContext = context;
        datas = list == null ? new ArrayList< ISubAppView>() : list;
        this.selectable = selectable;
        if(datas.size() > 1)
            Collections.sort(datas, Comparators.SNO_CPT_ASC);
    }

    public <T extends ISubAppView> void changeDatas(List<T> list){
        // The copy is made before datas.clear(), so passing the adapter's own list back in does
        // not empty it; a null list leaves the adapter empty.
        List<T> copy = list == null ? new ArrayList< T>() : new ArrayList< T>(list);
        datas.clear();
        datas.addAll(copy);
        if(datas.size() > 1)
            Collections.sort(datas, Comparators.SNO_CPT_ASC);
        notifyDataSetChanged();
    }

    public List<SubApp> getSelectedApps(){
        List<SubApp> sapps = new ArrayList<>();
        for (ISubAppView d:
                datas) {
            // Selection state lives on the items themselves, set by the checkbox listener in
            // bindValues.
            if(d.isSelected())
                sapps.add((SubApp)d);
        }
        return sapps;
    }

    public void remove(int index){
        // An out-of-range index is ignored; for example, with 3 items an index of 3 or -1 changes
        // nothing.
        if((index >= 0) && (index <= datas.size()-1)){
            datas.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever items are removed or re-sorted.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            // Inflated only for new rows; recycled rows reuse the views cached in ViewHolder
            // through the tag.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_add_subapp, null);
            holder.dividerView = view.findViewById(R.id.divider_view);
            holder.appImage = (RoundImageView)view.findViewById(R.id.app_img);
            holder.nameText = (TextView)view.findViewById(R.id.app_name);
            holder.checkBox = (AppCompatCheckBox)view.findViewById(R.id.check_box);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        ISubAppView subApp = datas.get(position);
        int whatType=subApp.getType();
        // the first item of each type group shows a divider
        boolean isShowTitle  = position==0?true:whatType!=datas.get(position-1).getType();
        // Only adjacent items are compared; for example, types [1,1,2,1] give dividers at
        // positions 0, 2 and 3.
        if(isShowTitle)
            holder.dividerView.setVisibility(View.VISIBLE);
        else
            holder.dividerView.setVisibility(View.GONE);
        bindValues(holder, subApp);
        return view;
    }

    private void bindValues(ViewHolder holder, final ISubAppView subApp){

        SubAppBiz.loadAppIcon2((SubApp)subApp, holder.appImage);

        holder.nameText.setText(subApp.getName());
        if(selectable){
            holder.checkBox.setTag(subApp);
            // The listener is replaced before setChecked, so on a recycled row the setChecked call
            // updates the item now bound rather than the one the row showed before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    try {
                        ((SubApp)subApp).setSelected(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Visibility is changed only when it differs from the wanted value.
            if(holder.checkBox.getVisibility() != View.VISIBLE)
                holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(subApp.isSelected());
        }else{
            if(holder.checkBox.getVisibility() != View.GONE)
                holder.checkBox.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder{
        public RoundImageView appImage;
        public TextView nameText;
        public AppCompatCheckBox checkBox;
        public View  dividerView;
    }


}
