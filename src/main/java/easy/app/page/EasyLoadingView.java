/*
 * A page of type 1 whose layout is inflated at once, not on first show, because lazyInflate is
 * false.
 */
package easy.app.page;

import android.content.Context;

import easy.R;

/**
 * Loading page: a spinner over a text (id evLoadingText).
 */
public class EasyLoadingView extends EasyPageView {
    public static final int PAGE_VIEW_TYPE_LOADING = 1;

    public EasyLoadingView(Context context) {
        super(context, R.layout.easy_page_loading, false, PAGE_VIEW_TYPE_LOADING);
    }
}
