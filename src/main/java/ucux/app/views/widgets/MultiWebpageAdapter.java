/*
 * Supplies rows for a list of web pages, each showing a thumbnail and the page title with emoji.
 * setPicurl stores the data list by reference, and getView reads it each time a row is built. The
 * last row gets a separate background selector and no divider line.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.content.WebPageContent;
import ucux.frame.emojiutil.EmojiUtil;

class MultiWebpageAdapter extends BaseAdapter {
    private Context context;

    public void setPicurl(List<WebPageContent> webPageContent) {
        this.mWPageCont = webPageContent;
    }

    List<WebPageContent> mWPageCont;

    public MultiWebpageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // No list means zero rows.
        return mWPageCont == null ? 0 : mWPageCont.size();
    }

    @Override
    public Object getItem(int position) {
        return mWPageCont == null ? null : mWPageCont.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their child views cached in a ViewHolder on the tag, so a
        // recycled row skips the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_multiwebpage_item, null);
            holder = new ViewHolder();
            holder.iv_content_pic = (ImageView) convertView.findViewById(R.id.iv_content_pic);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ll_content_bg = (LinearLayout) convertView.findViewById(R.id.ll_content_bg);
            holder.v_line = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The size check keeps get from running past the end of the list.
        if (mWPageCont != null && mWPageCont.size() > position) {
            WebPageContent wcont = mWPageCont.get(position);
            ImageLoader.load(wcont.getThumbImg(),
                    holder.iv_content_pic, R.drawable.signin_local_gallry);
            String content = wcont.getTitle();
            // A blank or null title leaves the row's text as it was.
            if (content != null
                    && !TextUtils.isEmpty(content.trim())) {
                Spannable emoji = EmojiUtil.instances().transferEmoji(context,
                        content);
                holder.tv_content.setText(emoji, TextView.BufferType.SPANNABLE);
            }
        }
        // Only the final row takes the other background and hides its divider line. With three
        // pages that is position 2, while rows 0 and 1 keep the plain background and a visible
        // line.
        if (mWPageCont.size() - 1 == position) {
            holder.ll_content_bg
                    .setBackgroundResource(R.drawable.selector_white_gray_button_radio);
            holder.v_line.setVisibility(View.GONE);
        } else {
            holder.ll_content_bg
                    .setBackgroundResource(R.drawable.selector_white_gray_bg);
            holder.v_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
