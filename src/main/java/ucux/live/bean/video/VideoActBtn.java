/*
 * One button in a video interaction popup, with its title, confirm flag, play flag and content.
 */
package ucux.live.bean.video;

public class VideoActBtn {
    /***
     * 按钮标题
     */
    public String Title;
    /***
     * 是否需要确认
     */
    public boolean IsConfirm;
    public boolean Play;
    /***
     * 互动内容
     */
    public VideoActCont ActCont;
}
