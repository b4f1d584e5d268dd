/*
 * Plain holder for adapters that need no per-item fields.
 */
package halo.common.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * General {@link RecyclerView.ViewHolder} that just holds its item view.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Static factory equivalent to the constructor, for Java call sites.
     */
    public static ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }
}
