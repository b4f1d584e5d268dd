/*
 * Loads an image for a url key through three tiers: the BitmapCacheTools memory cache, the
 * MyCacheHelper cache, then a synchronous HttpHelper download. Each method checks the memory cache
 * on the calling thread and uses a hit at once. Otherwise an RxJava chain checks MyCacheHelper and
 * downloads off the calling thread, then delivers on the Android main thread. A decoded download
 * is written to both caches and a MyCacheHelper hit is copied into memory, so later calls with the
 * same key stop at the first tier. Run and RunThumbnail set an ImageView, while RunResult and
 * RunThumbnailResult hand the bitmap to an OnBitmapResult.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.widget.ImageView;

import com.belmerex.api.http.HttpHelper;
import com.belmerex.demo.sewisesdk.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.xutils.http.RequestParams;

public class RxDownLoadImageView {

    /**
     * Called on the main thread after a load, or at once on the calling thread for a memory-cache
     * hit; RunResult and RunThumbnailResult may pass null after a failed load.
     */
    public interface OnBitmapResult{
        void OnBitmapResult(Bitmap bitmap);
    }


    /**
     * Shows the image for url in imageView, using the raw url as the key in both caches and
     * decoding with 0,0.
     */
    public static void Run(final Context context, String url, final ImageView imageView){

        Pair<String,ImageView> userLoadPair=Pair.create(url,imageView);
        // A memory hit is set on the calling thread and no Rx chain is created.
        Bitmap bitmap = BitmapCacheTools.getInstance().getBitmapFromMemCache(url);

        if (bitmap != null){
            imageView.setImageBitmap(bitmap);
            return;
        }
        // subscribeOn(Schedulers.single()) runs the map on RxJava's one shared single thread, so
        // loads from every method here run one at a time; trampoline keeps the map on that same
        // thread.
        Observable.just(userLoadPair).subscribeOn(Schedulers.single())
                .observeOn(Schedulers.trampoline())
                .map(new Function<Pair<String,ImageView>, Pair<Bitmap,ImageView>>() {
                    @Override
                    public Pair<Bitmap, ImageView> apply(Pair<String, ImageView> imagePair) throws Exception {


                        // Second tier: a MyCacheHelper hit is copied into the memory cache and
                        // skips the network.
                        Bitmap bitmap = MyCacheHelper.getInstance(context).getBitmap(imagePair.first);
                        if (bitmap != null){
                            BitmapCacheTools.getInstance().addBitmapToMemory(imagePair.first,bitmap);
                            return Pair.create(bitmap,imagePair.second);
                        }


                        String imageUrl = (imagePair.first.contains("http://") || imagePair.first.contains("https://"))?imagePair.first:context.getString(R.string.cloud_base_url)+imagePair.first;

                        RequestParams requestParams =new RequestParams();
                        try {
                            // The download blocks the worker thread; any failure here or in
                            // decoding is caught and printed.
                            File file = HttpHelper.getSync(imageUrl,File.class);
                            String path = file.getPath();
                            // Decoded with 0,0, unlike the thumbnail paths' 320,180; a null result
                            // skips both caches.
                            bitmap = BitmapTools.getLocalFileToBitmap(path,0,0);
                            if (bitmap != null){
                                BitmapCacheTools.getInstance().addBitmapToMemory(imagePair.first,bitmap);
                                MyCacheHelper.getInstance(context).putBitmap(imagePair.first,bitmap);
                                return Pair.create(bitmap,imagePair.second);
                            }

                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            // Returning null from an RxJava 2 map raises a NullPointerException,
                            // so a failed load ends in the empty onError and the view is left
                            // unchanged.
                            return null;
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Bitmap, ImageView>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Bitmap, ImageView> imagePair) {

                        // Runs on the main thread, setting the bitmap on the view carried through
                        // the pair.
                        imagePair.second.setImageBitmap(imagePair.first);

                    }

                    // Errors, including those from a failed load, are dropped here.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                });

    }


    /**
     * Same flow as Run, but every cache uses url + "/Thumbnail" as key and the download is decoded
     * with 320,180, so a full image and its thumbnail are cached separately.
     */
    public static void RunThumbnail(final Context context, String url, final ImageView imageView){

        Pair<String,ImageView> userLoadPair=Pair.create(url,imageView);
        // For url "a.png" the key is "a.png/Thumbnail", while the download still fetches "a.png"
        // itself.
        String thumbnailKey = userLoadPair.first + "/Thumbnail";
        Bitmap bitmap = BitmapCacheTools.getInstance().getBitmapFromMemCache(thumbnailKey);

        if (bitmap != null){
            imageView.setImageBitmap(bitmap);
            return;
        }
        Observable.just(userLoadPair).subscribeOn(Schedulers.single())
                .observeOn(Schedulers.trampoline())
                .map(new Function<Pair<String,ImageView>, Pair<Bitmap,ImageView>>() {
                    @Override
                    public Pair<Bitmap, ImageView> apply(Pair<String, ImageView> imagePair) throws Exception {


                        String thumbnailKey = imagePair.first + "/Thumbnail";
                        Bitmap bitmap = MyCacheHelper.getInstance(context).getBitmap(thumbnailKey);
                        if (bitmap != null){
                            BitmapCacheTools.getInstance().addBitmapToMemory(thumbnailKey,bitmap);
                            return Pair.create(bitmap,imagePair.second);
                        }


                        String imageUrl = (imagePair.first.contains("http://") || imagePair.first.contains("https://"))?imagePair.first:context.getString(R.string.cloud_base_url)+imagePair.first;
                        try {
                            File file = HttpHelper.getSync(imageUrl,File.class);
                            String path = file.getPath();
                            bitmap = BitmapTools.getLocalFileToBitmap(path,320,180);
                            if (bitmap != null){
                                BitmapCacheTools.getInstance().addBitmapToMemory(thumbnailKey,bitmap);
                                MyCacheHelper.getInstance(context).putBitmap(thumbnailKey,bitmap);
                                return Pair.create(bitmap,imagePair.second);
                            }

                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            return null;
                        }
                        // As in Run, null ends in onError and the view keeps its current image.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Bitmap, ImageView>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Bitmap, ImageView> imagePair) {

                        imagePair.second.setImageBitmap(imagePair.first);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                });

    }


    /**
     * Uses the thumbnail key and 320/180 decode. A cache hit with a null callback falls through to
     * the async path, which fills the caches without calling back.
     */
    public static void RunResult(final Context context, String url, final OnBitmapResult onBitmapResult){

        // The pair carries the callback through the chain in place of an ImageView.
        Pair<String,OnBitmapResult> userLoadPair=Pair.create(url,onBitmapResult);

        String integralKey = userLoadPair.first + "/Thumbnail";

        Bitmap newBitmap = BitmapCacheTools.getInstance().getBitmapFromMemCache(integralKey);
        if (onBitmapResult != null && newBitmap != null){
            onBitmapResult.OnBitmapResult(newBitmap);
            return;
        }

        // Unlike Run, the map always returns a pair, so onNext is reached even when the download
        // or decode fails.
        Observable.just(userLoadPair).subscribeOn(Schedulers.single())
                .observeOn(Schedulers.trampoline())
                .map(new Function<Pair<String,OnBitmapResult>, Pair<Bitmap,OnBitmapResult>>() {
                    @Override
                    public Pair<Bitmap, OnBitmapResult> apply(Pair<String, OnBitmapResult> imagePair) throws Exception {

                        String integralKey = imagePair.first + "/Thumbnail";
                        Bitmap bitmap = MyCacheHelper.getInstance(context).getBitmap(integralKey);
                        if (bitmap != null){
                            BitmapCacheTools.getInstance().addBitmapToMemory(integralKey,bitmap);
                            return Pair.create(bitmap,imagePair.second);
                        }


                        String imageUrl = (imagePair.first.contains("http://") || imagePair.first.contains("https://"))?imagePair.first:context.getString(R.string.cloud_base_url)+imagePair.first;
                        try {
                            File file = HttpHelper.getSync(imageUrl,File.class);
                            String path = file.getPath();
                            bitmap = BitmapTools.getLocalFileToBitmap(path,320,180);
                            if (bitmap != null){
                                BitmapCacheTools.getInstance().addBitmapToMemory(integralKey,bitmap);
                                MyCacheHelper.getInstance(context).putBitmap(integralKey,bitmap);
                                return Pair.create(bitmap,imagePair.second);
                            }

                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        // Reached only when no bitmap was decoded, so bitmap is null here and the
                        // callback receives null as the failure signal.
                        return Pair.create(bitmap,imagePair.second);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Bitmap, OnBitmapResult>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Bitmap, OnBitmapResult> imagePair) {

                        // A null callback is skipped, so a call without one only fills the caches.
                        if (imagePair.second != null){
                            imagePair.second.OnBitmapResult(imagePair.first);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                });

    }


    /**
     * Callback form of Run: the raw url is the key in both caches and the download is decoded with
     * 0,0.
     */
    public static void RunThumbnailResult(final Context context, String url, final OnBitmapResult onBitmapResult){

        Pair<String,OnBitmapResult> userLoadPair=Pair.create(url,onBitmapResult);

        // Unlike RunResult, the memory lookup uses url unchanged, so it shares entries with Run
        // rather than with the thumbnail methods.
        Bitmap newBitmap = BitmapCacheTools.getInstance().getBitmapFromMemCache(url);
        if (onBitmapResult != null && newBitmap != null){
            onBitmapResult.OnBitmapResult(newBitmap);
            return;
        }

        Observable.just(userLoadPair).subscribeOn(Schedulers.single())
                .observeOn(Schedulers.trampoline())
                .map(new Function<Pair<String,OnBitmapResult>, Pair<Bitmap,OnBitmapResult>>() {
                    @Override
                    public Pair<Bitmap, OnBitmapResult> apply(Pair<String, OnBitmapResult> imagePair) throws Exception {


                        Bitmap bitmap = MyCacheHelper.getInstance(context).getBitmap(imagePair.first);
                        if (bitmap != null){
                            BitmapCacheTools.getInstance().addBitmapToMemory(imagePair.first,bitmap);
                            return Pair.create(bitmap,imagePair.second);
                        }


                        String imageUrl = (imagePair.first.contains("http://") || imagePair.first.contains("https://"))?imagePair.first:context.getString(R.string.cloud_base_url)+imagePair.first;
                        try {
                            File file = HttpHelper.getSync(imageUrl,File.class);
                            String path = file.getPath();
                            bitmap = BitmapTools.getLocalFileToBitmap(path,0,0);
                            if (bitmap != null){
                                BitmapCacheTools.getInstance().addBitmapToMemory(imagePair.first,bitmap);
                                MyCacheHelper.getInstance(context).putBitmap(imagePair.first,bitmap);
                                return Pair.create(bitmap,imagePair.second);
                            }

                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        // As in RunResult, failure delivers a null bitmap to the callback instead
                        // of ending in onError.
                        return Pair.create(bitmap,imagePair.second);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Bitmap, OnBitmapResult>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Bitmap, OnBitmapResult> imagePair) {

                        if (imagePair.second != null){
                            imagePair.second.OnBitmapResult(imagePair.first);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                });

    }

}
