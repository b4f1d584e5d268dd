package ucux.live;

import ucux.frame.delegate.IUxLiveDelegate;
import ucux.live.api.LiveApi;

/**
 * The live module's delegate to the framework.
 */
public class LiveDelegate implements IUxLiveDelegate {

    /**
     * Drops the cached retrofit service so the next call builds it against the current server.
     */
    @Override
    public void clearApiService() {
        LiveApi.service = null;
    }
}
