/*
 * Shows forwarded content, choosing a presentation from BaseContent.getType(). Text and media
 * types reuse the title, description and image grid inflated from layout_share_content_view,
 * switching visibility and giving the grid a one-item adapter from InfoHolder. Info, web-page and
 * vCard types instead clear all children and add a single bound view. Because those branches drop
 * the inflated views, restoreBaseViews inflates them again before text or media is shown.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.view.ExpandedGridView;

import ucux.app.R;
import ucux.app.info.InfoHolder;
import ucux.core.widget.contentview.WebPageContentView;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.WebPageContent;

/**
 * 用于显示 消息批阅或评论 转发的内容
 */
public class ShareContentView extends LinearListView {

    Context mContext;
    ExpandedGridView imgGridView;
    InfoHolder.InfoImageAdapter gridAdapter;
    /**
     * These references are reassigned by initViews; after removeAllViews they point at detached
     * views until the layout is inflated again.
     */
    TextView titleText,descText;

    public ShareContentView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public ShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_share_content_view, this);

        titleText = (TextView) findViewById(R.id.tv_title_content);
        descText = (TextView) findViewById(R.id.tv_desc_content);
        imgGridView = (ExpandedGridView) findViewById(R.id.igv_image);

        setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    /**
     * mContent must be non-null. Each listed code is cast to the class its branch expects, so a
     * content whose class does not match throws ClassCastException. Codes 7, 8 and 12 go through
     * WebPageContent.toWebPageContent, and any exception there falls back to plain text. Every
     * unlisted code is shown as text.
     */
    public void setContent(BaseContent mContent) {
        switch (mContent.getType()) {
            case 2:
                showImageView((ImageContent) mContent);
                break;
            case 5:
                showVideoView((VideoContent) mContent);
                break;
            case 9:
                showFileView((FileContent) mContent);
                break;
            case 101:
                showInfoForwordView((InfoContent)mContent);
                break;
            case 11:
                showVcardContentView((VCardContent) mContent);
                break;
            case 7:
            case 8:
            case 12:
                try {
                    WebPageContent wpc = WebPageContent.toWebPageContent(mContent);
                    showWebpageContentView(wpc);
                } catch (Exception ex) {
                    showTextView(mContent);
                }
                break;
            default:
                showTextView(mContent);
        }
    }

    private void showTextView(BaseContent mContent) {
        restoreBaseViews();
        imgGridView.setVisibility(GONE);
        descText.setVisibility(GONE);

        titleText.setVisibility(VISIBLE);
        // In the text layout the content's description goes into the title view, and the
        // description view stays hidden.
        titleText.setText(mContent.getDesc());
    }

    private void restoreBaseViews() {
        // A missing grid means an info, web-page or vCard branch cleared the children.
        if (findViewById(R.id.igv_image) == null) {
            // Clearing first drops the single bound view before the standard layout is inflated
            // back in.
            removeAllViews();
            initViews();
        }
    }

    private void showGridOnly() {
        restoreBaseViews();
        titleText.setVisibility(GONE);
        descText.setVisibility(GONE);
        imgGridView.setVisibility(VISIBLE);
    }

    /**
     * The image, video and file views show the grid, hide the text views and set the grid adapter.
     */
    private void showImageView(ImageContent mContent) {
        showGridOnly();
        // The grid adapters take lists, so the single content is wrapped in a one-element list.
        List<ImageContent> imgs = new ArrayList<>(1);
        imgs.add(mContent);

        // Only the image adapter is kept in a field; the video and file adapters stay local.
        gridAdapter = new InfoHolder.InfoImageAdapter(mContext, imgs);
        imgGridView.setAdapter(gridAdapter);
    }

    private void showVideoView(VideoContent mContent) {
        showGridOnly();
        List<VideoContent> mData = new ArrayList<>(1);
        mData.add(mContent);

        InfoHolder.VideoFileAdapter adapter = new InfoHolder.VideoFileAdapter(mContext, mData);
        imgGridView.setAdapter(adapter);
    }

    private void showFileView(FileContent mContent) {
        showGridOnly();
        List<FileContent> mData = new ArrayList<>(1);
        mData.add(mContent);

        InfoHolder.InfoFileAdapter adapter = new InfoHolder.InfoFileAdapter(mContext, mData);
        imgGridView.setAdapter(adapter);
    }

    private void showInfoForwordView(InfoContent infoContent) {
        // removeAllViews also detaches the inflated title, description and grid; a later text or
        // media content inflates them again.
        removeAllViews();

        InfoHolder.InfoPBContentHolder holder = new InfoHolder.InfoPBContentHolder(LayoutInflater.from(mContext));
        holder.bindValue(infoContent);

        addView(holder.mView);
    }

    private void showWebpageContentView(WebPageContent webContent) {
        // Clearing the children replaces whatever was shown before with this single view.
        removeAllViews();

        WebPageContentView imageTextContentView = WebPageContentView.newCommonStyleAndBackgroundInstance(mContext);
        imageTextContentView.bindValue(webContent);
        addView(imageTextContentView);
    }

    private void showVcardContentView(VCardContent vcard) {
        removeAllViews();

        WebPageContentView imageTextContentView = WebPageContentView.newCommonStyleAndBackgroundInstance(mContext);
        // A vCard is bound into the same common-style WebPageContentView that web pages use.
        imageTextContentView.bindValue(vcard);
        addView(imageTextContentView);
    }

}
