// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (Baidu Map / Location SDK), written for this project's callers.
// The address at a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    /** The parts of an address. */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    /**
     * Never set here, so null (addressDetail's parts too), unlike the Baidu SDK's filled result.
     */
    private String address;
    private LatLng location;
    private AddressComponent addressDetail = new AddressComponent();

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
