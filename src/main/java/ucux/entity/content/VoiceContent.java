/*
 * Voice content with the Type field set to 3 that keeps a file name, local path, data URL and
 * length in public fields.
 */
package ucux.entity.content;

public class VoiceContent extends BaseContent {

    private static final long serialVersionUID = 9195231231676132102L;

    public VoiceContent() {
        this.Type = 3;
    }

    public VoiceContent(String localPath, String dataUrl, long length) {
        this();
        this.LocalPath = localPath;
        this.DataUrl = dataUrl;
        this.Length = length;
    }

    public String FileName;
    public String LocalPath;
    public long Length;
    public String DataUrl;

    /**
     * Always returns the same fixed label, whatever desc holds.
     */
    @Override
    public String getDesc() {
        return "[语音]";
    }
}
