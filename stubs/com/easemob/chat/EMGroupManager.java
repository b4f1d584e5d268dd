// Stand-in for com.easemob.chat.EMGroupManager (Easemob chat SDK 2.x), written for this project's callers.
// Groups are kept in memory; there is no server to load them from.
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {
    private static EMGroupManager sInstance;
    private final Map<String, EMGroup> mGroups = new ConcurrentHashMap<>();
    private final List<EMGroupChangeListener> mListeners = new ArrayList<>();

    public static synchronized EMGroupManager getInstance() {
        if (sInstance == null) {
            sInstance = new EMGroupManager();
        }
        return sInstance;
    }

    /**
     * Empty in this stub; in the SDK it loads the locally saved groups into memory for getGroup.
     */
    public void loadAllGroups() {
    }

    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : mGroups.get(groupId);
    }

    public synchronized void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeGroupChangeListener(EMGroupChangeListener listener) {
        mListeners.remove(listener);
    }
}
