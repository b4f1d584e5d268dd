/*
 * Stored by DownFileBlockDao, which fills id on insert. The constructor without id is for new
 * blocks, and the one with id is for rows read back.
 */
package ucux.entity.common.fileshare;

/**
 * One byte range [start, end] (end inclusive) of a download and how many of its bytes are
 * written; url names the download it belongs to.
 */
public class DownFileBlock {
    private Long id;
    private String url;
    /**
     * Because end is inclusive, a block holds end - start + 1 bytes. For start 0 and end 1023 that
     * is 1024 bytes, so the block is complete when bytesWritten reaches 1024, and with 512
     * written, 512 remain.
     */
    private long start;
    private long end;
    private long bytesWritten;

    public DownFileBlock() {
    }

    public DownFileBlock(String url, long start, long end, long bytesWritten) {
        this.url = url;
        this.start = start;
        this.end = end;
        this.bytesWritten = bytesWritten;
    }

    public DownFileBlock(Long id, String url, long start, long end, long bytesWritten) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.bytesWritten = bytesWritten;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }
}
