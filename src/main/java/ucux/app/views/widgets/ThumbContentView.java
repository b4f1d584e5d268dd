/*
 * A card that shows a thumbnail, title and description for one content item, with an optional
 * delete icon. bindValue fills the views, or hides the card when given null. A click on the root
 * view opens the item according to its content type: web-page kinds open in the in-app browser,
 * and the other handled kinds go through the URI resolver. A click on the delete icon passes this
 * view and the item to the registered listener.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.PBIntentUtl;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.annotation.ContentType;
import ucux.entity.content.BaseContent;
import ucux.entity.content.CardContent;
import ucux.entity.content.ChartContent;
import ucux.entity.content.SysMsgContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.WebPageContent;

/**
 * 缩略信息弹框
 */
public class ThumbContentView extends CardView implements View.OnClickListener {

    public ThumbContentView(Context context) {
        super(context);
        initial();
    }

    public ThumbContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public ThumbContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial() {
        // Inflated without attaching, so the later addView is what places it in the card.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.view_thumb_content, this, false);
        thumbImg = (ImageView) mContentView.findViewById(R.id.thumb_img);
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) thumbImg.getLayoutParams();
        // Makes the thumbnail a square 20% of the screen width; a 1080-pixel screen gives 216 by
        // 216.
        imgLp.width = (int) (thumbImg.getResources().getDisplayMetrics().widthPixels * 0.2);
        imgLp.height = imgLp.width;
        thumbImg.setLayoutParams(imgLp);
        ivDel = (ImageView) mContentView.findViewById(R.id.iv_del);
        ivDel.setOnClickListener(this);
        thumbTitle = (TextView) mContentView.findViewById(R.id.thumb_title);
        thumbDes = (TextView) mContentView.findViewById(R.id.thumb_desc);
        // Root clicks are acted on only when the root's id is thumb_root, which is the id onClick
        // matches.
        mContentView.setOnClickListener(this);
        addView(mContentView);
    }

    /**
     * 缩略图片
     */
    ImageView thumbImg;

    /**
     * 删除图标
     */
    ImageView ivDel;

    /**
     * 内容标题
     */
    TextView thumbTitle;

    /**
     * 缩略内容
     */
    TextView thumbDes;

    /**
     * 内容
     */
    BaseContent mData;

    /**
     * 内容布局
     */
    View mContentView;

    /**
     * 更新内容
     */
    public void bindValue(BaseContent content) {
        mData = content;
        // Null hides the card. The non-null branch never sets visibility back, so a card hidden
        // this way stays GONE after later binding.
        if (mData == null) {
            setVisibility(GONE);
        } else {
            // The square placeholder shows until the thumbnail loads.
            ImageLoader.load(content.getThumbImg(),thumbImg,R.drawable.ph_square_img);
            thumbTitle.setText(content.getTitle());
            thumbDes.setText(content.getDesc());
        }
    }


    OnThumbContentDeleteClickListener deleteClickListener;

    public void setOnThumbContentDeleteClickListener(OnThumbContentDeleteClickListener listener) {
        // Registering a listener also reveals the delete icon; before that, the icon keeps the
        // visibility set in the layout.
        deleteClickListener = listener;
        ivDel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.thumb_root) {
                // Types not listed here do nothing. The casts assume the object's class matches
                // its type, and a mismatch or null data throws an exception that is only logged.
                switch (mData.getType()) {
                    case ContentType.WEB_PAGE:
                    case ContentType.SINGLE_WEB_PAGE:
                    case ContentType.MULTI_WEB_PAGE:
                        // All three web-page kinds are converted to one web-page form for the
                        // in-app browser.
                        WebPageContent wpc = WebPageContent.toWebPageContent(mData);
                        PBIntentUtl.runInnerBrowser(v.getContext(), wpc);
                        break;
                    case ContentType.VCARD:
                        VCardContent vCardContent=(VCardContent)mData;
                        UriResolver.INSTANCE.resolver(v.getContext(), vCardContent.getUrl());
                        break;
                    case ContentType.CARD_CONTENT:
                        CardContent cardContent=(CardContent)mData;
                        UriResolver.INSTANCE.resolver(v.getContext(), cardContent.Url);
                        break;
                    case ContentType.CHART_CONTENT:
                        ChartContent chartContent=(ChartContent)mData;
                        UriResolver.INSTANCE.resolver(v.getContext(), chartContent.getAction());
                        break;
                    case ContentType.SYSMSG_CONTENT:
                        SysMsgContent sysMsgContent=(SysMsgContent)mData;
                        UriResolver.INSTANCE.resolver(v.getContext(), sysMsgContent.getUrl());
                        break;
                }
            } else if (v.getId() == R.id.iv_del) {
                // Without a listener, delete clicks are ignored.
                if (deleteClickListener != null)
                    deleteClickListener.onThumbContentDeleteClick(this, mData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the card itself along with its data, so the caller can remove or hide that specific
     * view.
     */
    public interface OnThumbContentDeleteClickListener {
        void onThumbContentDeleteClick(ThumbContentView view, BaseContent data);
    }
}
