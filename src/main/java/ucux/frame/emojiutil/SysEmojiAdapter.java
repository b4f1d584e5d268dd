/*
 * Grid adapter that shows one emoji page as image cells of a fixed size. Cells with a value get
 * their drawable through EmojiUtil.getEmojiResId. The last position is treated as the delete cell,
 * whose value already holds a drawable id.
 */
package ucux.frame.emojiutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

@SuppressWarnings("all")
public class SysEmojiAdapter extends BaseAdapter {

    private Context context;
    private List<Emoji> emojis;
    private int width,height,padding;


    /**
     * w and h are the cell size in pixels, applied to each ImageView the adapter creates.
     */
    public SysEmojiAdapter(Context context, List<Emoji> emojis,int w ,int h) {
        this.context = context;
        this.emojis = emojis;
        width = w;
        height = h;
        padding = width / 3;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused as an ImageView, and only its image is replaced.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            imageView = (ImageView) convertView;
        }

        Emoji item = emojis.get(position);
        // The last position must be the delete Emoji added by EmojiUtil.getPageItems, because its
        // value is parsed as an integer resource id.
        if (position == emojis.size() - 1) { // delete emoji bin
            imageView.setImageResource(Integer.parseInt(item.getValue()));
        } else if (!TextUtils.isEmpty(item.getValue())) {
            imageView.setImageResource(EmojiUtil.instances().getEmojiResId(item.getValue()));
        }
        return imageView;
    }


}
