/*
 * Single-line list entry exposing a title and a long primary key.
 */
package ucux.impl;

/**
 *
 * 文件名： ISingleLine
 */
public interface ISingleLine {
    String getTitle();

    long getPrimaryKey();

}
