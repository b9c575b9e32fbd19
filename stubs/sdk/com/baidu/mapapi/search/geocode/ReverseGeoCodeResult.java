// Stand-in for the Baidu Map Search SDK's reverse geocoding result (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private final String address;
    private final AddressComponent addressDetail;

    public ReverseGeoCodeResult(ERRORNO error, String address, AddressComponent addressDetail) {
        super(error);
        this.address = address;
        this.addressDetail = addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
