/*
 * Image scan model that also receives per-position item click and selection callbacks.
 */
package ms.frame.imagescan;

public interface IImageScanActivity extends IImageScanModel{
    void onScanItemClick(int Position);
    void onScanItemSelected(int Position);
}
