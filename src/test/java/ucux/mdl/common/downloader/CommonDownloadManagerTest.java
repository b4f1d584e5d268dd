/*
 * Runs the shared download manager against a local file server. That server reports a length of 5
 * on HEAD but answers the fetch with a plain 200 and the whole body. The listener records
 * whichever of error or complete fires, and the test polls until one has fired. The download must
 * end in onError and leave no file at the target path. A user must be logged in first, because the
 * download records are stored in that user's database.
 */
package ucux.mdl.common.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.testsupport.AppServer;

/** A file server that answers the block request with the whole file (200) instead of the range (206): the download fails, no empty file is kept as done. */
@RunWith(RobolectricTestRunner.class)
public class CommonDownloadManagerTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void aWholeFileAnswerToABlockRequestFailsTheDownload() throws Exception {
        // The download records live in the user's database.
        AppServer.logIn(61);
        MockWebServer files = new MockWebServer();
        files.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // HEAD advertises 5 bytes; every other request gets status 200 with the full body,
                // never a 206 partial reply.
                return "HEAD".equals(request.getMethod())
                        ? new MockResponse().setHeader("Content-Length", "5")
                        : new MockResponse().setResponseCode(200).setBody("hello");
            }
        });
        files.start();
        try {
            // The target sits in the app cache dir, so its absence afterwards can be checked
            // directly.
            File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice61.amr");
            // The one-element array lets the listener callbacks, which run asynchronously, report
            // back to the test thread.
            String[] outcome = new String[1];
            CommonDownloadManager.getInstance().start(files.url("/voice61.amr").toString(), local.getAbsolutePath(),
                    new DownloadListener() {
                        @Override
                        public void onProgress(String assetUrl, double progress) {
                        }

                        @Override
                        public void onError(String assetUrl, Throwable throwable) {
                            outcome[0] = "error";
                        }

                        @Override
                        public void onComplete(String assetUrl) {
                            outcome[0] = "complete";
                        }
                    });

            // The callbacks arrive off the test thread, so the outcome is polled until either
            // callback has set it.
            assertTrue(AppServer.waitFor(() -> outcome[0] != null));
            assertEquals("error", outcome[0]);
            // A failed download must not leave a partial or empty file that would later look like
            // a finished download.
            assertFalse(local.exists());
        } finally {
            // The server is shut down in finally so a failed assertion does not leave its port
            // open.
            files.shutdown();
        }
    }
}
