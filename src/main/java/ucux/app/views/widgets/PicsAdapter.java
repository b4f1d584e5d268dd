/*
 * Adapts a list of ImageContent to image cells, inflating one view_info_imgitem per entry. The
 * list comes from the constructor or from setPicurl, and a null list counts as empty. getView
 * recycles cells through a ViewHolder stored as the view tag, shows a placeholder, then loads the
 * entry's LUrl through ImageLoader.loadProfile.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.content.ImageContent;

class PicsAdapter extends BaseAdapter {

   /**
    * Stored by reference, not copied; setPicurl only swaps the reference and the adapter sends no
    * change notice itself.
    */
   List<ImageContent> picurl;
  private Context context;

  public PicsAdapter(Context context) {
    this.context = context;
  }

  public PicsAdapter(Context context, List<ImageContent> picurl){
    this.context = context;
    this.picurl=picurl;
  }

  public void setPicurl(final List<ImageContent> picurl) {
    this.picurl = picurl;
  }
  @Override
  public int getCount() {
    return picurl == null ? 0 : picurl.size();
  }

  @Override
  public ImageContent getItem(int position) {
    // Returns null for a null list; a position past the end throws from List.get.
    return picurl == null ? null : picurl.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder viewHolder;

    if (convertView == null) {
      convertView = View.inflate(context, R.layout.view_info_imgitem, null);
      viewHolder = new ViewHolder();
      viewHolder.iv_add_img = (ImageView) convertView.findViewById(R.id.iv_add_img);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();

    }
    // The size check skips binding for a position the current list no longer covers, leaving the
    // recycled cell as it was.
    if(picurl != null && picurl.size() > position) {

      String img_path=picurl.get(position).getLUrl();
      // Tagging the ImageView with its path under R.id.tag_data lets a recycled cell carry the URL
      // it was last bound to.
      viewHolder.iv_add_img.setTag(R.id.tag_data,img_path);
      // The placeholder is set first so that a recycled cell does not show its previous image
      // while the new one loads.
      viewHolder.iv_add_img.setImageResource(R.drawable.signin_local_gallry);
      ImageLoader.loadProfile(img_path,viewHolder.iv_add_img);

    }

    return convertView;

  }

  class ViewHolder {
    ImageView iv_add_img;
  }

}
