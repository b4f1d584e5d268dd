/*
 * Rows are recycled: getView builds and styles a TextView only when the list passes no old view,
 * otherwise it casts the old one, and in both cases hands it with getItem(position) to bindRow.
 * Styling happens only on creation, so bindRow must set everything it varies, because a reused row
 * keeps the previous binding's text and colour.
 */
package ucux.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;

import ms.view.QuickAdapter;

/**
 * A list of a course's sections as plain text rows (12dp padding, 15sp); the subclass writes each
 * row's text and colour. Serves the course detail's section tab and the section manager.
 */
public abstract class SectionTextAdapter<T> extends QuickAdapter<T> {

    public SectionTextAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView tv;
        if (view == null) {
            tv = new TextView(mContext);
            int padding = Util_dimenKt.dip(mContext, 12);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(15);
        } else tv = (TextView) view;
        bindRow(tv, position, getItem(position));
        return tv;
    }

    protected abstract void bindRow(TextView tv, int position, T section);
}
