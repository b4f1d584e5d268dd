/*
 * Skin package record with public fields, getter and setter pairs, and one derived file name.
 */
package ucux.entity.base;

import com.alibaba.fastjson.annotation.JSONField;

public class SkinPack {
    public long SkinPackID;
    public long GID;
    public String Name;
    public String Url;
    public String Version;

    /**
     * Takes gid before skinPackID, the reverse of the field order, so argument order matters at
     * call sites.
     */
    public SkinPack(long gid, long skinPackID, String name, String url, String version) {
        GID = gid;
        SkinPackID = skinPackID;
        Name = name;
        Url = url;
        Version = version;
    }

    public SkinPack() {
    }

    public long getSkinPackID() {
        return SkinPackID;
    }

    public void setSkinPackID(long skinPackID) {
        SkinPackID = skinPackID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }


    /**
     * Joins Name, Version and the .skin suffix, e.g. Name blue and Version 2 give blue2.skin; a
     * null part becomes the text null. JSONField keeps this derived value out of JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getSkinFileName(){
        return Name + Version + ".skin";
    }
}
