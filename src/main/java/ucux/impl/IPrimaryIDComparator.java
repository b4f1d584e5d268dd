/*
 * Supplies a long primary ID for ordering or matching items.
 */
package ucux.impl;

public interface IPrimaryIDComparator {
    long getPrimaryId();
}
