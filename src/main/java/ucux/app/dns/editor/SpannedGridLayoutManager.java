/*
 * Layout runs in two stages: computeCellSize turns the free width into a cell size, and
 * computeCells packs every item into a cell rectangle. fill then turns the rectangles into pixels,
 * shifted by scrollOffset, and lays out the items that show. onMeasure (with fullExpand) and
 * onLayoutChildren both run both stages, while scrolling only moves scrollOffset and refills.
 * scrollOffset is clamped to the range from 0 to content height minus visible height on each
 * layout and scroll.
 */
package ucux.app.dns.editor;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical grid of fixed columns in which every item may span several columns and rows, as told
 * by a {@link GridSpanLookup}. Items are packed in adapter order into the first free place, row by
 * row. The cell width is the available width divided by the column count; the cell height is the
 * cell width divided by the cell aspect ratio.
 * <p>
 * With fullExpand the grid measures itself to the height of all its rows and does not scroll, so it
 * can sit inside another scrolling parent; otherwise it scrolls vertically when its rows are taller
 * than the view.
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    /** Tells how many columns and rows the item at a position spans. */
    public interface GridSpanLookup {
        SpanInfo getSpanInfo(int position);
    }

    /** The span of one item: columns across, rows down. */
    public static class SpanInfo {
        public final int columnSpan;
        public final int rowSpan;

        public SpanInfo(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    /**
     * Asked once per item on every computeCells pass, so it must answer for every position below
     * the item count.
     */
    private final GridSpanLookup spanLookup;
    /**
     * Must be above zero: computeCellSize divides by it, each occupied row is this wide, and the
     * place search never ends with zero columns.
     */
    private final int columns;
    /**
     * Cell width over cell height; e.g. 1.5f with cellWidth 333 gives cellHeight 222.
     */
    private final float cellAspectRatio;
    private final boolean fullExpand;

    private int cellWidth;
    private int cellHeight;
    /** The place of each item, in cells: left/top column and row, right/bottom exclusive. */
    private final List<Rect> itemCells = new ArrayList<>();
    private int totalRows;
    /**
     * Content pixels scrolled above the visible top. The value is kept across layouts, so a
     * relayout keeps the scroll place.
     */
    private int scrollOffset;

    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, float cellAspectRatio) {
        this(spanLookup, columns, cellAspectRatio, false);
    }

    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, float cellAspectRatio, boolean fullExpand) {
        this.spanLookup = spanLookup;
        this.columns = columns;
        this.cellAspectRatio = cellAspectRatio;
        this.fullExpand = fullExpand;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Places the items on the grid; rows grow as needed. */
    private void computeCells(int itemCount) {
        itemCells.clear();
        totalRows = 0;
        // occupied[row][column], grown row by row
        List<boolean[]> occupied = new ArrayList<>();
        for (int position = 0; position < itemCount; position++) {
            SpanInfo span = spanLookup.getSpanInfo(position);
            // Spans are clamped: e.g. a column span of 5 in a 3-column grid takes all 3 columns,
            // and a row span of 0 becomes 1.
            int colSpan = Math.max(1, Math.min(span.columnSpan, columns));
            int rowSpan = Math.max(1, span.rowSpan);
            int row = 0;
            int col = 0;
            search:
            for (row = 0; ; row++) {
                for (col = 0; col + colSpan <= columns; col++) {
                    if (isFree(occupied, row, col, colSpan, rowSpan)) {
                        break search;
                    }
                }
            }
            for (int r = row; r < row + rowSpan; r++) {
                while (occupied.size() <= r) {
                    occupied.add(new boolean[columns]);
                }
                boolean[] cells = occupied.get(r);
                for (int c = col; c < col + colSpan; c++) {
                    cells[c] = true;
                }
            }
            // E.g. with 3 columns and spans 2x2, 1x1, 1x1, 1x1, the items land at column,row
            // (0,0), (2,0), (2,1) and (0,2), and totalRows ends at 3.
            itemCells.add(new Rect(col, row, col + colSpan, row + rowSpan));
            totalRows = Math.max(totalRows, row + rowSpan);
        }
    }

    private boolean isFree(List<boolean[]> occupied, int row, int col, int colSpan, int rowSpan) {
        // Rows not yet in occupied count as free, which lets a tall item reach below the current
        // bottom.
        for (int r = row; r < row + rowSpan && r < occupied.size(); r++) {
            boolean[] cells = occupied.get(r);
            for (int c = col; c < col + colSpan; c++) {
                if (cells[c]) {
                    return false;
                }
            }
        }
        return true;
    }

    private void computeCellSize(int width) {
        // Integer division drops leftover pixels; e.g. 1000 over 3 columns gives cellWidth 333
        // with 1 pixel unused. A negative width counts as 0.
        cellWidth = Math.max(0, width) / columns;
        cellHeight = (int) Math.floor(cellWidth / cellAspectRatio);
    }

    private int getContentHeight() {
        return totalRows * cellHeight;
    }

    private int getVisibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (!fullExpand) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // The width is settled first, because the cell height, and so the wanted height, depends
        // on it. The height then asks for all rows plus padding; an AT_MOST parent may cap it, and
        // an EXACTLY spec replaces it.
        int width = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        computeCellSize(width - getPaddingLeft() - getPaddingRight());
        computeCells(state.getItemCount());
        int height = chooseSize(heightSpec,
                getContentHeight() + getPaddingTop() + getPaddingBottom(), getMinimumHeight());
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            itemCells.clear();
            totalRows = 0;
            scrollOffset = 0;
            return;
        }
        computeCellSize(getWidth() - getPaddingLeft() - getPaddingRight());
        computeCells(itemCount);
        // Keeps the old offset inside the new content. E.g. content 900 and visible 600 allow at
        // most 300; when the content fits, the bound is negative and the outer max gives 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, getContentHeight() - getVisibleHeight()));
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    /** Lays out every item that is at least partly inside the visible area. */
    private void fill(RecyclerView.Recycler recycler) {
        int visibleTop = scrollOffset;
        int visibleBottom = scrollOffset + getVisibleHeight();
        for (int position = 0; position < itemCells.size(); position++) {
            Rect cells = itemCells.get(position);
            int top = cells.top * cellHeight;
            int bottom = cells.bottom * cellHeight;
            // With fullExpand, every item is laid out whatever the offset. Otherwise an item is
            // skipped only when it lies wholly outside: e.g. with cellHeight 100, offset 250 and
            // visible 300, rows 1..2 (100 to 200) are skipped and rows 2..3 (200 to 300) are kept.
            if (!fullExpand && (bottom <= visibleTop || top >= visibleBottom)) {
                continue;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            int left = getPaddingLeft() + cells.left * cellWidth;
            int right = getPaddingLeft() + cells.right * cellWidth;
            // Subtracting the offset places partly visible items across the view's top or bottom
            // edge.
            int viewTop = getPaddingTop() + top - scrollOffset;
            int viewBottom = getPaddingTop() + bottom - scrollOffset;
            measureChildExactly(view, right - left, viewBottom - viewTop);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutDecorated(view, left + lp.leftMargin, viewTop + lp.topMargin,
                    right - lp.rightMargin, viewBottom - lp.bottomMargin);
        }
    }

    /**
     * Forces the child to the cell size less its margins and item decorations; decorations larger
     * than the cell give 0, never a negative size.
     */
    private void measureChildExactly(View child, int width, int height) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        Rect decor = new Rect();
        calculateItemDecorationsForChild(child, decor);
        int w = Math.max(0, width - lp.leftMargin - lp.rightMargin - decor.left - decor.right);
        int h = Math.max(0, height - lp.topMargin - lp.bottomMargin - decor.top - decor.bottom);
        child.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }

    @Override
    public boolean canScrollVertically() {
        return !fullExpand && getContentHeight() > getVisibleHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int maxOffset = Math.max(0, getContentHeight() - getVisibleHeight());
        // The move is clamped, and the return value is what was really moved. E.g. offset 250, max
        // 300 and dy 100 move 50 and return 50, which tells RecyclerView the edge was reached.
        int newOffset = Math.max(0, Math.min(scrollOffset + dy, maxOffset));
        int consumed = newOffset - scrollOffset;
        if (consumed == 0) {
            return 0;
        }
        scrollOffset = newOffset;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Before the first layout, itemCells is empty, so every position is ignored.
        if (position < 0 || position >= itemCells.size()) {
            return;
        }
        // Puts the item's top row at the view's top. No clamp is done here; the requested layout
        // clamps the offset, so near the end the item may sit lower.
        scrollOffset = itemCells.get(position).top * cellHeight;
        requestLayout();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getVisibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return getContentHeight();
    }
}
