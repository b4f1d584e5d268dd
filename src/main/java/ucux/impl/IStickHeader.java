/*
 * Supplies header text, a first character and a PY code for sticky-header grouping.
 */
package ucux.impl;

/**
 *
 * 文件名： IStickHeader
 */
public interface IStickHeader {

    String getHeaderString();

    String getFirstChar();

    String getPYCode();
}
