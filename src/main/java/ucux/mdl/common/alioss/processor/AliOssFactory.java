/*
 * Maps an upload scene constant to one of three processor instances that are created once when the
 * class loads and are shared by every caller.
 */
package ucux.mdl.common.alioss.processor;

public class AliOssFactory {

    public static final int SCENE_FILE_SHARE=0;
    public static final int SCENE_VIDEO_SHARE =1;
    public static final int SCENE_ZX_SHARE =2;

    private static AliOssVideoShare ALI_OSS_SHARE_VIDEO = new AliOssVideoShare();
    private static AliOssFileShare ALI_OSS_SHARE_FILE=new AliOssFileShare();
    private static AliOssZXShare ALI_OSS_SHARE_ZX=new AliOssZXShare();

    /**
     * Any value other than the video or ZX scene, including unknown ones, gets the file-share
     * processor.
     */
    public static AliOssProcessor getAliOssProcessor(int scene){
        if (scene == SCENE_VIDEO_SHARE){
            return ALI_OSS_SHARE_VIDEO;
        }else if (scene == SCENE_ZX_SHARE){
            return ALI_OSS_SHARE_ZX;
        }else {
            return ALI_OSS_SHARE_FILE;
        }
    }
}
