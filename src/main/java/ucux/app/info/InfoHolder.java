/*
 * Binds the content part of information-post list items, and supplies the adapters and helpers
 * that show their images, files and videos. InfoPBContentHolder takes a BaseContent and hides
 * itself unless it is an IInfoPBContent. Otherwise it fills text, an image block, a forwarded
 * web-page card and an attachment list in turn. The image block is an InfoImageHolder kept as the
 * first child of its container and found again through the view tag, so it is built once and
 * rebound on later binds. InfoImageAdapter, InfoFileAdapter and VideoFileAdapter are plain
 * BaseAdapters sized from the screen width, each holding a list that is never null.
 */
package ucux.app.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.TextFormater;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ucux.app.R;
import ucux.app.dns.base.topic.BaseContentVH;
import ucux.app.hxchat.ImageCache;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.FileContentView;
import ucux.app.views.widgets.VideoContentView;
import ucux.app.views.widgets.VoiceContentView;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.core.widget.contentview.GridImageContentView;
import ucux.core.widget.contentview.WebPageContentView;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.VoiceContent;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.view.UxLinkFixedTextView;
import ucux.impl.IInfoPBContent;

/**
 * 单元列表Holder  和一些适配器
 */
public class InfoHolder {
    /*InfoPBContentHolder*/
    public static class InfoPBContentHolder extends BaseContentVH {
        public static final String TAG = "InfoPBContentHolder";
        LayoutInflater mInflater;
        public View mView;
        public UxLinkFixedTextView contentText;

        /**
         * Containers for the three optional blocks; on each bind, each is either shown and filled
         * or set GONE, depending on whether the data has that part.
         */
        private RelativeLayout contentContainer;
        private RelativeLayout forwordContainer;
        private LinearLayout attachContainer;

        /**
         * Wraps an already inflated item view; it must contain the content_text id and the three
         * container ids that bindViews looks up, or those fields are left null.
         */
        public InfoPBContentHolder(LayoutInflater mInflater, View mView) {
            super(mView);
            this.mView = mView;
            this.mInflater = mInflater;
            bindViews(mView);
        }

        /**
         * Inflates the common content layout with no parent view and uses it as the item view.
         */
        public InfoPBContentHolder(LayoutInflater inflater) {
            super(inflater.inflate(R.layout.holder_info_commom_content, null));
            mInflater = inflater;
            mView = itemView;
            bindViews(mView);
        }

        private void bindViews(View view) {
            contentText = (UxLinkFixedTextView) view.findViewById(R.id.content_text);
            forwordContainer = (RelativeLayout) view.findViewById(R.id.container_forword);
            attachContainer = (LinearLayout) view.findViewById(R.id.container_attach);
            contentContainer = (RelativeLayout) view.findViewById(R.id.container_content);
        }

        @Override
        public void bindContent(@NotNull BaseContent content) {
            // Any other content type hides the whole item view instead of binding it, so nothing
            // left over from a previous bind stays visible.
            if (content instanceof IInfoPBContent) {
                mView.setVisibility(View.VISIBLE);
                bindValue((IInfoPBContent) content);
            } else {
                mView.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the four parts in a fixed order, and each part sets its own visibility, so a bind
         * replaces everything a recycled holder showed before.
         */
        public void bindValue(IInfoPBContent data) {
            contentText.setText(EmojiUtil.instances().transferEmoji(contentText.getContext(), data.getContent()));
            bindImageValue(data);
            bindForwordValue(data);
            bindAttachValue(data);
        }

        private void bindImageValue(IInfoPBContent data) {
            // Only a non-empty image list shows the image block; null and empty both hide it.
            if (data.getImageList() != null && data.getImageList().size() > 0) {
                contentContainer.setVisibility(View.VISIBLE);
                InfoImageHolder holder;
                // Reuse relies on InfoImageHolder storing itself as its root view's tag in
                // initGridView; the first child is taken to be that root view.
                if (contentContainer.getChildCount() > 0) {
                    holder = (InfoImageHolder) contentContainer.getChildAt(0).getTag();
                } else {
                    // true turns on single-image mode, so a post with one image shows one sized
                    // picture instead of a grid.
                    holder = new InfoImageHolder(mInflater, true);
                    contentContainer.addView(holder.mView);
                }
                holder.bindValue(data.getImageList());
            } else {
                contentContainer.setVisibility(View.GONE);
            }
        }

        private void bindForwordValue(IInfoPBContent data) {
            // A forwarded item is shown as a WebPageContentView that is the container's only
            // child; an existing one is reset and reused, otherwise a new one is created.
            if (data.getForwordTContent() != null) {
                forwordContainer.setVisibility(View.VISIBLE);
                WebPageContentView v = null;
                if (forwordContainer.getChildCount() > 0) {
                    try {
                        View childView = forwordContainer.getChildAt(0);
                        // A first child of another type leaves v null, and the check below then
                        // clears the container and creates a fresh view.
                        if (childView instanceof WebPageContentView) {
                            v = (WebPageContentView) childView;
                            v.resetData();
                        }
                    } catch (Exception e) {
                        // If reading or resetting the old child throws, the container is emptied
                        // and rebuilt so that binding can still go ahead.
                        forwordContainer.removeAllViews();
                        v = WebPageContentView.newCommonStyleAndBackgroundInstance(forwordContainer.getContext());
                        forwordContainer.addView(v);
                    }
                } else {
                    v = WebPageContentView.newCommonStyleAndBackgroundInstance(forwordContainer.getContext());
                    forwordContainer.addView(v);
                }
                if (v == null) {
                    forwordContainer.removeAllViews();
                    v = WebPageContentView.newCommonStyleAndBackgroundInstance(forwordContainer.getContext());
                    forwordContainer.addView(v);
                }
                // Binding errors are logged and swallowed, leaving the card visible in its reset
                // or freshly created state.
                try {
                    v.bindValue(data.getForwordTContent());
                } catch (Exception e) {
                    Log.d("dd", String.valueOf(e.getMessage()), e);
                }
            } else {
                // With nothing forwarded, the old card is reset and removed, so the next forwarded
                // item starts from a newly created view.
                forwordContainer.setVisibility(View.GONE);
                if (forwordContainer.getChildCount() > 0) {
                    try {
                        View childView = forwordContainer.getChildAt(0);
                        if (childView != null && childView instanceof WebPageContentView) {
                            ((WebPageContentView) childView).resetData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    forwordContainer.removeAllViews();
                }
            }
        }

        private void bindAttachValue(IInfoPBContent data) {
            List<BaseContent> list = data.getAttachContent();
            // Attachments are not recycled: every bind clears the container and creates new views,
            // so the work grows with the number of attachments.
            attachContainer.removeAllViews();
            if (list != null && list.size() != 0) {
                attachContainer.setVisibility(View.VISIBLE);
                // Only file, video and voice items get a view; any other BaseContent subtype is
                // skipped, so the container can be visible yet empty.
                for (BaseContent item : list) {
                    if (item instanceof FileContent) {
                        FileContentView att = new FileContentView(attachContainer.getContext());
                        // Only file attachments get the gray background.
                        att.applyDefaultGrayBackgroundColor();
                        att.bindValue((FileContent) item);
                        attachContainer.addView(att);
                    } else if (item instanceof VideoContent) {
                        VideoContentView att = new VideoContentView(attachContainer.getContext());
                        att.bindValue((VideoContent) item);
                        attachContainer.addView(att);
                    } else if (item instanceof VoiceContent) {
                        VoiceContentView voice = new VoiceContentView(attachContainer.getContext());
                        voice.bindValue((VoiceContent) item);
                        attachContainer.addView(voice);
                    }
                }
            } else {
                attachContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter for a grid of square thumbnails; every cell shares one layout params object of
     * itemWidth by itemWidth.
     */
    public static class InfoImageAdapter extends BaseAdapter {
        private Context mContext;
        private List<ImageContent> mDatas;
        AbsListView.LayoutParams lp;

        public InfoImageAdapter(Context context) {
            this(context, null);
        }

        /**
         * The default cell size is two ninths of the screen width; a 1080 px wide screen gives 240
         * px cells, the same as InfoImageHolder's grid.
         */
        public InfoImageAdapter(Context context, List<ImageContent> datas) {
            this(context, datas, context.getResources().getDisplayMetrics().widthPixels * 2 / 9);
        }

        public InfoImageAdapter(Context context, List<ImageContent> datas, int itemWidth) {
            mContext = context;
            // A null list becomes an empty one, so getCount and getView never see null.
            mDatas = datas == null ? new ArrayList<ImageContent>() : datas;
            lp = new AbsListView.LayoutParams(itemWidth, itemWidth);
        }

        public List<ImageContent> getDatas() {
            return mDatas;
        }

        /**
         * Keeps the caller's list reference rather than copying it, then asks the attached view to
         * refresh.
         */
        public void setDatas(List<ImageContent> datas) {
            mDatas = datas == null ? new ArrayList<ImageContent>() : datas;
            notifyDataSetChanged();
        }

        public void clear() {
            mDatas = new ArrayList<ImageContent>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is taken to be an ImageView built here, since this adapter returns no
            // other kind of view.
            View view = convertView;
            if (view == null) {
                view = new ImageView(mContext);
                view.setLayoutParams(lp);
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageView imgItem = (ImageView) view;
            ImageContent data = mDatas.get(position);
            String thumb = data.getThumbImg();
            // Falls back to the schema path when there is no thumbnail; the square placeholder
            // drawable is passed in both cases.
            if (TextUtils.isEmpty(thumb)) {
                ImageLoader.load(data.getSchemaPath(), imgItem, R.drawable.ph_square_img);
            } else {
                ImageLoader.load(thumb, imgItem, R.drawable.ph_square_img);
            }
            return view;
        }
    }

    /**
     * Shows a post's images as a three-column grid, or, when single-image support is on and there
     * is exactly one image, as one ImageView sized to that image's aspect ratio; tapping the
     * single image starts the image scan screen.
     */
    public static class InfoImageHolder implements View.OnClickListener {
        public View mView;
        private GridImageContentView imgGrid;
        protected InfoImageAdapter adapter;
        ImageView ivSingle;
        int itemWidth = 0;
        boolean isSupportSingleImage;
        /**
         * Size bounds for the single image, filled by initGridView from the display; scale is the
         * screen's width-to-height ratio and decides whether an image is fitted by width or by
         * height.
         */
        int ivMaxWidth, ivMaxHeight;
        int ivMinWidth, ivMinHeight;
        float scale = 1F;

        /**
         * initGridView must run after ivSingle is found, because it sets ivSingle's maximum size
         * and tags the root view with this holder.
         */
        public InfoImageHolder(LayoutInflater inflater, boolean isSupportSingleImage) {
            mView = inflater.inflate(R.layout.holder_info_image, null);
            imgGrid = (GridImageContentView) mView.findViewById(R.id.img_content_grid);
            ivSingle = (ImageView) mView.findViewById(R.id.iv_single);
            ivSingle.setOnClickListener(this);
            this.isSupportSingleImage = isSupportSingleImage;
            initGridView();
        }

        private void initGridView() {
            // On a 1080 x 1920 screen this gives ivMaxWidth 432, ivMaxHeight 768, ivMinWidth 216,
            // ivMinHeight 384 and scale 0.5625; the floors of 180 and 100 px matter only on small
            // screens.
            DisplayMetrics metrics = mView.getResources().getDisplayMetrics();
            ivMaxWidth = (int) Math.max(metrics.widthPixels * 2F / 5F, 180F);
            ivMaxHeight = (int) Math.max(metrics.heightPixels * 2F / 5F, 180F);
            ivMinWidth = (int) Math.max(metrics.widthPixels * 1F / 5F, 100F);
            ivMinHeight = (int) Math.max(metrics.heightPixels * 1F / 5F, 100F);
            scale = metrics.widthPixels * 1F / metrics.heightPixels;

            // itemWidth is two ninths of the width (240 on a 1080 px screen), and the single image
            // is capped at twice that on each side.
            this.itemWidth = metrics.widthPixels * 2 / 9;
            int hors = mView.getResources().getDimensionPixelSize(R.dimen.spacing_small);
            int wid = itemWidth;
            ivSingle.setMaxHeight(itemWidth * 2);
            ivSingle.setMaxWidth(itemWidth * 2);


            RelativeLayout.LayoutParams lp;
            // The grid is exactly three cells plus two gaps wide, e.g. 3 x 240 + 2 x
            // spacing_small, with its height taken from its content.
            lp = new RelativeLayout.LayoutParams(wid * 3 + hors * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgGrid.setLayoutParams(lp);
            imgGrid.applyCommonStyle(3, hors);
            // This tag lets InfoPBContentHolder get the holder back from the view it added to its
            // container.
            mView.setTag(this);
        }

        public void bindValue(List<ImageContent> imageContents) {
            if (isSupportSingleImage) {
                // Any count other than one, including an empty list, goes to the grid.
                if (imageContents.size() == 1) {
                    imgGrid.setVisibility(View.GONE);
                    ivSingle.setVisibility(View.VISIBLE);
                    // The image is stored on the view so that onClick can read it back.
                    ivSingle.setTag(R.id.tag_data, imageContents.get(0));
                    // A width or height of zero or less is raised to 1, so the ratio below never
                    // divides by zero.
                    int wid = Math.max(imageContents.get(0).getWidth(), 1);
                    int height = Math.max(imageContents.get(0).getHeight(), 1);
                    float curScale = wid * 1F / height;
                    // Images wider than the screen ratio are fitted by width, the others by
                    // height, and only an out-of-range side is changed, keeping the aspect ratio.
                    // On a 1080 x 1920 screen, 2000 x 1000 (ratio 2.0) becomes 432 x 216, 100 x 50
                    // becomes 216 x 108, and 600 x 1200 (ratio 0.5) becomes 384 x 768.
                    if (curScale > scale) {
                        if (wid > ivMaxWidth) {
                            height = (int) (ivMaxWidth / curScale);
                            wid = ivMaxWidth;
                        } else if (wid < ivMinWidth) {
                            height = (int) (ivMinWidth / curScale);
                            wid = ivMinWidth;
                        }
                    } else {
                        if (height > ivMaxHeight) {
                            wid = (int) (ivMaxHeight * curScale);
                            height = ivMaxHeight;
                        } else if (height < ivMinHeight) {
                            wid = (int) (ivMinHeight * curScale);
                            height = ivMinHeight;
                        }
                    }


                    // The layout params already exist because ivSingle sits inside the inflated
                    // layout; they are changed in place and set again so the new size is applied.
                    ViewGroup.LayoutParams lp = ivSingle.getLayoutParams();
                    lp.width = wid;
                    lp.height = height;
                    ivSingle.setLayoutParams(lp);

                    // Only the thumbnail is loaded here; the large URL is used when the image is
                    // opened.
                    ImageLoader.load(imageContents.get(0).getThumbImg(), ivSingle, R.drawable.ph_square_img);
                } else {
                    ivSingle.setVisibility(View.GONE);
                    imgGrid.setVisibility(View.VISIBLE);
                    imgGrid.bindValue(imageContents);
                }
            } else {
                // Without single-image support, the grid's visibility is not changed here.
                imgGrid.bindValue(imageContents);
            }
        }

        public void clear() {
        }

        @Override
        public void onClick(View v) {
            // Builds a one-item scan entity with the thumbnail and large URL, deleting turned off
            // and a single save-image action; any failure, including a missing tag, is shown as an
            // error message.
            try {
                ScanEntity scanEntity = new ScanEntity();
                scanEntity.setFirstPosition(1);
                scanEntity.setCanDel(false);
                List<String> activuonsLs = new ArrayList<String>();
                // The action label means "save image to local storage".
                activuonsLs.add("保存图片到本地");
                scanEntity.setActions(activuonsLs);
                List<ScanItem> items = new ArrayList<ScanItem>(1);
                ImageContent img = (ImageContent) v.getTag(R.id.tag_data);
                items.add(new ScanItem(
                        R.drawable.ph_square_img,
                        img.getThumbImg(),
                        img.getLUrl(),
                        0
                ));
                scanEntity.setItems(items);
                PBIntentUtl.runImageScan(v.getContext(), scanEntity);
            } catch (Exception e) {
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }
    }

    /**
     * 单元的文件适配器
     */
    public static class InfoFileAdapter extends BaseAdapter {
        private Context mContext;
        private List<FileContent> mDatas;
        private LayoutInflater mInflater;
        AbsListView.LayoutParams lp;

        public InfoFileAdapter(Context context, List<FileContent> datas) {
            mContext = context;
            mDatas = datas == null ? new ArrayList<FileContent>() : datas;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int wid;
            int hig;
            // Each row is four base cells wide and one cell high, e.g. 960 x 240 on a 1080 px
            // screen.
            wid = context.getResources().getDisplayMetrics().widthPixels * 2 / 9;
            hig = wid;
            wid = wid * 4;
            lp = new AbsListView.LayoutParams(wid, hig);
        }

        public List<FileContent> getDatas() {
            return mDatas;
        }

        public void setDatas(List<FileContent> datas) {
            mDatas = datas == null ? new ArrayList<FileContent>() : datas;
            notifyDataSetChanged();
        }

        public void clear() {
            mDatas = new ArrayList<FileContent>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                // Inflated with no parent view, so the shared lp is set on the row here.
                convertView = mInflater.inflate(R.layout.holder_file_content, null);
                convertView.setLayoutParams(lp);
                holder = new GroupViewHolder();
                holder.holer_file_iv = (ImageView) convertView
                        .findViewById(R.id.holer_file_iv);
                holder.holer_file_title = (TextView) convertView
                        .findViewById(R.id.holer_file_title);
                holder.holer_file_descripe = (TextView) convertView
                        .findViewById(R.id.holer_file_descripe);
                // The view holder is kept in the tag, so recycled rows skip the findViewById
                // calls.
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            FileContent data = mDatas.get(position);
            data.getThumbImg();
            // Every file row shows the same generic file icon.
            holder.holer_file_iv.setImageResource(R.drawable.chat_item_file);
            holder.holer_file_title.setText(data.getTitle());

            // A non-empty local path marks the file as downloaded; the label is the formatted size
            // followed by "downloaded" or "not downloaded".
            if (!TextUtils.isEmpty(data.LocalFileUrl)) {
                holder.holer_file_descripe.setText(TextFormater.getDataSize(data.FileSize) + " 已下载");
            } else {
                holder.holer_file_descripe.setText(TextFormater.getDataSize(data.FileSize) + " 未下载");
            }
            return convertView;
        }

        class GroupViewHolder {
            ImageView holer_file_iv;
            TextView holer_file_title;
            TextView holer_file_descripe;
        }
    }

    /**
     * 单元的视频适配器
     */
    public static class VideoFileAdapter extends BaseAdapter {
        private Context mContext;
        private List<VideoContent> mDatas;
        private LayoutInflater mInflater;
        AbsListView.LayoutParams lp;

        public VideoFileAdapter(Context context, List<VideoContent> datas) {
            mContext = context;
            mDatas = datas == null ? new ArrayList<VideoContent>() : datas;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int wid;
            // Cells are square and twice the base cell size, e.g. 480 x 480 on a 1080 px screen.
            wid = context.getResources().getDisplayMetrics().widthPixels * 2 / 9;
            wid = wid * 2;
            lp = new AbsListView.LayoutParams(wid, wid);
        }

        public List<VideoContent> getDatas() {
            return mDatas;
        }

        public void setDatas(List<VideoContent> datas) {
            mDatas = datas == null ? new ArrayList<VideoContent>() : datas;
            notifyDataSetChanged();
        }

        public void clear() {
            mDatas = new ArrayList<VideoContent>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.holder_video_content, null);
                convertView.setLayoutParams(lp);
                holder = new GroupViewHolder();
                holder.holer_video_iv = (ImageView) convertView
                        .findViewById(R.id.holer_video_iv);
                holder.holer_video_descripe = (TextView) convertView
                        .findViewById(R.id.holer_video_descripe);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            VideoContent data = mDatas.get(position);
            String thumb = data.getThumbImg();
            // The thumbnail source is chosen in order: a bitmap from ImageCache for a local
            // thumbnail path, then the remote thumbnail, else the square placeholder.
            if (!TextUtils.isEmpty(data.getLocalThumbUrl())) {
                Bitmap b = ImageCache.getInstance().get(data.getLocalThumbUrl());
                holder.holer_video_iv.setImageBitmap(b);
            } else if (!TextUtils.isEmpty(thumb)) {
                ImageLoader.load(data.getThumbImg(), holder.holer_video_iv, R.drawable.skin_ph_home_company);
            } else {
                holder.holer_video_iv.setImageResource(R.drawable.ph_square_img);
            }

            // The downloaded state follows the local data path, and the label formats getLength as
            // a data size.
            if (!TextUtils.isEmpty(data.getLocalDataUrl())) {
                holder.holer_video_descripe.setText(TextFormater.getDataSize(data.getLength()) + " 已下载");
            } else {
                holder.holer_video_descripe.setText(TextFormater.getDataSize(data.getLength()) + " 未下载");
            }
            return convertView;
        }

        class GroupViewHolder {
            ImageView holer_video_iv;
            TextView holer_video_descripe;
        }
    }
}
