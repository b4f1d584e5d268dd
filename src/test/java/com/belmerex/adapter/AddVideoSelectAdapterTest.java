package com.belmerex.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.belmerex.api.model.VideoUtil;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.demo.sewisesdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AddVideoSelectAdapterTest {

    @Test
    public void aLateThumbnailDoesNotReplaceTheReusedRowsOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the frames differ in width
        VideoUtil first = video(app, "first.mp4", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        VideoUtil second = video(app, "second.mp4", Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888));
        // the thumbnail tasks are held, to finish in the order a slow first one would
        final List<Runnable> tasks = new ArrayList<>();
        BelmerexThreadPoolManager pool = BelmerexThreadPoolManager.getInstance();
        Object executor = ReflectionHelpers.getField(pool, "executor");
        ReflectionHelpers.setField(pool, "executor", new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public void execute(Runnable task) {
                tasks.add(task);
            }
        });
        View row;
        try {
            AddVideoSelectAdapter adapter = new AddVideoSelectAdapter(app, Arrays.asList(first, second), null);
            row = adapter.getView(0, null, null);
            // scrolled: the row now shows the second video
            adapter.getView(1, row, null);
            tasks.get(1).run();
            tasks.get(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setField(pool, "executor", executor);
        }

        ImageButton image = row.findViewById(R.id.head_image);
        assertEquals(50, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    private static VideoUtil video(Application app, String name, Bitmap frame) throws Exception {
        File file = new File(app.getFilesDir(), name);
        file.createNewFile();
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, frame);
        VideoUtil video = new VideoUtil();
        video.setPath(file.getPath());
        return video;
    }
}
