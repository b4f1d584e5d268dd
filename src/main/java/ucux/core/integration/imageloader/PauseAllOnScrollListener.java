/*
 * Scroll listener built on MSPauseAllOnScrollListener using Glide's RequestManager. Each
 * constructor only forwards its arguments to the parent. Whatever the two pause flags and the
 * optional custom scroll listener do is decided there.
 */
package ucux.core.integration.imageloader;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import ms.frame.manager.MSPauseAllOnScrollListener;

public class PauseAllOnScrollListener extends MSPauseAllOnScrollListener {

    /**
     * Gets Glide's RequestManager for the given context, then chains to the RequestManager
     * constructor with the same flags.
     */
    public PauseAllOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
        this(Glide.with(context), pauseOnScroll, pauseOnFling);
    }

    public PauseAllOnScrollListener(RequestManager imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }

    public PauseAllOnScrollListener(RequestManager imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                 AbsListView.OnScrollListener customListener) {
        super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
    }
}
