/*
 * A location fix held as plain data: two coordinate strings and a nested Address of place names.
 * Each field stays null until its setter runs. Nothing here parses or validates the values.
 */
package com.zennomex.locationbridge;

/**
 * One location fix: coordinates as strings and the address found for them.
 */
public class LocationInfo {
    /**
     * The coordinate is kept as text; this class never parses it, so any string is accepted.
     */
    private String latitude;
    private String longitude;
    /**
     * address is null when none was set, so readers check it before calling
     * getAddress().getCity().
     */
    private Address address;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /** The address parts of a fix; a part the source does not know stays null. */
    public static class Address {
        /**
         * addrStr holds the whole address as one string, alongside the separate parts below.
         */
        private String addrStr;
        private String city;
        /**
         * cityCode is stored independently of city, and nothing ties the two together.
         */
        private String cityCode;
        private String country;
        /**
         * countryCode is likewise independent of country.
         */
        private String countryCode;
        private String district;
        private String province;
        /**
         * street and streetNum are separate fields, so a full street line needs both.
         */
        private String street;
        private String streetNum;

        public String getAddrStr() {
            return addrStr;
        }

        public void setAddrStr(String addrStr) {
            this.addrStr = addrStr;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getStreetNum() {
            return streetNum;
        }

        public void setStreetNum(String streetNum) {
            this.streetNum = streetNum;
        }
    }
}
