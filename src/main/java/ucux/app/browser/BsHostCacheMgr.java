/*
 * A process-wide singleton holding trusted and untrusted host-suffix lists behind soft references,
 * so the garbage collector may drop them and they are rebuilt on next use. The trusted list is
 * reseeded with three built-in suffixes each time it is rebuilt, so hosts added earlier are lost
 * once it has been reclaimed. Every lookup lowercases the host and matches by suffix with
 * endsWith.
 */
package ucux.app.browser;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器Host信任缓存管理
 */
public class BsHostCacheMgr {

    /**
     * The holder class creates the instance on the first instance() call.
     */
    private static class Holder {
        private static BsHostCacheMgr instance = new BsHostCacheMgr();
    }

    private SoftReference<List<String>> trustUrlRef;
    private SoftReference<List<String>> unTrustUrlRef;

    private BsHostCacheMgr() {
    }

    public static BsHostCacheMgr instance() {
        return Holder.instance;
    }

    private void prepareTrustRef() {
        // Rebuilds the list both before first use and after the soft reference has been cleared.
        if (trustUrlRef == null || trustUrlRef.get() == null) {
            List<String> trustUrls = new ArrayList<>();
            trustUrls.add(".ucuxin.com");
            trustUrls.add(".co-insight.com");
            trustUrls.add(".co-insight.net");
            trustUrlRef = new SoftReference<>(trustUrls);
        }
    }

    private void prepareUnTrustRef() {
        // The untrusted list always starts empty.
        if (unTrustUrlRef == null || unTrustUrlRef.get() == null) {
            List<String> trustUrls = new ArrayList<>();
            unTrustUrlRef = new SoftReference<>(trustUrls);
        }

    }

    /** 添加可信url */
    public void addTrustHost(String trustHost) {

        if (TextUtils.isEmpty(trustHost))
            return;

        prepareTrustRef();

        trustUrlRef.get().add(trustHost.toLowerCase());
    }

    /** 添加不可信url */
    public void addNoTrustHost(String trustHost) {

        if (TextUtils.isEmpty(trustHost))
            return;

        prepareUnTrustRef();

        unTrustUrlRef.get().add(trustHost.toLowerCase());
    }

    /** 判断是否可信url */
    public boolean isTrustHost(String host) {

        if (TextUtils.isEmpty(host))
            return false;

        prepareTrustRef();

        host = host.toLowerCase();
        // Suffix match: "app.ucuxin.com" ends with ".ucuxin.com" and is trusted, but the bare
        // "ucuxin.com" is not, because of the leading dot.
        for (String trustUrl : trustUrlRef.get()) {
            if (host.endsWith(trustUrl))
                return true;
        }
        return false;
    }

    /** 判断是否不可信url */
    public boolean isUnTrustHost(String host) {

        // An empty host counts as untrusted, the opposite of isTrustHost, which returns false for
        // it.
        if (TextUtils.isEmpty(host))
            return true;

        // Unlike isTrustHost, this never creates the list; with no list, nothing is untrusted.
        if (unTrustUrlRef == null || unTrustUrlRef.get() == null)
            return false;

        host = host.toLowerCase();
        for (String trustUrl : unTrustUrlRef.get()) {
            if (host.endsWith(trustUrl))
                return true;
        }
        return false;
    }
}
