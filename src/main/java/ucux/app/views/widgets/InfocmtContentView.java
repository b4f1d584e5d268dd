/*
 * Shows a comment item's description with emoji and its pictures in a three-column grid, opening
 * the image viewer at the tapped picture. setContent feeds the description and picture list to
 * picSize. picSize sizes the grid container by rows and installs the adapter and the click
 * handler.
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
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.frame.emojiutil.EmojiUtil;

public class InfocmtContentView extends LinearLayout {

    private GridView gv_pics;

    private LinearLayout ll_content;
    // 图片Adapter。
    private PicsAdapter mPicsAdapter;
    // 图片GridView的高度
    private int mGirdLayoutHeith;
    private TextView tv_title;
    private LinearLayout view_thumb_content;
    private Context mContext;
    private ImageView iv_userhead;

    /**
     * Inflates the comment layout and binds the grid, its container and the title.
     */
    public InfocmtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_infocmt_content, this);
        gv_pics = (GridView) findViewById(R.id.gv_pics);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Stores the context only; no layout is inflated and no child view is looked up.
     */
    public InfocmtContentView(Context context) {
        super(context);
        mContext = context;
    }

    public void setContent(InfoCmtContent content) {
        // Null content leaves the view as it is.
        if (content == null) {
            return;
        }
        picSize(content.getDesc(),content.getImageList());
    }

    /**
     * The size is in scaled pixels, as TextView.setTextSize(float) takes it.
     */
    public void TitleSize(int size) {
        tv_title.setTextSize(size);
    }
    public void picSize(String desc,final List<ImageContent> picurl){
        if(desc!=null&&!TextUtils.isEmpty(desc)){
            Spannable emoji = EmojiUtil.instances().transferEmoji(mContext, desc);
            tv_title.setText(emoji, TextView.BufferType.SPANNABLE);
        }
        // No list, or an empty one, hides the picture container.
        int picSize = picurl == null ? 0 : picurl.size();
        if (picSize == 0) {
            ll_content.setVisibility(GONE);
        } else {
            ll_content.setVisibility(VISIBLE);
        }

        if (mPicsAdapter == null) {
            mPicsAdapter = new PicsAdapter(getContext());
        }

        mPicsAdapter.setPicurl(picurl);

        LayoutParams lp = (LayoutParams) ll_content.getLayoutParams();

        gv_pics.setNumColumns(3);

        // Captured once from the container's declared height and used as the height of one row of
        // pictures.
        if (mGirdLayoutHeith == 0) {
            mGirdLayoutHeith = lp.height;
        }

        // Rows are counted three pictures at a time and capped at three. So 2 pictures keep one
        // row's height, 4 to 6 get double, and 7 or more get triple.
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
        // The adapter already holds the new list, set just before the height was worked out.
        gv_pics.setAdapter(mPicsAdapter);
        gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // picurl here is the list from the call that set this listener.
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
        actions.add("保存图片到本地");
        se.setActions(actions);
        // Items mirror picurl one to one, so the tapped position selects the same picture in the
        // viewer; each item has a placeholder, a thumbnail and a large image address.
        List<ScanItem> scanItems = new ArrayList<ScanItem>(picurl.size());
        for (ImageContent p : picurl) {
            scanItems.add(new ScanItem(R.drawable.ph_square_img, p
                    .getThumbImg(), p.getLUrl(), 0));
        }
        se.setItems(scanItems);
        return se;
    }
}
