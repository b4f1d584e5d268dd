/*
 * Callback fired when ImageLoader's two-URL radius load reports that it has finished.
 */
package ucux.core.integration.imageloader;

public interface ImageLoaderListener {

    public void onMSImageLoadFinish();
}
