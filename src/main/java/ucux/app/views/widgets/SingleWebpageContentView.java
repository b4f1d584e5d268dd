/*
 * Shows one article-style item with a title and a description in which emoji are turned into
 * spans, a creation-time label and a thumbnail. The constructor inflates the layout into this view
 * and sizes the image once from the screen width. setContent then fills the fields from a
 * BaseContent cast to SingleWebPageContent and a creation time in milliseconds.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;

import java.util.Date;

import ucux.app.R;
import ucux.app.utils.DateUtils;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.content.BaseContent;
import ucux.entity.content.SingleWebPageContent;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.lib.config.UiConfig;

/**
 * 单张图文内容
 */
public class SingleWebpageContentView extends LinearLayout {

    // 单图文block
    private SingleWebPageContent mSigWebPage;
    /**
     * After setContent this holds the same object as mSigWebPage.
     */
    private BaseContent mBase = null;

    private Context mContext;

    private TextView tv_title;
    private TextView timestamp;
    private TextView tv_time;
    private TextView tv_text_content;
    private ImageView iv_pic_content;

    public SingleWebpageContentView(Context context) {
        this(context, null);
    }

    public SingleWebpageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_singlewebpage_content, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        timestamp = (TextView) findViewById(R.id.timestamp);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_text_content = (TextView) findViewById(R.id.tv_text_content);
        iv_pic_content = (ImageView) findViewById(R.id.iv_pic_content);

        // 图片宽度为屏宽减去40dp，高宽比16:9
        int offsetspace = Util_dimenKt.dip(context, 40);
        ViewGroup.LayoutParams pic_content_lp = iv_pic_content.getLayoutParams();
        // For example, a 1080px-wide screen at density 3 gives 40dp = 120px, so the width is 960
        // and the height is 960 / 16 * 9 = 540. These values are read once from the display
        // metrics at construction.
        pic_content_lp.width = context.getResources().getDisplayMetrics().widthPixels - offsetspace;
        pic_content_lp.height = (int) (pic_content_lp.width / (16f) * 9);
        iv_pic_content.setLayoutParams(pic_content_lp);
    }

    /**
     * 手动设定图文内容
     *
     * @param content
     * @param createon 内容创建时间（毫秒）
     */
    public void setContent(BaseContent content, long createon) {
        // Null content is ignored, and the view keeps whatever it showed before.
        if (content == null) {
            return;
        }
        mBase = content;
        // Any other BaseContent subtype makes this cast throw ClassCastException.
        mSigWebPage = (SingleWebPageContent) mBase;
        Date date = new Date(createon);
        String s = DateUtils.getTimestampString(date);
        // When no timestamp string is produced, the previous time text stays.
        if (s != null) {
            tv_time.setText(s);
        }
        ImageLoader.load(mSigWebPage.getThumbImg(),iv_pic_content,
                UiConfig.imagePlaceHolder);
        String title = mSigWebPage.getTitle();
        // An empty title or description leaves the previous text in place rather than clearing it.
        if (title != null && !TextUtils.isEmpty(title)) {
            Spannable spanable = EmojiUtil.instances().transferEmoji(mContext, title);
            tv_title.setText(spanable, TextView.BufferType.SPANNABLE);
        }
        String desc = mSigWebPage.getDesc();
        if (desc != null && !TextUtils.isEmpty(desc)) {
            Spannable spanable = EmojiUtil.instances().transferEmoji(mContext, desc);
            tv_text_content.setText(spanable, TextView.BufferType.SPANNABLE);
        }
    }
}
