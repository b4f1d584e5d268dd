/*
 * Describes one image in an album: its album, description, enabled state, storage path, name and
 * upload date. The fields are private and are reached only through accessors. Two items count as
 * equal when their id, album and path match, so the same image loaded twice compares equal even if
 * its description, state or name differ.
 */
package ucux.entity.common;

import java.util.Date;
import java.util.Objects;

public class AlbumImageItem {

    public AlbumImageItem(
            Long id,
            long AlbumId,
            String Desc,
            int State,
            String Path,
            String Name,
            Date Data
    ) {
        this.id = id;
        this.AlbumId = AlbumId;
        this.Desc = Desc;
        this.State = State;
        this.Path = Path;
        this.Name = Name;
        this.Data = Data;
    }
    public AlbumImageItem() {

    }

    /**
     * 图片标识
     */
    private Long id;
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 相册ID
     */
    private long AlbumId;
    public long getAlbumId() {
        return this.AlbumId;
    }
    public void setAlbumId(long AlbumId) {
        this.AlbumId = AlbumId;
    }

    /**
     * 图片描述
     */
    private String Desc;
    public String getDesc() {
        return this.Desc;
    }
    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    /**
     * 状态（启用、禁用）
     */
    private int State;
    public int getState() {
        return this.State;
    }
    public void setState(int State) {
        this.State = State;
    }

    /**
     * 图片路径
     */
    private String Path;
    public String getPath() {
        return this.Path;
    }
    public void setPath(String Path) {
        this.Path = Path;
    }

    /**
     * 图片名称
     */
    private String Name;
    public String getName() {
        return this.Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * 上传日期
     */
    private Date Data;
    public Date getData() {
        return this.Data;
    }
    public void setData(Date Data) {
        this.Data = Data;
    }

    /**
     * Compares id and Path with Objects.equals, so two null ids or two null paths count as a
     * match. AlbumId is compared as a primitive. Example: both ids null, AlbumId 7 on both and the
     * same Path gives true.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // instanceof also accepts subclasses, so a subclass instance with the same three keys is
        // equal.
        if (obj instanceof AlbumImageItem) {
            AlbumImageItem item = (AlbumImageItem)obj;
            return (Objects.equals(item.id, this.id) && item.AlbumId == this.AlbumId && Objects.equals(item.Path, this.Path));
        } else {
            return false;
        }
    }
}
