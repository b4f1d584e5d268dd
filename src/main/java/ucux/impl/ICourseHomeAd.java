/*
 * Exposes getConverUrl, a title and a URL for a course home ad.
 */
package ucux.impl;

/**
 *
 * 文件名： ICourseHomeAd
 */
public interface ICourseHomeAd {

    String getConverUrl();

    String getTitle();

    String getUrl();

}
