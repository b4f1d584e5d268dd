package ucux.impl.view;

/**
 * Getters for a compact header: a fallback image resource, an image string, a title, a
 * description, and whether an arrow shows.
 */
public interface LiteHeaderInfo {

    int getLiteHeaderInfoDefImageRes();

    String getLiteHeaderInfoImage();

    String getLiteHeaderInfoTitle();

    String getLiteHeaderInfoDesc();

    boolean isShowLiteHeaderInfoArrow();

}
