/*
 * Checks getUriRealPath, a top-level Kotlin function reached through Util_uriKt, on each kind of
 * Uri. A file Uri keeps its path. The primary storage document maps under the external storage
 * directory, and another volume id gives null. A raw download gives the path after raw:. The
 * photos content Uri gives its decoded last segment. http gives null.
 */
package com.fenrovio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilUriTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void resolvesFileExternalStorageRawDownloadAndPhotosUris() {
        assertEquals("/sdcard/a.txt", Util_uriKt.getUriRealPath(ctx, Uri.parse("file:///sdcard/a.txt")));

        // %3A and %2F decode to a colon and a slash, so the document id reads primary:DCIM/a.jpg.
        Uri primary = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fa.jpg");
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg", Util_uriKt.getUriRealPath(ctx, primary));
        Uri sdCard = Uri.parse("content://com.android.externalstorage.documents/document/1234-ABCD%3ADCIM%2Fa.jpg");
        assertNull(Util_uriKt.getUriRealPath(ctx, sdCard));

        Uri raw = Uri.parse("content://com.android.providers.downloads.documents/document/raw%3A%2Fstorage%2Fx.pdf");
        assertEquals("/storage/x.pdf", Util_uriKt.getUriRealPath(ctx, raw));

        Uri photos = Uri.parse("content://com.google.android.apps.photos.content/0/p%2F1");
        assertEquals("p/1", Util_uriKt.getUriRealPath(ctx, photos));
        assertNull(Util_uriKt.getUriRealPath(ctx, Uri.parse("http://h/a.jpg")));
    }
}
