/*
 * Two-line menu entry that adds a default image resource, a picture URL and a right-arrow flag.
 */
package ucux.impl;

/**
 *
 * 文件名： IMenuWithImg
 */
public interface IMenuWithImg extends ITwoLine{
    int getDefResID();

    String getPicUrl();

    boolean showRightArrow();
}
