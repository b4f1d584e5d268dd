package ucux.live.bean.video;

/***
 * 视频互动内容
 */
public class VideoActCont {
    /***
     * 显示InfoBox 是消息
     */
    @VideoActContType
    public int ContType;
    /***
     * messsge 消息
     */
    public String Msg;
    /***
     * 需要加载HTML或OPenWebView
     */
    public String Url;
}
