/*
 * Read-only accessors for image, deeplink, link, view and click URLs plus an integer source.
 */
package ucux.impl;

/**
 * 文件名： ADData
 */
public interface ADData {

    String getImageUrl();

    String getDeeplinkUrl();

    String getLinkUrl();

    int getADSrc();

    String getViewUrl();

    String getClickUrl();
}
