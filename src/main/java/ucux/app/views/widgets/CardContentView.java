package ucux.app.views.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;

import ucux.app.managers.uri.UriResolver;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.content.CardContent;
import ucux.lib.config.UiConfig;

/**
 * Chat card for a safety/health check message: the thumb image and title on top, then the
 * check type (in the card's type color), the name and class, the check time and the description
 * (in the card's desc color). Tapping the card opens its Url. Children are built in code.
 */
public class CardContentView extends LinearLayout {

    private ImageView mIvThumb;
    private TextView mTvTitle;
    private TextView mTvCheckType;
    private TextView mTvName;
    private TextView mTvCheckTime;
    private TextView mTvDesc;

    private CardContent mContent;

    public CardContentView(Context context) {
        super(context);
        initial();
    }

    public CardContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public CardContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial() {
        Context ctx = getContext();
        setOrientation(VERTICAL);
        int pad = Util_dimenKt.dip(ctx, 10);
        setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(ctx);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int thumb = Util_dimenKt.dip(ctx, 40);
        mIvThumb = new ImageView(ctx);
        mIvThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(mIvThumb, new LayoutParams(thumb, thumb));
        mTvTitle = new TextView(ctx);
        mTvTitle.setTextSize(16);
        LayoutParams titleLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        titleLp.leftMargin = pad;
        header.addView(mTvTitle, titleLp);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTvCheckType = addLine(ctx, 15);
        mTvName = addLine(ctx, 14);
        mTvCheckTime = addLine(ctx, 14);
        mTvDesc = addLine(ctx, 14);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContent != null && !TextUtils.isEmpty(mContent.Url)) {
                    UriResolver.INSTANCE.resolver(getContext(), mContent.Url);
                }
            }
        });
    }

    private TextView addLine(Context ctx, float textSize) {
        TextView tv = new TextView(ctx);
        tv.setTextSize(textSize);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = Util_dimenKt.dip(ctx, 6);
        addView(tv, lp);
        return tv;
    }

    /**
     * A null content hides the view.
     */
    public void bindValue(CardContent content) {
        mContent = content;
        if (content == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (TextUtils.isEmpty(content.getThumbImg())) {
            mIvThumb.setVisibility(GONE);
        } else {
            mIvThumb.setVisibility(VISIBLE);
            ImageLoader.load(mIvThumb, UiConfig.imagePlaceHolder, content.getThumbImg());
        }
        setText(mTvTitle, content.getTitle());

        setText(mTvCheckType, content.CheckType);
        mTvCheckType.setTextColor(getResources().getColor(content.getTypeTextColor()));

        String name = content.Name;
        if (!TextUtils.isEmpty(content.ClassName)) {
            name = TextUtils.isEmpty(name) ? content.ClassName : name + "  " + content.ClassName;
        }
        setText(mTvName, name);
        setText(mTvCheckTime, content.CheckTime);

        setText(mTvDesc, content.getDesc());
        mTvDesc.setTextColor(getResources().getColor(content.getDescTextColor()));
    }

    private static void setText(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(GONE);
        } else {
            tv.setVisibility(VISIBLE);
            tv.setText(text);
        }
    }
}
