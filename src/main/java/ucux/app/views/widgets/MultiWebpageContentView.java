/*
 * Shows a multi-webpage message as three parts: a lead thumbnail boxed at screen width minus a
 * margin and a 16:9 height, an optional emoji-rendered description, and a linear list of further
 * pages fed by a MultiWebpageAdapter. The constructor inflates the layout and caches the child
 * views, and setContent then binds the data and wires the listeners. A tap opens the lead page or
 * the tapped list entry in the inner browser. A long press goes to the IoMultiWebpageCon callback:
 * isFirst true with index 0 for the lead, or false with the row position for a list entry.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;

import ucux.app.R;
import ucux.app.utils.PBIntentUtl;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.content.MultiWebPageContent;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.lib.config.UiConfig;

public class MultiWebpageContentView extends LinearLayout {

    private RelativeLayout rl_first_content;

    private LinearLayout ll_content;

    private ImageView iv_pic;

    private TextView timestamp;

    private TextView tv_content;

    private LinearListView llv_show;

    /**
     * Created lazily by the first setContent and reused afterwards, so later binds only swap its
     * list.
     */
    private MultiWebpageAdapter mMultWPAdapter;


    private Context mContext;

    /**
     * setContent assigns this before its null check, so even a null content replaces the callback;
     * setOnclick can replace it too.
     */
    private IoMultiWebpageCon mOnclick;


    /**
     * Inflates through the AttributeSet constructor, so setContent finds its views.
     */
    public MultiWebpageContentView(Context context) {
        this(context, null);
    }

    public MultiWebpageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children directly, which is
        // what lets the findViewById calls below resolve them.
        inflater.inflate(R.layout.view_multiwebpage_content, this);

        rl_first_content = (RelativeLayout)findViewById(R.id.rl_first_content);
        iv_pic = (ImageView)findViewById(R.id.iv_pic);

        // Example: if dip 20 yields 60 pixels on a 1080-pixel-wide screen, the width is 1020 and
        // the height is 1020 / 16 * 9 = 573.75, truncated to 573.
        int left = Util_dimenKt.dip(context, 20);
        ViewGroup.LayoutParams params = rl_first_content.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels - left;
        params.height = (int) (params.width / 16f * 9f);
        rl_first_content.setLayoutParams(params);//宽度为屏幕宽度减去边距，高度按照16比9比例

        ll_content = (LinearLayout)findViewById(R.id.ll_content);

        timestamp = (TextView)findViewById(R.id.timestamp);

        tv_content = (TextView)findViewById(R.id.tv_content);

        llv_show = (LinearListView)findViewById(R.id.llv_show);

        mContext = context;

    }


    /**
     * A null content returns right after the callback is stored, so the image, text, list and
     * listeners from the previous bind stay as they were.
     */
    public void setContent(MultiWebPageContent multiWebPageContent,IoMultiWebpageCon IoMultiWebpageCon){

        mOnclick=IoMultiWebpageCon;

        if(multiWebPageContent == null){
            return;
        }
        // The listeners below capture this content, so each tap or long press acts on the content
        // of the most recent successful bind.
        final MultiWebPageContent lMulWebPage= multiWebPageContent;
        ImageLoader.load(multiWebPageContent.getThumbImg(),iv_pic, UiConfig.imagePlaceHolder);
        rl_first_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ToWebPageContent turns the whole multi-page content into one page for the
                // browser, which the lead tap opens.
                PBIntentUtl.runInnerBrowser(mContext,lMulWebPage.ToWebPageContent());
            }
        });

        rl_first_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The callback is read from the field at press time rather than captured, so a
                // later setOnclick takes effect without rebinding.
                mOnclick.onSuccess(true,true,0);
                return true;
            }
        });

        // Blank or whitespace-only descriptions hide the text but keep its space (INVISIBLE, not
        // GONE). A non-blank description sets it visible again.
        if(multiWebPageContent.getDesc()!=null&& !TextUtils.isEmpty(multiWebPageContent.getDesc().trim()) ){
            Spannable desc = EmojiUtil.instances().transferEmoji(mContext, multiWebPageContent.getDesc());
            tv_content.setText(desc, TextView.BufferType.SPANNABLE);
            tv_content.setVisibility(VISIBLE);
        }else{
            tv_content.setVisibility(INVISIBLE);
        }


        if(mMultWPAdapter==null){
            mMultWPAdapter=new MultiWebpageAdapter(mContext);
        }

        // An empty or null MsgList leaves the adapter's previous list in place, so the list view
        // is hidden then.
        if(multiWebPageContent.MsgList!=null&&multiWebPageContent.MsgList.size()>0){
            mMultWPAdapter.setPicurl(multiWebPageContent.MsgList);
            llv_show.setVisibility(VISIBLE);
        }else{
            llv_show.setVisibility(GONE);
        }

        // The adapter is attached on every bind, even when the list is hidden.
        llv_show.setAdapter(mMultWPAdapter);

        llv_show.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Position indexes the captured content's MsgList, the same list handed to the
                // adapter above.
                PBIntentUtl.runInnerBrowser(mContext,lMulWebPage.MsgList.get(position));
            }
        });

        llv_show.setOnLongItemClickListener(new LinearListView.OnItemLongClickListener() {

            @Override
            public void OnItemLongClick(LinearListView parent, View view, int position, long id) {
                mOnclick.onSuccess(true,false,position);
            }
        });

    }



    public IoMultiWebpageCon getOnclick() {
        return mOnclick;
    }

    public void setOnclick(IoMultiWebpageCon onclick) {
        mOnclick = onclick;
    }

    /**
     * Every call in this class passes isSessionMsg as true; isFirst separates the lead from list
     * rows, and selectIndex is 0 for the lead.
     */
    public interface IoMultiWebpageCon {
        void onSuccess(boolean isSessionMsg,boolean isFirst,int selectIndex);
    }

}
