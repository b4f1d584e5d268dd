/*
 * Represents one local image file identified by its Path. equals compares only Path, so two item
 * objects for the same file match in the choice list. As an image-scan item it offers Path as the
 * thumbnail URL and no large URL, and both getters are kept out of fastjson output.
 */
package ucux.app.pbcoms.imageprovider;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ms.frame.imagescan.ImageItemNoDetail;

public class ImageItem extends ImageItemNoDetail implements Cloneable {
    public Date AddedDate;
    public String Name;
    public String Path;

    @Override
    public boolean equals(Object o) {
        if(o == null) return false;

        if(o instanceof ImageItem){
            ImageItem objItem = (ImageItem) o;
            return objItem.Path.equals(Path) || objItem.Path == Path;
        }
        return false;
    }

    @Override
    @JSONField(serialize = false)
    public String getLargeImageUrl() {
        return null;
    }

    @Override
    @JSONField(serialize = false)
    public String getThumbImageUrl() {
        return Path;
    }

    @Override
    public Object clone(){
        Object o = null;
        try{
            o = super.clone();
        }catch(CloneNotSupportedException ex){
            ex.printStackTrace();
        }
        return o;
    }
}
