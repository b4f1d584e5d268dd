/*
 * Extends BaseContent, whose Type and title fields it sets. @JSONField names map capitalised keys
 * onto lowercase fields, and isContainDetail is kept out of the JSON.
 */
package ucux.entity.content;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Type 6 location: a place on the map (LocationX latitude, LocationY longitude) with its name as
 * title, its address and, once looked up, its administrative parts down to the street number.
 */
public class LocationContent extends BaseContent {

    @JSONField(name = "LocationX")
    private double locationX;
    @JSONField(name = "LocationY")
    private double locationY;
    @JSONField(name = "Address")
    private String address;
    @JSONField(name = "Province")
    private String province;
    @JSONField(name = "City")
    private String city;
    /**
     * Conty is the serialised key, so its spelling must stay as it is.
     */
    @JSONField(name = "Conty")
    private String conty;
    @JSONField(name = "Thoroughfare")
    private String thoroughfare;
    @JSONField(name = "SubThoroughfare")
    private String subThoroughfare;

    /**
     * Every instance gets Type 6, including ones a JSON parser builds through this constructor
     * before filling the fields.
     */
    public LocationContent() {
        this.Type = 6;
    }

    /**
     * Builds a place without administrative parts, so isContainDetail stays false until something
     * fills in city.
     */
    public LocationContent(String title, String address, double locationX, double locationY) {
        // Calls this() first so this constructor also sets Type 6.
        this();
        this.title = title;
        this.address = address;
        this.locationX = locationX;
        this.locationY = locationY;
    }

    /**
     * True once the administrative parts (at least the city) are filled in, so no address lookup
     * is needed before sending.
     */
    @JSONField(serialize = false)
    public boolean isContainDetail() {
        // TextUtils.isEmpty treats null and "" alike, so an empty city counts as no detail. The
        // other parts are not checked.
        return !TextUtils.isEmpty(city);
    }

    public double getLocationX() {
        return locationX;
    }

    public void setLocationX(double locationX) {
        this.locationX = locationX;
    }

    public double getLocationY() {
        return locationY;
    }

    public void setLocationY(double locationY) {
        this.locationY = locationY;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConty() {
        return conty;
    }

    public void setConty(String conty) {
        this.conty = conty;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public String getSubThoroughfare() {
        return subThoroughfare;
    }

    public void setSubThoroughfare(String subThoroughfare) {
        this.subThoroughfare = subThoroughfare;
    }
}
