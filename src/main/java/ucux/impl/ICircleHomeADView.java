package ucux.impl;

/**
 * 文件名： ICircleHomeADView
 */
public interface ICircleHomeADView {

    /**
     *
     * @return 图片网络地址
     */
    String getImageUrl();

    /**
     *
     * @return 默认图资源id
     */
    int getDefaultImage();
}
