/*
 * Emoji keyboard panel: a vertical layout with a ViewPager of emoji grids above a row of page
 * indicator dots, sending taps to a target EditText. The constructor runs initViews, which sizes
 * the cells from the screen and calls setValues. setValues gets pages from EmojiUtil, builds one
 * GridView with a SysEmojiAdapter per page, and adds a blank page at each end of the pager.
 * onPageSelected bounces the pager back from those blank pages and keeps current pointing at the
 * visible grid's adapter. A tap inserts an emoji's text or deletes before the cursor, then renders
 * the EditText again through EmojiUtil; taps do nothing until setTargetEditText has been called.
 */
package ucux.frame.emojiutil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ucux.frame.R;

/**
 * Acts as its own grid click listener and page change listener, so both kinds of event share
 * current and oldPosition.
 */
public class EmojiView extends LinearLayout implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    ViewPager mViewPager;
    LinearLayout mIndicatorLayout;
    EditText mEditText;

    // layout desc values
    int pageSize = 20;
    /**
     * Seven columns hold twenty emojis plus a delete cell per page in exactly three rows of seven.
     */
    int columSize = 7;
    int columSpacing = 8;
    Context mContext;

    public EmojiView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initViews();
    }

    public void initViews(){
        this.setOrientation(LinearLayout.VERTICAL);
        mViewPager = new ViewPager(mContext);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Cells are one seventh of the screen width wide and one seventh of the shorter screen
        // side tall. The pager is 3.2 rows high, which leaves 0.2 of a row beyond the three grid
        // rows. On a 1080 by 1920 screen this gives 154 by 154 cells and a 492 pixel pager.
        itemWidth = screenWidth / columSize;
        itemHeight = Math.min(screenWidth,screenHeight) / columSize;
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(itemHeight * 3.2));
        this.addView(mViewPager,p);
        mIndicatorLayout = new LinearLayout(mContext);
        // The dot row spans the full screen width and centers its dots.
        p = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        this.addView(mIndicatorLayout, p);
        setValues();
    }

    public void setTargetEditText(EditText mEditText){
        this.mEditText = mEditText;
    }

    private void setValues() {
        // The order matters: pages must exist before the grids are built, and the dot count comes
        // from pageViews, so dot indices match pager positions, blank pages included.
        prepareEmojiDatas();
        initViewPager();
        initPoint(pageViews.size());
        // Position 1 is the first real page, and current 0 is its adapter index, because pager
        // position p shows adpters.get(p - 1).
        oldPosition = 1;
        current = 0;
        mViewPager.setCurrentItem(oldPosition);
    }

    List<Emoji> emojis;
    List<List<Emoji>> emojiPages;
    List<SysEmojiAdapter> adpters;
    List<View> pageViews;
    List<ImageView> points;
    int itemWidth = 0, itemHeight = 0;

    public void prepareEmojiDatas() {
        emojis = EmojiUtil.instances().getEmojis();
        // Pages are padded to pageSize and end with a delete cell, which onItemClick and
        // SysEmojiAdapter both find at the last position.
        emojiPages = EmojiUtil.instances().getEmojiPages(emojis, pageSize, true, true);
    }

    int current = 0;

    private void initViewPager() {
        pageViews = new ArrayList<>();
        pageViews.add(createNullView());
        adpters = new ArrayList<>();
        for (int i = 0; i < emojiPages.size(); i++) {
            // Gives each page a grid with 5 pixel spacing; each grid reports taps back to this
            // view.
            GridView gv = createGridView(columSize, 5);
            SysEmojiAdapter typeFaceAdapter = new SysEmojiAdapter(mContext, emojiPages.get(i), itemWidth, itemHeight);
            gv.setAdapter(typeFaceAdapter);
            adpters.add(typeFaceAdapter);
            gv.setOnItemClickListener(this);
            pageViews.add(gv);
        }
        pageViews.add(createNullView());
        EmojiViewPagerAdapter mVpAdapter = new EmojiViewPagerAdapter(pageViews);
        mViewPager.setAdapter(mVpAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    private void initPoint(int pageCount) {
        mIndicatorLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = initPointParams();
        points = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            ImageView ivPoint = new ImageView(mContext);
            ivPoint.setLayoutParams(layoutParams);
            points.add(ivPoint);
            // The dots for the two blank end pages are hidden, so only real pages show an
            // indicator.
            if (i == 0 || i == pageCount - 1) {
                ivPoint.setVisibility(View.GONE);
            }
            ivPoint.setBackgroundResource(R.drawable.page_indicator_blue);
            mIndicatorLayout.addView(ivPoint);
        }
    }

    private LinearLayout.LayoutParams initPointParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        return params;
    }

    public GridView createGridView(int columnNum, int spacing) {
        GridView gridView = new GridView(mContext);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setNumColumns(columSize);
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);
        gridView.setPadding(spacing, spacing/2, spacing, spacing/2);
        // A transparent selector and cache color hint stop the grid from drawing a press highlight
        // or background behind the cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOverScrollMode(OVER_SCROLL_NEVER);
        gridView.setGravity(Gravity.CENTER);
        return gridView;
    }

    private View createNullView() {
        View nullView = new View(mContext);
        nullView.setBackgroundColor(Color.TRANSPARENT);
        return nullView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (mEditText == null)
                return;
            // the last cell of every page is the delete button
            if (position == adpters.get(current).getCount() - 1) {
                int textCrusor = mEditText.getSelectionStart();
                int strLen = mEditText.getText().length();
                // A cursor at the start leaves nothing before it to delete.
                if (textCrusor <= 0)
                    return;

                mEditText.setText(EmojiUtil.instances().delEmoji(mContext, mEditText.getText().toString(), textCrusor));
                // The cursor moves back by as many characters as the deletion removed, then is
                // clamped to the new text length: "abc" with the cursor at 3 becomes "ab" with the
                // cursor at 2.
                textCrusor -= (strLen - mEditText.getText().length());
                if (textCrusor < 0)
                    textCrusor = 0;
                if(textCrusor > mEditText.getText().length())
                    textCrusor = mEditText.getText().length();
                mEditText.setSelection(textCrusor);
            } else {
                Emoji item = (Emoji) adpters.get(current).getItem(position);
                // Blank padding cells have an empty value and are ignored.
                if (TextUtils.isEmpty(item.getValue()))
                    return;
                int crusor = mEditText.getSelectionStart();
                mEditText.getText().insert(crusor, item.getValue());
                // getText() returns an Editable, so transferEmoji adds image spans to it in place
                // before it is set back. The cursor then lands just after the inserted text. Any
                // exception during a tap is caught and dropped.
                mEditText.setText(EmojiUtil.instances().transferEmoji(mContext, mEditText.getText()));
                mEditText.setSelection(crusor + item.getValue().length());
            }
        }catch (Exception e){
        }
    }

    int oldPosition = 0;

    @Override
    public void onPageSelected(int position) {
        // Pager position p maps to adapter index p - 1.
        current = position - 1;
        drawPoint(position);
        // Landing on either blank end page jumps back to the nearest real page and moves the
        // highlight there, so the pager never rests on a blank page.
        if (position == points.size() - 1 || position == 0) {
            if (position == 0) {
                drawPoint(1);
                mViewPager.setCurrentItem(1);
            } else {
                drawPoint(position - 1);
                mViewPager.setCurrentItem(position - 1);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Clears the highlight on the last marked dot and sets it on position. oldPosition must be a
     * valid index into points, so setValues sets it only after the dots exist.
     */
    private void drawPoint(int position) {
        points.get(oldPosition).setImageResource(R.drawable.page_indicator_blue);
        points.get(position).setImageResource(R.drawable.page_indicator_blue_focus);
        oldPosition = position;
    }

    /**
     * Serves the prebuilt page views directly. Each view is its own key, so isViewFromObject
     * compares identity, and destroyItem removes the same view that instantiateItem added.
     */
    private static class EmojiViewPagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public EmojiViewPagerAdapter(List<View> pageViews) {
            super();
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            arg0.addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

    }


}
