/*
 * A push payload that names an album by AlbumID together with a GID.
 */
package ucux.entity.push.msg;

public class AlbumMsg {
	public long AlbumID;
	public long GID;
}
