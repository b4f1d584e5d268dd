/*
 * Static helpers over Glide and GlideSupport for loading images into ImageViews, Bitmaps or
 * callbacks, clearing caches, and pausing requests while a list scrolls. The ImageView and
 * DrawableListener load overloads pass each URL through iconSetUrl, which delegates to the shared
 * ImageUrlInterceptor; loadBitmap and saveBitmapToFile hand the raw URL to Glide. Callback loads
 * share createBitmapTarget, which wraps the decoded Bitmap in a BitmapDrawable and forwards start,
 * success and failure to a DrawableListener. The class keeps no state of its own.
 */
package ucux.core.integration.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import halo.android.integration.glide.GlideSupport;
import halo.android.integration.glide.PauseAllOnScrollListener;
import halo.android.integration.glide.PauseOnScrollListener;

import rx.Observable;
import rx.Subscriber;

import ucux.core.integration.imageloader.v2.ImageUrlInterceptor;
import ucux.core.util.ThreadPool;
import ucux.lib.config.ResConfig;
import ucux.lib.util.SkinUtil;

public class ImageLoader {

    /**
     * Acts on the same ImageUrlInterceptor instance that iconSetUrl reads, so it can affect the
     * URLs that later loads in this class request.
     */
    public static void resetIconPlaceHolder() {
        ImageUrlInterceptor.INSTANCE.resetIconSet();
    }

    /**
     * Only onDrawableLoaded must be implemented; onStart and onLoadFailed default to doing
     * nothing.
     */
    public abstract static class DrawableListener {

        public void onStart() {
        }

        public abstract void onDrawableLoaded(Drawable drawable);

        public void onLoadFailed(Exception e) {
        }
    }

    /**
     * Nothing loads until subscription; the GlideSupport call then runs on the subscribing thread,
     * because no scheduler is applied here. Each subscription emits exactly one value and then
     * completes.
     */
    public static Observable<Bitmap> loadBitmap(final Context ctx, final String url, final int width, final int height) {

        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                subscriber.onStart();
                Bitmap firstFrame = GlideSupport.loadBitmap(ctx, url, width, height);
                subscriber.onNext(firstFrame);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * No file is written here: the Bitmap, requested at width by height through the SimpleTarget
     * size, is passed to the listener, which must not be null on either path.
     */
    public static void saveBitmapToFile(Context context, String url, int width, int height, final ImageLoaderBitmapListener listener) {

        com.bumptech.glide.Glide.with(context).asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onImageFileLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Glide's error drawable is dropped; the listener only receives a generic
                        // exception.
                        listener.onImageFileLoadFailed(new Exception("图片加载失败"));
                    }
                });
    }


    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context) {

        // The application context is captured so the background task does not hold on to an
        // Activity passed in as the context.
        final Context appContext = context.getApplicationContext();
        GlideSupport.clearMemoryCache(appContext);
        // Only the disk clear moves to ThreadPool, so it runs off the caller's thread; its
        // failures are printed and never reach the caller.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GlideSupport.clearDiskCache(appContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void cancel(View v) {

        GlideSupport.clear(v);
    }

    /**
     * AbsListView keeps one OnScrollListener, so this replaces any listener set before it.
     */
    public static void setPauseOnScrollListener(@NonNull AbsListView absListView) {

        absListView.setOnScrollListener(new PauseOnScrollListener(
                Glide.with(absListView), false, true));
    }

    public static void setPauseAllOnScrollListener(@NonNull AbsListView absListView, boolean pauseOnFlip, boolean pauseOnTouchScroll) {

        absListView.setOnScrollListener(new PauseAllOnScrollListener(
                Glide.with(absListView), pauseOnFlip, pauseOnTouchScroll));
    }

    /**
     * DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, and
     * dontAnimate swaps the placeholder out without a transition; no error drawable is set.
     */
    private static void load(ImageView imageView, Drawable ph, String url) {

        Glide.with(imageView.getContext())
                .load(iconSetUrl(url))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(ph)
                .dontAnimate()
                .into(imageView);
    }

    public static void load(ImageView imageView, @DrawableRes int phResId, String url) {

        load(imageView, SkinUtil.getDrawable(imageView.getContext(), phResId), url);
    }

    /**
     * Same behaviour as load with a placeholder resource, using ResConfig.DEF_AVATAR resolved
     * through SkinUtil.
     */
    public static void loadProfile(String url, ImageView imageView) {

        load(imageView, SkinUtil.getDrawable(imageView.getContext(), ResConfig.DEF_AVATAR), url);
    }

    @Deprecated
    public static void load(String url, ImageView imageView, int radius) {

        GlideSupport.load(imageView, iconSetUrl(url), radius, radius);
    }

    /**
     * Unlike the private load, this uses AUTOMATIC disk caching, keeps Glide's default animation
     * and shows the same drawable on failure.
     */
    public static void load(String url, ImageView imageView, Drawable placeHolder) {

        Glide.with(imageView.getContext())
                .load(iconSetUrl(url))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeHolder)
                .error(placeHolder)
                .into(imageView);
    }

    /**
     * Any exception while building the request is printed and swallowed, so the caller never sees
     * it. The transformation is applied through RequestOptions after the placeholder and error
     * settings.
     */
    public static void load(String url, ImageView imageView, int placeHolder, BitmapTransformation transformation) {
        try {
            RequestOptions options = new RequestOptions()
                    .transform(transformation);
            Glide.with(imageView.getContext())
                    .load(iconSetUrl(url))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .dontAnimate()
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the same GlideSupport call as the deprecated radius overload, passing radius twice.
     */
    public static void loadLocalNoAnim(String url, ImageView imageView, int radius) {
        GlideSupport.load(imageView, iconSetUrl(url), radius, radius);
    }

    public static void load(String lUrl, String mUrl, ImageView imageView, int radius, ImageLoaderListener l) {

        // Both URLs are rewritten through iconSetUrl. The callback tolerates a null listener and
        // returns null to satisfy the callback's return type.
        GlideSupport.load(imageView, iconSetUrl(lUrl), iconSetUrl(mUrl), radius, radius, () -> {

            if (null != l) {
                l.onMSImageLoadFinish();
            }
            return null;
        });
    }

    /**
     * Each call builds a new target for one request. SimpleTarget's no-argument constructor
     * requests the original image size.
     */
    private static SimpleTarget<Bitmap> createBitmapTarget(final Context ctx, final DrawableListener l) {

        return new SimpleTarget<Bitmap>() {
            // Set once a resource arrives, so later lifecycle onStart calls on this target do not
            // report a start again.
            private boolean isReady = false;

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                isReady = true;
                if (null != l) {
                    l.onDrawableLoaded(new BitmapDrawable(ctx.getResources(), resource));
                }
            }


            @Override
            public void onStart() {
                super.onStart();
                if (null != l && !isReady) {
                    l.onStart();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (null != l) {
                    // The listener is told before the superclass runs, and the error drawable is
                    // not passed on.
                    l.onLoadFailed(new Exception("加载失败"));
                }
                super.onLoadFailed(errorDrawable);
            }
        };
    }

    public static void load(Context ctx, String s, DrawableListener l) {

        String str = iconSetUrl(s);
        // Glide.with(ctx) ties the request to the lifecycle of ctx, which also drives the target's
        // onStart.
        Glide.with(ctx).asBitmap().load(str).into(createBitmapTarget(ctx, l));
    }

    public static void load(Context ctx, @DrawableRes int phResId, String s, DrawableListener l) {

        String str = iconSetUrl(s);
        Glide.with(ctx).asBitmap().load(str).placeholder(phResId).into(createBitmapTarget(ctx, l));
    }

    /**
     * Public entry to the same URL rewrite that the loaders above apply before requesting.
     */
    public static String iconSetUrl(String url) {

        return ImageUrlInterceptor.INSTANCE.replaceIconSet(url);
    }

}
