/*
 * Pairs a log file URL with a remark, as one attachment of AppLog.
 */
package ucux.frame.bean;

public class AppLogFile {
    public String Url;

    public String Remark;

    public AppLogFile() {
    }

    public AppLogFile(String url, String remark) {
        Url = url;
        Remark = remark;
    }
}
