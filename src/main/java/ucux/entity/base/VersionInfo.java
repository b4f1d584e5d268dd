/*
 * Serializable version record: device type, minimum and current app version strings with their
 * texts, a URL, and package details such as ID, name, icon, size, date, package name and image
 * list. Fields are private with getter and setter pairs; two use JSONField to read differently
 * named JSON keys.
 */
package ucux.entity.base;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization covers every field, so the list set through setImgList must itself be
 * serializable at runtime.
 */
public class VersionInfo implements Serializable {
    private int DevType;
    /**
     * Versions are kept as strings; this class neither parses nor compares them.
     */
    private String MinAppVer;
    private String CurAppVer;
    private String Url;
    private String CurVerWords;
    private String MinVerWords;

    private int ApkId;
    private String ApkName;
    private String Icon;
    /**
     * Size and Date are plain strings; this class neither parses nor validates them.
     */
    private String Size;
    private String Date;
    /**
     * Maps the JSON key Package onto PackageName.
     */
    @JSONField(name = "Package")
    private String PackageName;
    /**
     * Maps the JSON key Imgs onto ImgList.
     */
    @JSONField(name = "Imgs")
    private List<String> ImgList;

    public int getDevType() {
        return DevType;
    }

    public void setDevType(int devType) {
        DevType = devType;
    }

    public String getMinAppVer() {
        return MinAppVer;
    }

    public void setMinAppVer(String minAppVer) {
        MinAppVer = minAppVer;
    }

    public String getCurAppVer() {
        return CurAppVer;
    }

    public void setCurAppVer(String curAppVer) {
        CurAppVer = curAppVer;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getCurVerWords() {
        return CurVerWords;
    }

    public void setCurVerWords(String curVerWords) {
        CurVerWords = curVerWords;
    }

    public String getMinVerWords() {
        return MinVerWords;
    }

    public void setMinVerWords(String minVerWords) {
        MinVerWords = minVerWords;
    }

    public int getApkId() {
        return ApkId;
    }

    public void setApkId(int apkId) {
        ApkId = apkId;
    }

    public String getApkName() {
        return ApkName;
    }

    public void setApkName(String apkName) {
        ApkName = apkName;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public List<String> getImgList() {
        return ImgList;
    }

    public void setImgList(List<String> imgList) {
        ImgList = imgList;
    }
}
