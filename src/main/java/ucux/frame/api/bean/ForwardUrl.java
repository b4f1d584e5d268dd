/*
 * Element type of the list returned by BaseApiService.setForwardUrls.
 */
package ucux.frame.api.bean;

public class ForwardUrl {
    public String Url;
    public String ForwardUrl;
}
