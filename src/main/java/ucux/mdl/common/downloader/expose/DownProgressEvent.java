/*
 * Pairs a download file URL with its latest progress value, held as a double.
 */
package ucux.mdl.common.downloader.expose;

public class DownProgressEvent {
    public String url;          //file url
    public double progress;     //download progress

    public DownProgressEvent(String url, double progress) {
        this.url = url;
        this.progress = progress;
    }
}
