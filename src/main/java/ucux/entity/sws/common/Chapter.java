/*
 * A chapter node that nests further chapters through Children.
 */
package ucux.entity.sws.common;

import java.util.List;

public class Chapter {
    public long ChapterID;
    public String ChapterName;
    public int Level;

    public List<Chapter> Children;
}
