/*
 * Scroll listener built on MSPauseOnScrollListener using Glide's RequestManager. Each constructor
 * only forwards its arguments to the parent. Whatever the two pause flags and the optional custom
 * scroll listener do is decided there.
 */
package ucux.core.integration.imageloader;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import ms.frame.manager.MSPauseOnScrollListener;

public class PauseOnScrollListener extends MSPauseOnScrollListener {

    /**
     * Gets Glide's RequestManager for the given context, then chains to the RequestManager
     * constructor with the same flags.
     */
    public PauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
        this(Glide.with(context), pauseOnScroll, pauseOnFling);
    }

    public PauseOnScrollListener(RequestManager imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }

    public PauseOnScrollListener(RequestManager imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                 AbsListView.OnScrollListener customListener) {
        super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
    }
}
