package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's address of a fix, filled from Android's Geocoder (see
 * LocationClient). A part the geocoder does not give stays null.
 */
public class Address {
    public String address;
    public String country;
    public String countryCode;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;

    Address() {
    }

    Address(android.location.Address found) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
            lines.append(i == 0 ? "" : ", ").append(found.getAddressLine(i));
        }
        address = lines.toString();
        country = found.getCountryName();
        countryCode = found.getCountryCode();
        province = found.getAdminArea();
        city = found.getLocality();
        district = found.getSubLocality();
        street = found.getThoroughfare();
        streetNumber = found.getSubThoroughfare();
    }
}
