/*
 * Pairs a download URL with the Throwable that made that download fail.
 */
package ucux.mdl.common.downloader.expose;

public class DownErrorEvent {
    public String url;            //url
    public Throwable error;

    public DownErrorEvent(String url, Throwable error) {
        this.url = url;
        this.error = error;
    }
}
