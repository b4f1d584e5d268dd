/*
 * Adapter for the app-editing list. It flattens categories into one sorted list of title rows and
 * app rows, then orders it by category number, app size from large to small, and app number.
 * Dragging is limited to the run of same-size apps in one category. The range is computed in
 * getMovementFlags and checked in canDropOver, and onItemMove swaps the numbers of the two apps.
 * The up and down arrows on a title swap its number with the neighbouring category's and re-sort
 * the whole list. The two getters return clones renumbered in display order for saving.
 */
package ucux.app.activitys.subapp;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.view.QuickRecycleAdapter;

import ucux.app.R;
import ucux.app.biz.SubAppBiz;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;

/**
 * “添加应用”Adapter。
 * 提供分组标题和应用列表。
 * 支持拖动调整同尺寸应用的顺序。
 * 支持点击改变应用选择状态。
 */
class SubAppEditAdapter extends QuickRecycleAdapter<SubAppEditAdapter.EditableSubAppWrapper, SubAppEditAdapter.SubAppAddViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Holds the range from the latest getMovementFlags call on an app row, and canDropOver
     * compares against it. It stays null until that first call.
     */
    private DragRange mDragRange;

    SubAppEditAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Sorts by category number, with the title first inside its category. Apps in the same
     * category sort by size from large to small, then by number. For example, in category 2, sizes
     * 4, 1 and 4 with numbers 5, 1 and 3 sort as title, (4,3), (4,5), (1,1).
     */
    private Comparator<EditableSubAppWrapper> mAdapterComparator = new Comparator<EditableSubAppWrapper>() {

        @Override
        public int compare(EditableSubAppWrapper wrapper, EditableSubAppWrapper wrapper1) {
            if (wrapper == null || wrapper1 == null) return 0;

            int categorySNO = getCategorySNO(wrapper);
            int categorySNO1 = getCategorySNO(wrapper1);

            if (categorySNO == categorySNO1) {

                // If both rows are titles with the same category number, this still returns -1.
                if (wrapper.isTitle()) {//相同分组且某一个是标题，标题优先于应用显示
                    return -1;
                }

                if (wrapper1.isTitle()) {//相同分组且某一个是标题，标题优先于应用显示
                    return 1;
                }

                SubApp left = wrapper.getSubApp();
                SubApp right = wrapper1.getSubApp();

                if (left.getElemSize() == right.getElemSize()) {//尺寸相等，按照SNO排顺序。
                    return left.getSNO() - right.getSNO();
                } else {//尺寸不同，按照尺寸降序。
                    return right.getElemSize() - left.getElemSize();
                }

            } else {

                // The comparison uses subtraction, so smaller category numbers come first.
                return categorySNO - categorySNO1;
            }
        }

        // A title row takes its own category. An app row takes the category attached to its
        // SubApp.
        private int getCategorySNO(EditableSubAppWrapper wrapper) {
            int categorySNO;
            if (wrapper.isTitle()) {
                categorySNO = wrapper.getSubAppCategory().getSNO();
            } else {
                categorySNO = wrapper.getSubApp().getCategory().getSNO();
            }
            return categorySNO;
        }
    };

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getItemViewType();
    }

    @Override
    public SubAppAddViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from the wrapper, so title and app rows inflate different layouts.
        if (viewType == EditableSubAppWrapper.ITEM_VIEW_TYPE_TITLE) {
            return new SubAppAddViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_sub_app_title, parent, false));
        } else {
            return new SubAppAddViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_sub_app_select, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(SubAppAddViewHolder holder, int position) {
        EditableSubAppWrapper wrapper = getItem(position);
        holder.bindValue(wrapper);
    }

    @Override
    public int getMovementFlags(int position) {
        // Title rows get no drag or swipe flags, so they can never be picked up.
        EditableSubAppWrapper wrapper = mDatas.get(position);
        if (wrapper.isTitle()) {
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }

        // This side effect sets the range that canDropOver later checks for the row being dragged.
        mDragRange = computeDragRange(position);
        return ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    // 可拖动范围：同一分组内与当前应用尺寸相同的连续区间
    private DragRange computeDragRange(int position) {
        // The backward walk takes earlier rows whose size is no larger than this app's, and the
        // forward walk takes later rows no smaller, stopping at a title. In the sorted order this
        // leaves only equal sizes. For example, with sizes 4, 2, 2, 2, 1 at positions 1 to 5,
        // dragging position 3 gives a range of 2 to 4.
        SubApp subApp = mDatas.get(position).getSubApp();

        int start = position;
        for (int pos = position - 1; pos >= 0; pos--) {
            EditableSubAppWrapper wrapper = mDatas.get(pos);
            if (wrapper.isTitle()) break;

            SubApp tempApp = wrapper.getSubApp();
            if (tempApp.getElemSize() <= subApp.getElemSize()) {
                start = pos;
            } else {
                break;
            }
        }

        int end = position;
        for (int pos = position + 1; pos < mDatas.size(); pos++) {
            EditableSubAppWrapper wrapper = mDatas.get(pos);
            if (wrapper.isTitle()) break;

            SubApp tempApp = wrapper.getSubApp();
            if (tempApp.getElemSize() >= subApp.getElemSize()) {
                end = pos;
            } else {
                break;
            }
        }

        return new DragRange(start, end);
    }

    public void replace(List<SubAppCategory> categoryList) {
        List<EditableSubAppWrapper> adapterList = map(categoryList);
        // An empty mapped list leaves the current rows unchanged.
        if (!adapterList.isEmpty()) {
            Collections.sort(adapterList, mAdapterComparator);
            replaceAll(adapterList);
        }
    }

    private List<EditableSubAppWrapper> map(List<SubAppCategory> categoryList) {
        List<EditableSubAppWrapper> adapterList = new ArrayList<>();

        for (SubAppCategory category : categoryList) {
            // Categories without apps get no title row, so a title is always followed by at least
            // one app before sorting.
            if (Util_collectionKt.isNullOrEmpty(category.getSubAppList())) {
                continue;
            }
            adapterList.add(EditableSubAppWrapper.newTitle(category));
            List<? extends EditableSubAppWrapper> editableSubAppWrapperList =
                    EditableSubAppWrapper.covertToEditableSubAppWrapperList(category.getSubAppList());
            adapterList.addAll(editableSubAppWrapperList);
        }

        return adapterList;
    }

    /**
     * 获取经过调整顺序的“分组”列表。
     */
    List<SubAppCategory> getSubAppCategories() {
        List<SubAppCategory> categories = new ArrayList<>();
        try {
            SubAppCategory clone;
            // Only title rows are counted, so categories are renumbered 1, 2, 3 in display order.
            // If a clone fails, the categories gathered so far are returned.
            for (int sno = 0, i = 0; i < mDatas.size(); i++) {
                EditableSubAppWrapper wrapper = mDatas.get(i);

                if (wrapper.isTitle()) {
                    clone = (SubAppCategory) wrapper.getSubAppCategory().clone();
                    clone.setSNO(++sno);
                    categories.add(clone);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * 获取已被选择的应用列表，包含了被调整顺序的应用。
     * 传出顺序为 {@link android.support.v7.widget.RecyclerView#getChildLayoutPosition(View)};
     * 传出的应用序号已经与Adapter在界面上的显示顺序保持一致。
     */
    List<SubApp> getSelectedApps() {
        List<SubApp> selectedApps = new ArrayList<>();
        try {
            SubApp clone;
            // The counter rises only for selected apps, so the clones are numbered 1 to n in
            // display order, skipping unselected rows. The original objects keep their numbers.
            for (int sno = 0, i = 0; i < mDatas.size(); i++) {
                EditableSubAppWrapper wrapper = mDatas.get(i);

                if (wrapper.isTitle()) continue;

                SubApp subApp = wrapper.getSubApp();
                if (subApp.isSelected()) {
                    clone = (SubApp) subApp.clone();
                    clone.setSNO(++sno);
                    selectedApps.add(clone);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedApps;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder, int direction) {
        /* nothing. */
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        int fromPosition = srcViewHolder.getAdapterPosition();
        int toPosition = targetViewHolder.getAdapterPosition();
        EditableSubAppWrapper srcWrapper = getItem(fromPosition);
        EditableSubAppWrapper targetWrapper = getItem(toPosition);
        // A title at either end is left unmoved, but the method still reports success.
        if (srcWrapper.isTitle() || targetWrapper.isTitle()) return true;

        SubApp srcSubApp = srcWrapper.getSubApp();
        SubApp targetSubApp = targetWrapper.getSubApp();
        // The two apps trade sequence numbers as well as positions, so a later re-sort keeps the
        // dragged order.
        int targetSNO = srcSubApp.getSNO();

        srcSubApp.setSNO(targetSubApp.getSNO());
        targetSubApp.setSNO((short) targetSNO);

        // The swap in the list and the move notification must use the same two positions to keep
        // the view and the data in step.
        Collections.swap(mDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        int position = target.getAdapterPosition();
        // Returns false before any range exists. Otherwise it allows only positions from start to
        // end inclusive.
        return mDragRange != null && mDragRange.inRange(position);
    }

    /**
     * A row is either a title, holding only a category, or an app, holding only a SubApp. The
     * other field stays null, so callers check isTitle first.
     */
    static class EditableSubAppWrapper {
        private static final int ITEM_VIEW_TYPE_DATA = 0;
        private static final int ITEM_VIEW_TYPE_TITLE = 1;
        private SubApp mSubApp;
        private SubAppCategory mSubAppCategory;
        private int mItemViewType;

        private boolean isTitle() {
            return mItemViewType == ITEM_VIEW_TYPE_TITLE;
        }

        EditableSubAppWrapper(SubApp subApp) {
            mSubApp = subApp;
            mItemViewType = ITEM_VIEW_TYPE_DATA;
        }

        EditableSubAppWrapper(SubAppCategory category) {
            mSubAppCategory = category;
            mItemViewType = ITEM_VIEW_TYPE_TITLE;
        }

        SubApp getSubApp() {
            return mSubApp;
        }

        SubAppCategory getSubAppCategory() {
            return mSubAppCategory;
        }

        public int getItemViewType() {
            return mItemViewType;
        }

        static EditableSubAppWrapper newTitle(SubAppCategory category) {
            return new EditableSubAppWrapper(category);
        }

        /**
         * A null list gives an empty list. Otherwise it makes one app wrapper per app, in input
         * order.
         */
        static List<? extends EditableSubAppWrapper> covertToEditableSubAppWrapperList(List<SubApp> subAppList) {
            List<EditableSubAppWrapper> wrapperList = new ArrayList<>();
            if (subAppList != null) {

                for (int i = 0; i < subAppList.size(); i++) {
                    SubApp subApp = subAppList.get(i);
                    wrapperList.add(new EditableSubAppWrapper(subApp));
                }

            }
            return wrapperList;
        }
    }

    class SubAppAddViewHolder extends RecyclerView.ViewHolder {

        private final ImageView appImage;
        private final TextView nameText;
        private final TextView sizeText;
        private final AppCompatCheckBox checkBox;
        private final TextView titleText;
        private final ImageView ivUp;
        private final ImageView ivDown;

        /**
         * Scans upward for the nearest title. It returns null when the current title is the first
         * one.
         */
        @Nullable
        private SubAppCategory getPreSubAppCategory(int currentPosition) {

            for (int i = currentPosition - 1; i >= 0; i--) {
                EditableSubAppWrapper wrapper = mDatas.get(i);
                if (wrapper.isTitle()) {
                    return wrapper.getSubAppCategory();
                }
            }

            return null;
        }

        @Nullable
        private SubAppCategory getNextSubAppCategory(int currentPosition) {

            for (int i = currentPosition + 1; i < mDatas.size(); i++) {
                EditableSubAppWrapper wrapper = mDatas.get(i);
                if (wrapper.isTitle()) {
                    return wrapper.getSubAppCategory();
                }
            }

            return null;
        }

        /**
         * The two categories trade numbers, then the whole list is re-sorted by the comparator and
         * redrawn. For example, with categories numbered 1 and 2, pressing up on the second one
         * gives it 1 and the other 2, so it moves first.
         */
        private void swapCateSNOAndRefresh(SubAppCategory current, SubAppCategory preCategory) {
            int temp = current.getSNO();
            current.setSNO(preCategory.getSNO());
            preCategory.setSNO(temp);
            Collections.sort(mDatas, mAdapterComparator);
            notifyDataSetChanged();
        }

        SubAppAddViewHolder(View itemView) {
            super(itemView);

            appImage = (ImageView) itemView.findViewById(R.id.app_img);
            ivDown = (ImageView) itemView.findViewById(R.id.iv_down);
            ivUp = (ImageView) itemView.findViewById(R.id.iv_up);
            nameText = (TextView) itemView.findViewById(R.id.app_name);
            sizeText = (TextView) itemView.findViewById(R.id.app_size);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.check_box);
            titleText = (TextView) itemView.findViewById(R.id.tv_section_title);
        }

        public void bindValue(EditableSubAppWrapper wrapper) {
            if (wrapper.isTitle()) {
                bindTitle(wrapper);
            } else {
                bindSubApp(wrapper);
            }
        }

        private void bindSubApp(EditableSubAppWrapper wrapper) {
            final SubApp subApp = wrapper.getSubApp();
            sizeText.setText(subApp.getElemSizeName());

            checkBox.setVisibility(View.VISIBLE);
            // A click listener is used because setChecked during binding does not fire it. Only
            // real taps write back to the SubApp.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subApp.setSelected(checkBox.isChecked());
                }
            });
            // The check box is reset from the model on every bind, so a recycled view never shows
            // a stale tick.
            checkBox.setChecked(subApp.isSelected());

            ImageLoader.cancel(appImage);
            SubAppBiz.loadAppIcon(subApp, appImage);
            nameText.setText(subApp.getName());
        }

        private void bindTitle(final EditableSubAppWrapper wrapper) {
            // The position is read at bind time. The arrow listeners keep the neighbouring
            // categories found at that moment until the next bind, which notifyDataSetChanged
            // triggers after each swap.
            int currentPosition = getAdapterPosition();
            final SubAppCategory currentCateTitle = wrapper.getSubAppCategory();
            final SubAppCategory preCateTitle = getPreSubAppCategory(currentPosition);
            final SubAppCategory nextCateTitle = getNextSubAppCategory(currentPosition);

            // The first category hides its up arrow and the last hides its down arrow, so each
            // visible arrow has a neighbour to swap with.
            boolean needShowUp = preCateTitle != null;
            boolean needShowDown = nextCateTitle != null;

            ivUp.setVisibility(needShowUp ? View.VISIBLE : View.GONE);
            ivDown.setVisibility(needShowDown ? View.VISIBLE : View.GONE);

            ivUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swapCateSNOAndRefresh(currentCateTitle, preCateTitle);
                }
            });

            ivDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swapCateSNOAndRefresh(currentCateTitle, nextCateTitle);
                }
            });

            titleText.setText(wrapper.getSubAppCategory().getName());
        }
    }

    /**
     * Inclusive span of adapter positions that the dragged app may be dropped onto.
     */
    private class DragRange {
        public int start;
        public int end;

        DragRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        boolean inRange(int position) {
            return position >= start && position <= end;
        }

    }
}
