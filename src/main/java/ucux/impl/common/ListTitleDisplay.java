package ucux.impl.common;

/**
 * Getters a list row draws its title from: a default image resource id, a heading, a description
 * and right-side text.
 */
public interface ListTitleDisplay {
    int getListTitleDefaultImage();

    String getListTitleHeading();

    String getListTitleDesc();

    String getListTitleRightDesc();
}
