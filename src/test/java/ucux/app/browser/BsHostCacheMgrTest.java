/*
 * Checks the host lists of the BsHostCacheMgr singleton: domain suffix matching that ignores case,
 * the empty-host cases, and hosts added at run time.
 */
package ucux.app.browser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BsHostCacheMgrTest {

    /**
     * Hosts added here stay in the singleton for the rest of the process, so each test adds its
     * own made-up domain.
     */
    private final BsHostCacheMgr mgr = BsHostCacheMgr.instance();

    @Test
    public void trustsOnlySubdomainsOfBuiltInAndAddedHostsIgnoringCase() {
        assertTrue(mgr.isTrustHost("WWW.UCUXIN.COM"));
        assertTrue(mgr.isTrustHost("m.co-insight.net"));
        // Ending with a trusted name is not enough; the match needs a dot boundary.
        assertFalse(mgr.isTrustHost("evilucuxin.com"));
        assertFalse(mgr.isTrustHost(""));
        assertFalse(mgr.isTrustHost("a.trusted-by-test.org"));
        // A leading dot and capital letters are accepted when adding.
        mgr.addTrustHost(".Trusted-By-Test.org");
        assertTrue(mgr.isTrustHost("a.trusted-by-test.org"));
    }

    @Test
    public void emptyHostIsUntrustedAndAddedHostsBecomeUntrusted() {
        // An empty host is reported as untrusted here and, in the other test, as not trusted
        // either.
        assertTrue(mgr.isUnTrustHost(""));
        assertFalse(mgr.isUnTrustHost("x.untrusted-by-test.com"));
        mgr.addNoTrustHost("Untrusted-By-Test.com");
        assertTrue(mgr.isUnTrustHost("X.untrusted-by-test.com"));
        assertFalse(mgr.isUnTrustHost("fine.example.com"));
    }
}
