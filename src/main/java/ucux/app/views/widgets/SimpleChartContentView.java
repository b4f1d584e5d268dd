/*
 * Renders a chart-style block: a row of up to three title labels, a circular rate badge with its
 * value and description, and a one-row grid of rate items beneath it. The layout is inflated once
 * at construction and its child views are kept in fields. bindValue stores the content and then
 * runs populateTitle and populateRate, and populateRate fills the item grid through a single
 * adapter that is reused across binds. Every colour arrives as a string and is parsed field by
 * field. An action string is passed to UriResolver when its title or the circle is tapped.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;

import java.util.List;

import ms.view.CircleImageView;

import ucux.app.R;
import ucux.app.managers.uri.UriResolver;
import ucux.entity.content.ChartContent;
import ucux.entity.content.ChartContent.ChartContentBase;
import ucux.entity.content.ChartContent.ChartContentRate;

public class SimpleChartContentView extends FrameLayout {

    private TextView mTvTitleLeft;
    private TextView mTvTitleRight;
    private TextView mTvTitleMiddle;

    private RecyclerView mLayoutItems;
    private ItemAdapter mItemAdapter;

    private View mLayoutRate;
    private CircleImageView mIvCircle;
    private TextView mTvRate;
    private TextView mTvRateDesc;

    /**
     * Content from the latest bindValue call; the populate methods read it directly, so they run
     * only after a non-null bind.
     */
    private ChartContent mChartContent;
    private View mContentView;

    public SimpleChartContentView(Context context) {
        super(context);
        initial();
    }

    public SimpleChartContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public SimpleChartContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial() {
        // Inflated with attachToRoot false and added below, so the layout root gets params
        // generated for this FrameLayout and then becomes its child.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.view_chart_content_simple, this, false);
        mLayoutRate = mContentView.findViewById(R.id.layout_rate);
        mTvTitleLeft = (TextView) mContentView.findViewById(R.id.tv_title_left);
        mTvTitleRight = (TextView) mContentView.findViewById(R.id.tv_title_right);
        mTvTitleMiddle = (TextView) mContentView.findViewById(R.id.tv_title_mid);
        mLayoutItems = (RecyclerView) mContentView.findViewById(R.id.layout_items);

        mIvCircle = (CircleImageView) mContentView.findViewById(R.id.iv_circle);
        mTvRate = (TextView) mContentView.findViewById(R.id.tv_rate);
        mTvRateDesc = (TextView) mContentView.findViewById(R.id.tv_rate_desc);
        addView(mContentView);
    }

    /**
     * Null content hides the whole view with GONE and leaves the children as an earlier bind set
     * them; otherwise the view is shown and titles, rate and items are rebuilt.
     */
    public void bindValue(ChartContent content) {
        this.mChartContent = content;
        if (mChartContent == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        populateChartContent();
    }

    private void populateChartContent() {
        populateTitle();
        populateRate();
    }

    /**
     * Slots are chosen by list size: one title uses the left slot, two use left and right, three
     * use left, middle and right. Unused slots become INVISIBLE rather than GONE, so the row keeps
     * its spacing. A list of more than three titles matches no branch, so all three slots keep
     * their state from the previous bind.
     */
    private void populateTitle() {
        List<ChartContentBase> titles = mChartContent.getTitles();
        if (Util_collectionKt.isNullOrEmpty(titles)) {
            mTvTitleLeft.setVisibility(INVISIBLE);
            mTvTitleMiddle.setVisibility(INVISIBLE);
            mTvTitleRight.setVisibility(INVISIBLE);
        } else if (titles.size() == 1) {
            setTitleAction(mTvTitleLeft, titles.get(0));
            mTvTitleMiddle.setVisibility(INVISIBLE);
            mTvTitleRight.setVisibility(INVISIBLE);
        } else if (titles.size() == 2) {
            setTitleAction(mTvTitleLeft, titles.get(0));
            setTitleAction(mTvTitleRight, titles.get(1));
            mTvTitleMiddle.setVisibility(INVISIBLE);
        } else if (titles.size() == 3) {
            setTitleAction(mTvTitleLeft, titles.get(0));
            setTitleAction(mTvTitleMiddle, titles.get(1));
            setTitleAction(mTvTitleRight, titles.get(2));
        }
    }

    /**
     * A null title or empty text hides the slot. Without an action the listener is cleared and
     * clickable is reset as well, because setting a listener made the view clickable and clearing
     * the listener alone does not undo that. This matters when a view bound earlier to an
     * actionable title is rebound.
     */
    private void setTitleAction(TextView tv, final ChartContentBase title) {
        if (title == null || TextUtils.isEmpty(title.getTitle())) {
            tv.setVisibility(INVISIBLE);
            return;
        }
        tv.setVisibility(VISIBLE);
        tv.setText(title.getTitle());
        // The colour is applied only when it parses, so a missing or bad colour leaves the colour
        // from before.
        setTextColor(tv, title.getTitleColor());
        if (!TextUtils.isEmpty(title.getAction())) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriResolver.INSTANCE.resolver(getContext(), title.getAction());
                }
            });
        } else {
            tv.setOnClickListener(null);
            tv.setClickable(false);
        }
    }

    private void populateRate() {
        final ChartContentRate rate = mChartContent.getRate();
        // Items come only from the rate, so no rate hides both the badge and the item grid.
        if (rate == null) {
            mLayoutRate.setVisibility(GONE);
            mLayoutItems.setVisibility(GONE);
            return;
        }
        mLayoutRate.setVisibility(VISIBLE);
        mLayoutItems.setVisibility(VISIBLE);

        setCircleColor(rate);
        mTvRate.setText(rate.getRate());
        setTextColor(mTvRate, rate.getRateColor());

        mTvRateDesc.setText(rate.getDesc());
        setTextColor(mTvRateDesc, rate.getDescColor());

        // The listener is attached on every bind, and the action is checked at tap time, so a rate
        // without an action gives a circle that takes taps and does nothing. The listener captures
        // this bind's rate object.
        mIvCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(rate.getAction())) {
                    UriResolver.INSTANCE.resolver(getContext(), rate.getAction());
                }
            }
        });

        populateRateItems(rate.getItems());
    }

    /**
     * Both colours share one try block, so an unparseable border colour also skips the background
     * colour. An empty string leaves the previous border or drawable in place.
     */
    private void setCircleColor(final ChartContentRate rate) {
        try {
            if (!TextUtils.isEmpty(rate.getBorderColor())) {
                mIvCircle.setBorderColor(Color.parseColor(rate.getBorderColor()));
            }
            if (!TextUtils.isEmpty(rate.getBackColor())) {
                mIvCircle.setImageDrawable(new ColorDrawable(Color.parseColor(rate.getBackColor())));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void populateRateItems(List<ChartContentBase> items) {
        // A null or empty list hides the grid and leaves its layout manager and adapter as they were.
        if (items == null || items.isEmpty()) {
            mLayoutItems.setVisibility(GONE);
            return;
        }

        // The span count equals the item count, so all items sit in one row; four items give four
        // columns. A new layout manager is set on every non-empty bind.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), items.size());
        mLayoutItems.setLayoutManager(layoutManager);
        // The adapter is created on the first bind and later pointed at the new list;
        // notifyDataSetChanged then redraws every cell. The adapter keeps the caller's list
        // reference.
        if (mItemAdapter == null) {
            mItemAdapter = new ItemAdapter(items);
            mLayoutItems.setAdapter(mItemAdapter);
        } else {
            mItemAdapter.setList(items);
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses a colour string such as "#FF0000". Empty input does nothing, and a parse failure is
     * caught and logged, leaving the current text colour unchanged.
     */
    private void setTextColor(TextView tv, String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                tv.setTextColor(Color.parseColor(color));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

        private List<ChartContentBase> mList;

        public ItemAdapter(List<ChartContentBase> list) {
            this.mList = list;
        }

        public void setList(List<ChartContentBase> list) {
            this.mList = list;
        }

        @Override
        public ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the layout_* attributes on the item layout's root are dropped,
            // and the layout manager supplies default params.
            View view = View.inflate(getContext(), R.layout.view_chart_content_item, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemAdapter.ViewHolder holder, int position) {
            // mList is non-null here, since getItemCount returns 0 for a null list and no
            // positions are bound then.
            holder.bindValue(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mTvItemTop;
            private final TextView mTvItemBottom;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvItemTop = (TextView) itemView.findViewById(R.id.tv_item_top);
                mTvItemBottom = (TextView) itemView.findViewById(R.id.tv_item_bottom);
            }

            /**
             * The colour is set only for a parseable string, so a recycled cell can keep the
             * colour of its previous item when the new item has none.
             */
            public void bindValue(ChartContentBase item) {
                mTvItemTop.setText(item.getTitle());
                mTvItemBottom.setText(item.getDesc());
                setTextColor(mTvItemTop, item.getTitleColor());
                setTextColor(mTvItemBottom, item.getDescColor());
            }
        }
    }
}
