/*
 * Adds a subtitle and a maximum description line count to ISingleLine.
 */
package ucux.impl;

/**
 * 文件名： ITwoLine
 */
public interface ITwoLine extends ISingleLine {
    String getSubTitle();

    int getDescMaxLines();
}
