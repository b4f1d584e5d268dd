/*
 * File message content carrying URL, id, size and local path; its constructor sets type 9,
 * matching BaseContent's dispatch.
 */
package ucux.entity.content;

public class FileContent extends BaseContent {
    public String FileUrl;
    public long FID;
    public long FileSize;
    public String secret;

    public String LocalFileUrl;

    public FileContent() {
        Type = 9;
    }

}
