package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's result: a device fix or the reason none came (see
 * LocationClient). Coordinates are the device's own, whatever coordinate type was asked for.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String description;
    private double latitude;
    private double longitude;
    private Address address = new Address();
    private int mockGps;
    private BDLocation reallLocation;

    BDLocation(int locType, String description) {
        this.locType = locType;
        this.description = description;
    }

    BDLocation(int locType, String description, double latitude, double longitude) {
        this(locType, description);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    void setAddress(Address address) {
        this.address = address;
    }

    void setMock(BDLocation reallLocation) {
        mockGps = 1;
        this.reallLocation = reallLocation;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 1 when the device marked the fix as coming from a mock provider, else 0. */
    public int isMockGps() {
        return mockGps;
    }

    /**
     * For a mock fix when setNeedRealLocWhenIsMock(true) was asked: its position as the device
     * reports it; else null.
     */
    public BDLocation getReallLocation() {
        return reallLocation;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getCountry() {
        return address.country;
    }

    public String getCountryCode() {
        return address.countryCode;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    /** Baidu's own city numbering has no source on the device: always null here. */
    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getStreet() {
        return address.street;
    }
}
