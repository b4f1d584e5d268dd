// Stand-in for com.hpplay.sdk.source.browse.api.IBrowseListener (Lebo Lelink casting SDK), written for this
// project's callers.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

/** Told the receivers found by a browse; {@code code} {@link #BROWSE_SUCCESS} means the list is valid. */
public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;

    void onBrowse(int code, List<LelinkServiceInfo> list);
}
