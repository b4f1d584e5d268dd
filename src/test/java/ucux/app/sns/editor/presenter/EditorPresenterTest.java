/*
 * Checks createUploadImageAndVoiceTask. It walks a post's content list and uploads each image that
 * has a local path and each voice that has a local file. It writes the server's answers back into
 * those same content objects. The server handler tells a voice upload from an image upload by
 * finding the voice file's bytes in the request body. The second test shows that content already
 * holding a server address is left alone and causes no upload.
 */
package ucux.app.sns.editor.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.TextContent;
import ucux.entity.content.VoiceContent;
import ucux.testsupport.AppServer;

/** Before a post is sent, the editor uploads its local picture and voice and puts the server's addresses in. */
@RunWith(RobolectricTestRunner.class)
public class EditorPresenterTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void uploadsLocalPictureAndVoiceAndAppliesTheReturnedAddresses() throws Exception {
        AppServer.loginAgainstServer(801);
        // Files go in the app cache directory, and the contents refer to them by absolute path.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picture = new File(dir, "p.png");
        // A 40 by 30 PNG is written; the image reply below gives SWidth 40 and SHeight 30 to
        // match.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File voiceFile = new File(dir, "v.aac");
        Files.write(voiceFile.toPath(), "VOICE-BYTES".getBytes(StandardCharsets.UTF_8));

        AppServer.reply(r -> {
            if (!r.getPath().contains("/base/v3/Common/UploadAttachment")) return null;
            // clone reads a copy of the recorded body buffer, so reading it here leaves the
            // request body itself unconsumed.
            String body = r.getBody().clone().readUtf8();
            if (body.contains("VOICE-BYTES")) return AppServer.okBody("{\"Url\":\"http://files/v.aac\"}");
            return AppServer.okBody("{\"Url\":\"http://files/p.jpg\",\"ThumbUrl\":\"http://files/p_s.jpg\",\"SWidth\":40,\"SHeight\":30}");
        });

        ImageContent local = new ImageContent();
        local.setLocalPath(picture.getAbsolutePath());
        // Has only a thumbnail address and no local path, so no upload is expected and the old
        // thumbnail must survive.
        ImageContent uploaded = new ImageContent();
        uploaded.setThumbImg("http://files/old_s.jpg");
        // A voice with a local file and no server address, so it must be uploaded.
        VoiceContent voice = new VoiceContent(voiceFile.getAbsolutePath(), null, 3);
        voice.FileName = "v.aac";
        // The text item is included to show that non-media content passes through without an
        // upload.
        List<BaseContent> contents = Arrays.asList(new TextContent("hello"), local, uploaded, voice);

        List<BaseContent> result = EditorPresenter.INSTANCE
                .createUploadImageAndVoiceTask(contents, "Topic").toBlocking().first();

        // The task emits the very list it was given, updated in place.
        assertSame(contents, result);
        // Exactly two uploads, the local picture and the voice. AppServer.paths() is the failure
        // message.
        assertEquals(AppServer.paths(), 2, AppServer.count("UploadAttachment"));
        assertEquals("http://files/p_s.jpg", local.getThumbImg());
        assertEquals("http://files/p.jpg", local.getLUrl());
        assertEquals(40, local.getWidth());
        assertEquals(30, local.getHeight());
        // A successful upload clears the picture's local path.
        assertNull(local.getLocalPath());
        assertEquals("http://files/old_s.jpg", uploaded.getThumbImg());
        assertEquals("http://files/v.aac", voice.DataUrl);
        // The second argument passed to the task shows up inside the attachmentStr query parameter
        // of the upload request.
        assertTrue(AppServer.awaitRequest("UploadAttachment").getRequestUrl().queryParameter("attachmentStr").contains("Topic"));
    }

    @Test
    public void aPostKeepingAnAlreadyUploadedVoiceUploadsOnlyTheNewPicture() throws Exception {
        AppServer.loginAgainstServer(802);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p2.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppServer.reply(r -> r.getPath().contains("/base/v3/Common/UploadAttachment")
                ? AppServer.okBody("{\"Url\":\"http://files/p2.jpg\",\"ThumbUrl\":\"http://files/p2_s.jpg\",\"SWidth\":40,\"SHeight\":30}")
                : null);

        ImageContent local = new ImageContent();
        local.setLocalPath(picture.getAbsolutePath());
        // A voice that was sent before has only its server address, no local file.
        VoiceContent sentVoice = new VoiceContent(null, "http://files/old.aac", 3);
        List<BaseContent> contents = Arrays.asList(local, sentVoice);

        List<BaseContent> result = EditorPresenter.INSTANCE
                .createUploadImageAndVoiceTask(contents, "Topic").toBlocking().first();

        assertSame(contents, result);
        // Only the new picture is uploaded; the voice keeps the DataUrl it came with.
        assertEquals(AppServer.paths(), 1, AppServer.count("UploadAttachment"));
        assertEquals("http://files/p2.jpg", local.getLUrl());
        assertEquals("http://files/old.aac", sentVoice.DataUrl);
    }
}
