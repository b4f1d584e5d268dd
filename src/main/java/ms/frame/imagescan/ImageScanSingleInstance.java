/*
 * Keeps one static current session wrapping an image scan model, so one caller can open a session
 * and another can fetch its model. newSession replaces any previous session. getSession returns
 * null before the first newSession and after closeSession, and closeSession only drops the
 * reference.
 */
package ms.frame.imagescan;

/**
 *  图片浏览单例模式
 */

public class ImageScanSingleInstance {

    private ImageScanSingleInstance(IImageScanModel model) {
        this.mModel = model;
    }

    /*** 内部持有类，保证创建的单例安全*/
    private static final class Holder {
        private static ImageScanSingleInstance instance;

        /**
         * Each call builds a new instance, so sessions already handed out keep their old model.
         */
        public static ImageScanSingleInstance newSession(IImageScanModel model) {
            instance = null;
            instance = new ImageScanSingleInstance(model);
            return instance;
        }

        public static ImageScanSingleInstance getSession() {
            return instance;
        }

        public static void closeSession() {
            instance = null;
        }
    }

    /*** Model对象*/
    IImageScanModel mModel;

    /*** 获取对象创建*/
    public static ImageScanSingleInstance newSession(IImageScanModel model) {
        return Holder.newSession(model);
    }

    /*** 关闭会话*/
    public static void closeSession() {
        Holder.closeSession();
    }

    /*** 获取单例对象*/
    public static ImageScanSingleInstance getSession() {
        return Holder.getSession();
    }

    /*** 获取到 Model 对象*/
    public IImageScanModel getModelListener() {
        return mModel;
    }
}
