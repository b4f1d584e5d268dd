/*
 * Exposes a menu name and a long ID for a category entry.
 */
package ucux.impl;

/**
 *
 * 文件名： ICategoryMenuView
 */
public interface ICategoryMenuView {
    String getMenuName();

    long getID();
}
