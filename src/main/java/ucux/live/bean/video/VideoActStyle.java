/*
 * Popup layout for a video interaction: title, message, main content and its buttons.
 */
package ucux.live.bean.video;

import java.util.List;

public class VideoActStyle {
    public String Title;
    public String Msg;
    public List<VideoActBtn> ActBtns;
    public VideoActCont ActCont;
}
