/*
 * Plain data holder for a video's ID, title, path, duration and size.
 */
package ucux.app.hxchat;

public class VideoEntity {
    public int ID;
    public String title;
    public String filePath;
    public int duration;
    public int size;
}
