/*
 * Plain holder for a list of image contents, a menu string and a photo-tag flag.
 */
package ucux.app.dns.editor;

import java.util.List;

import ucux.entity.content.ImageContent;

public class AudioPicExtConfig {
    public List<ImageContent> specifiedPicContents;
    public String specifiedPicMenu;
    public boolean enablePhotoTag;
}
