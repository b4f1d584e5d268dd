/*
 * Renders an info item: its description with emoji as the title, a three-column picture grid whose
 * container grows by rows, and an optional preview of forwarded content with title, cleaned-up
 * text and thumbnail. setContent drives everything and calls picSize for the pictures. Tapping a
 * picture builds a ScanEntity from the list captured at bind time and opens the image viewer at
 * that index.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.utils.PBIntentUtl;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.lib.config.UiConfig;

public class InfoContentView extends LinearLayout {

    private GridView gv_pics;

    private LinearLayout ll_content;
    // 图片Adapter。
    private PicsAdapter mPicsAdapter;
    // 图片GridView的高度
    private int mGirdLayoutHeith;
    private TextView tv_title;
    private LinearLayout view_thumb_content;
    private TextView tv_fw_title;
    private TextView tv_fw_content;
    private ImageView iv_fw_pic;
    private Context mContext;

    /**
     * Inflates and binds the views; the one-argument constructor comes here too.
     */
    public InfoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_info_content, this);
        gv_pics = (GridView) findViewById(R.id.gv_pics);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        view_thumb_content = (LinearLayout) findViewById(R.id.view_thumb_content);
        tv_fw_content = (TextView) findViewById(R.id.tv_fw_content);
        iv_fw_pic = (ImageView) findViewById(R.id.iv_fw_pic);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_fw_title = (TextView) findViewById(R.id.tv_fw_title);
    }

    public InfoContentView(Context context) {
        this(context, null);
    }

    public void setContent(InfoContent content) {
        // Null content leaves every child view as it was.
        if (content == null) {
            return;
        }
        picSize(content.getDesc(),content.getImageList());
        BaseContent forword = content.getForwordTContent();
        if (forword == null) {
            view_thumb_content.setVisibility(GONE);
        } else {
            view_thumb_content.setVisibility(VISIBLE);
            // 标题
            Spannable fw_title = EmojiUtil.instances().transferEmoji(mContext, forword.getTitle() == null ? "" : forword.getTitle());
            tv_fw_title.setText(fw_title, TextView.BufferType.SPANNABLE);
            // 内容
            String fw_content = forword.getDesc() == null ? "" : forword.getDesc().replaceAll("[\\t\\n\\r]",
                    "").replaceAll("【", "[").replaceAll("】", "]").replaceAll(
                    "！", "!");
            // The forwarded text was flattened just above. Tabs and line breaks are removed, and
            // full-width 【, 】 and ！ become [, ] and !, so 【通知】\n明天！ turns into [通知]明天! before
            // emoji conversion.
            Spannable fw_emoji = EmojiUtil.instances().transferEmoji(
                    mContext, fw_content == null ? "" : fw_content);
            this.tv_fw_content.setText(fw_emoji , TextView.BufferType.SPANNABLE);

            ImageLoader.load(forword.getThumbImg(),iv_fw_pic,
                    UiConfig.imagePlaceHolder);
        }
    }

    /**
     * The size is in scaled pixels, the unit TextView.setTextSize(float) uses.
     */
    public void TitleSize(int size) {
        tv_title.setTextSize(size);
    }
    public void picSize(String desc,final List<ImageContent> picurl){
        // A null or empty description leaves the title's current text unchanged.
        if(desc!=null&&!TextUtils.isEmpty(desc)){
            Spannable emoji = EmojiUtil.instances().transferEmoji(mContext, desc);
            tv_title.setText(emoji, TextView.BufferType.SPANNABLE);
        }
        // A null list counts as no pictures, which hides the whole picture container.
        int picSize = picurl == null ? 0 : picurl.size();
        if (picSize == 0) {
            ll_content.setVisibility(GONE);
        } else {
            ll_content.setVisibility(VISIBLE);
        }

        // The adapter is created once and reused; each call only swaps its picture list.
        if (mPicsAdapter == null) {
            mPicsAdapter = new PicsAdapter(getContext());
        }

        mPicsAdapter.setPicurl(picurl);

        LayoutParams lp = (LayoutParams) ll_content.getLayoutParams();

        gv_pics.setNumColumns(3);

        // The base height is read from the layout only while it is zero. So the first non-zero
        // declared height stays the one-row height, even after this method enlarges the params.
        if (mGirdLayoutHeith == 0) {
            mGirdLayoutHeith = lp.height;
        }

        // Heights go by rows of three. Up to 3 pictures use one base height, 4 to 6 use two, and
        // anything above 6 uses three, so 5 pictures get twice the base and 12 still get three
        // times.
        if (picSize <= 3) {
            lp.height = mGirdLayoutHeith;
            ll_content.setLayoutParams(lp);
        }
        if (picSize > 3 && picSize <= 6) {
            lp.height = mGirdLayoutHeith * 2;
            ll_content.setLayoutParams(lp);
        } else if (picSize > 6) {
            lp.height = mGirdLayoutHeith * 3;
            ll_content.setLayoutParams(lp);
        }
        gv_pics.setAdapter(mPicsAdapter);
        // The listener closes over this call's list, so taps always index into the pictures bound
        // last.
        gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ToPic(position, picurl);
            }
        });
    }


    private void ToPic(int position, List<ImageContent> picurl) {
        ScanEntity scanEntity = lookPicPre(position, picurl);
        PBIntentUtl.runImageScan(mContext, scanEntity);
    }

    /**
     * 设置照片预览实体信息
     */
    private ScanEntity lookPicPre(int position, List<ImageContent> picurl) {
        ScanEntity se = new ScanEntity();
        se.setFirstPosition(position);
        // 这里说白了就是控制大图预览里是否可以删除图片
        se.setCanDel(false);
        List<String> actions = new ArrayList<String>();
        // The viewer offers a single action, saving the image locally.
        actions.add("保存图片到本地");
        se.setActions(actions);
        // Each picture becomes one ScanItem with a placeholder, its thumbnail and its large image
        // URL. They are kept in list order, so the tapped position lines up with the viewer's
        // first item.
        List<ScanItem> scanItems = new ArrayList<ScanItem>(picurl.size());
        for (ImageContent p : picurl) {
            scanItems.add(new ScanItem(R.drawable.ph_square_img, p
                    .getThumbImg(), p.getLUrl(), 0));
        }
        se.setItems(scanItems);
        return se;
    }
}
