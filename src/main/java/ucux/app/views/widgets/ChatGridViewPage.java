/*
 * Builds a paged grid of chat attachment actions. Built-in entries chosen by conversation kind
 * come first, followed by caller-supplied ExtPlugin entries, split into pages of eight with one
 * GridView each and a row of dots marking the selected page. initViewPageContent fills mDatas,
 * builds the pages, then stores the callback. Taps on built-in entries (non-zero resId) go through
 * onClick to that callback with the conversation code; other entries open their action in the
 * in-app browser when the app version is new enough. The field curIndex is shared by the dot
 * listener and the tap handler, which use it to turn a grid position into an index in mDatas.
 */
package ucux.app.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.util.Util_apkKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.PushBiz;
import ucux.app.hxchat.UxChatPresenter;
import ucux.app.utils.PBIntentUtl;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.ExtPlugin;
import ucux.enums.ChatCommentState;

public class ChatGridViewPage extends LinearLayout {
    private LinearLayout mLlDot;
    private ViewPager mPager;
    /**
     * Conversation code (1, 2 or 3) set by initViewPager and passed with every callback; it starts
     * at 1, so a state other than the three handled ones keeps the previous code.
     */
    private int mTyep = 1;
    /**
     * Number of grid pages, derived from mDatas in init and read again by setOvalLayout to create
     * one dot per page.
     */
    private int pageCount;
    /**
     * Built-ins followed by external plugins; this same list instance is handed to every
     * GridViewAdapter, which reads from it directly.
     */
    private List<ExtPlugin> mDatas = new ArrayList<ExtPlugin>();
    /**
     * Items per grid page; the adapters and the tap handler both use it to convert between page
     * positions and list indexes.
     */
    private int pageSize = 8;
    /**
     * Index of the page currently shown, updated in onPageSelected; the tap handler treats it as
     * the page of the tapped item.
     */
    private int curIndex = 0;
    /**
     * Kept from the constructor because the layout is only built later, when init runs from
     * initViewPageContent.
     */
    private Context context;
    /**
     * Substituted into external plugin actions before they are opened.
     */
    private String targetUID;

    public String getTargetUID() {
        return targetUID;
    }

    public void setTargetUID(String targetUID) {
        this.targetUID = targetUID;
    }

    /**
     * Used for the too-old-version dialog and for rewriting plugin action strings with targetUID.
     */
    private UxChatPresenter presenter = new UxChatPresenter(null);

    /**
     * Only stores the context; nothing is inflated until initViewPageContent is called.
     */
    public ChatGridViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Inflates the container, then makes ceil(size / 8) grid pages from mDatas, so it must run
     * after the list is filled. Example: a CHAT list of 7 built-ins plus 3 plugins gives 10 items
     * and 2 pages, the first with 8 items and the second with 2.
     */
    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_chat_content, this);
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);
        LayoutInflater fromLI = LayoutInflater.from(context);
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        List<View> viewPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            // Not attached here, because the pager adapter adds each grid to the pager when its
            // page is instantiated.
            GridView gridview = (GridView) fromLI.inflate(R.layout.chat_gridview, mPager, false);
            gridview.setAdapter(new GridViewAdapter(context, mDatas, i, pageSize));
            viewPagerList.add(gridview);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    try {
                        // Turns the position inside the visible grid into a list index: position 1
                        // on page 1 becomes 1 + 1 * 8 = 9.
                        int positionTemp = position + curIndex * pageSize;
                        // A non-zero drawable id marks a built-in entry, which is dispatched by
                        // that id; entries with id 0 are handled as web plugins below.
                        if (mDatas.get(positionTemp).getResId() != 0) {
                            onClick(mDatas.get(positionTemp).getResId());
                        } else {
                            // Version names are compared part by part as numbers, so "10.0" sorts
                            // above "9.0"; below the plugin's minimum a dialog is shown instead.
                            if (PushBiz.compareVersion(Util_apkKt.getVersionName(UXApp.instance()), mDatas.get(positionTemp).getMinAppVer()) < 0) {
                                presenter.showDialog(context);
                            } else {
                                // Fills the target user id into the plugin's action before opening
                                // it; the cast requires the view's context to be an Activity.
                                String action = presenter.replaceActionString(mDatas.get(positionTemp).getAction(), targetUID);
                                PBIntentUtl.runInnerBrowser(((Activity) context), action, 0x1e);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure during a tap, such as an index out of range, is printed and
                        // the tap is ignored.
                        e.printStackTrace();
                    }
                }
            });
        }
        // The pager adapter receives the prebuilt grids; setOvalLayout then adds one dot per page
        // and starts tracking page changes.
        mPager.setAdapter(new ViewPagerAdapter(viewPagerList));
        setOvalLayout(fromLI);
    }

    /*
     * 适配grideview的
     */
    private class GridViewAdapter extends BaseAdapter {
        private List<ExtPlugin> mDatas;
        private LayoutInflater inflater;
        /**
         * Fixed page number for this adapter, set at construction; it is distinct from the outer
         * curIndex, which follows the selected page.
         */
        private int curIndex;
        private int pageSize;

        public GridViewAdapter(Context context, List<ExtPlugin> datas,
                               int curIndex, int pageSize) {
            super();
            inflater = LayoutInflater.from(context);
            this.mDatas = datas;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
        }

        /**
         * Returns a full page while items remain beyond this page, otherwise whatever is left.
         * With 10 items, page 0 returns 8 (since 10 > 8) and page 1 returns 10 - 8 = 2; with
         * exactly 8 items, page 0 returns 8 - 0 = 8.
         */
        @Override
        public int getCount() {
            // 判断返回数量
            return mDatas.size() > (curIndex + 1) * pageSize ? pageSize
                    : (mDatas.size() - curIndex * pageSize);
        }

        /**
         * Positions and ids are mapped back to the full list by adding this page's offset,
         * curIndex * pageSize.
         */
        @Override
        public Object getItem(int position) {
            return mDatas.get(position + curIndex * pageSize);
        }

        @Override
        public long getItemId(int position) {
            return position + curIndex * pageSize;
        }

        /**
         * Reuses the recycled cell through its ViewHolder, then shows the entry's name and either
         * its bundled drawable (non-zero resId) or an icon loaded by ImageLoader from the entry's
         * icon value.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.chat_item_gridview, parent, false);
                holder.tv = (TextView) convertView.findViewById(R.id.textView);
                holder.iv = (ImageView) convertView.findViewById(ucux.live.R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int positionTemp = position + curIndex * pageSize;
            holder.tv.setText(mDatas.get(positionTemp).getName());
            if (mDatas.get(positionTemp).getResId() != 0) {
                holder.iv.setImageResource(mDatas.get(positionTemp).getResId());
            } else {
                ImageLoader.loadProfile(mDatas.get(positionTemp).getIcon(), holder.iv);
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView iv;
            public TextView tv;
        }
    }

    /**
     * 填充kongjian
     *
     * @param inflater
     */
    public void setOvalLayout(LayoutInflater inflater) {
        // One dot per page, with the first marked selected, so at least one page is expected;
        // initDatas guarantees this by always adding two or more built-ins for codes 1 to 3.
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.chat_dot, null));
        }
        // 默认选中第一张图片
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);
        // Keeps the dots and curIndex in step with the pager.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // The old dot is located through curIndex before curIndex is overwritten, so the reset
            // must come first.
            @Override
            public void onPageSelected(int position) {
                // 设置之前的背景
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                // 设置当前位置的背景
                mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }
        });
    }

    /**
     * 填充grideview
     */
    public void initViewPageContent(ChatCommentState type, List<ExtPlugin> mDatas, ICommentCallBack l) {
        // Builds the pages first and stores the callback afterwards; the callback is only read
        // when a built-in entry is tapped.
        initViewPager(type, mDatas);
        setListener(l);
    }

    /**
     * 初始化控制器
     *
     * @param type
     */
    private void initViewPager(final ChatCommentState type, List<ExtPlugin> mDatas) {
        // Any exception, including a null type reaching the switch, is printed and the rest of the
        // setup is skipped.
        try {
            // 1单聊，2,群聊，3公众号
            switch (type) {
                case CHAT:
                    mTyep = 1;
                    break;
                case GROUP:
                    mTyep = 2;
                    break;
                case MPCHAT:
                    mTyep = 3;
                    break;
            }
            // Clearing first keeps repeated calls from stacking built-ins; built-ins are always
            // added before the caller's plugins, so they take the first grid slots.
            this.mDatas.clear();
            initDatas(mTyep);
            if (mDatas != null && mDatas.size() > 0)
                this.mDatas.addAll(mDatas);
            init(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 按会话类型初始化内置插件数据
     */
    private void initDatas(int type) {
        // Code 1 gets all seven built-ins, code 2 the first five (no voice or video call), code 3
        // only take-photo and picture; any other code adds nothing.
        ExtPlugin picturetakeExtPlugin = new ExtPlugin();
        picturetakeExtPlugin.setResId(R.drawable.chat_takepic_selector);
        picturetakeExtPlugin.setName("拍照");

        ExtPlugin pictureExtPlugin = new ExtPlugin();
        pictureExtPlugin.setResId(R.drawable.chat_image_selector);
        pictureExtPlugin.setName("图片");

        ExtPlugin fileExtPlugin = new ExtPlugin();
        fileExtPlugin.setResId(R.drawable.chat_file_selector);
        fileExtPlugin.setName("文件");

        ExtPlugin videoExtPlugin = new ExtPlugin();
        videoExtPlugin.setResId(R.drawable.chat_video_selector);
        videoExtPlugin.setName("视频");

        ExtPlugin vcardExtPlugin = new ExtPlugin();
        vcardExtPlugin.setResId(R.drawable.msg_businesscard);
        vcardExtPlugin.setName("名片");

        ExtPlugin voiecallExtPlugin = new ExtPlugin();
        voiecallExtPlugin.setResId(R.drawable.chat_voice_call_selector);
        voiecallExtPlugin.setName("语音电话");

        ExtPlugin videocallExtPlugin = new ExtPlugin();
        videocallExtPlugin.setResId(R.drawable.chat_video_call_selector);
        videocallExtPlugin.setName("视频电话");
        switch (type) {
            case 1:
                this.mDatas.add(picturetakeExtPlugin);
                this.mDatas.add(pictureExtPlugin);
                this.mDatas.add(fileExtPlugin);
                this.mDatas.add(videoExtPlugin);
                this.mDatas.add(vcardExtPlugin);
                this.mDatas.add(voiecallExtPlugin);
                this.mDatas.add(videocallExtPlugin);
                break;
            case 2:
                this.mDatas.add(picturetakeExtPlugin);
                this.mDatas.add(pictureExtPlugin);
                this.mDatas.add(fileExtPlugin);
                this.mDatas.add(videoExtPlugin);
                this.mDatas.add(vcardExtPlugin);
                break;
            case 3:
                this.mDatas.add(picturetakeExtPlugin);
                this.mDatas.add(pictureExtPlugin);
                break;
        }
    }

    /**
     * 按内置插件的图标资源分发对应的动作回调
     */
    private void onClick(int resourceId) {
        // Built-in entries are identified by their drawable id, so an icon changed in initDatas
        // must be changed here too. Ids without a branch do nothing, and the callback must already
        // be set through initViewPageContent.
        if (resourceId == R.drawable.chat_video_call_selector) {
            mChatComment.onSuccess(ChatCommentState.VIDOECALL, mTyep);
        } else if (resourceId == R.drawable.chat_voice_call_selector) {
            mChatComment.onSuccess(ChatCommentState.VOICECALL, mTyep);
        } else if (resourceId == R.drawable.chat_takepic_selector) {
            mChatComment.onSuccess(ChatCommentState.TAKEPHOTO, mTyep);
        } else if (resourceId == R.drawable.chat_image_selector) {
            mChatComment.onSuccess(ChatCommentState.PIC, mTyep);
        } else if (resourceId == R.drawable.msg_vote) {
            mChatComment.onSuccess(ChatCommentState.VOTE, mTyep);
        } else if (resourceId == R.drawable.chat_file_selector) {
            mChatComment.onSuccess(ChatCommentState.FILE, mTyep);
        } else if (resourceId == R.drawable.chat_video_selector) {
            mChatComment.onSuccess(ChatCommentState.VIDOE, mTyep);
        } else if (resourceId == R.drawable.msg_questionnaire) {
            mChatComment.onSuccess(ChatCommentState.QUESTIONNAIRE, mTyep);
        } else if (resourceId == R.drawable.msg_businesscard) {
            mChatComment.onSuccess(ChatCommentState.VCARD, mTyep);
        }
    }

    /**
     * viewpage加载
     */
    private class ViewPagerAdapter extends PagerAdapter {
        /**
         * Pages are the prebuilt grids, attached on instantiate and detached on destroy; each view
         * is its own page key, which isViewFromObject checks by identity.
         */
        private List<View> mViewList;

        public ViewPagerAdapter(List<View> viewList) {
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {
            if (mViewList == null) {
                return 0;
            }
            return mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object object) {
            return arg0 == object;
        }
    }

    /**
     * 回调执行
     */
    private ICommentCallBack mChatComment;

    /**
     * 设置动作回调
     *
     * @param l
     */
    private void setListener(ICommentCallBack l) {
        this.mChatComment = l;
    }

    /**
     * Receives the chosen built-in action and the conversation code 1, 2 or 3 taken from mTyep.
     */
    public interface ICommentCallBack {
        /**
         * 成功后回调
         *
         * @param commentType
         */
        public void onSuccess(ChatCommentState commentType, int type);
    }
}
