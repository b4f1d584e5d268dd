/*
 * Supplies the long ID that implementers are compared by.
 */
package ucux.impl;

/**
 *
 * 文件名： IDComparator
 */
public interface IDComparator {
    long getComparatorID();

}
