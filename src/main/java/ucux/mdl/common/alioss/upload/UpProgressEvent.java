/*
 * Value holder pairing a local file path with a numeric progress value, plus a constant tag string
 * naming this event.
 */
package ucux.mdl.common.alioss.upload;

public class UpProgressEvent {
    public static final String TAG_UPPROGRESS_EVENT = "tag_upprogress_event";

    public String localPath;
    public double progress;

    public UpProgressEvent(String localPath, double progress){
        this.localPath = localPath;
        this.progress = progress;
    }
}
