/*
 * Drives the location class through Robolectric, with fixes fed in by the shadow LocationManager
 * and addresses answered by the geocoder shadow. setUp takes that shadow manager and loads one
 * address into the geocoder. start builds the location object from a single-shot flag and an
 * interval, records every callback into the fixes and errors lists, and idles the main looper.
 * report then pushes a fix through the shadow manager and idles again. Each test checks what
 * reached the two lists and, in two tests, notification 1001; DeviceGeocoder.address is static, so
 * setUp must reset it before every test.
 */
package com.zennomex.locationbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zennomex.baselibrary.activity.PendingActivity;
import com.zennomex.locationbridge.baidu.BaiduLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The location bridge over the Baidu stand-in: the device's fixes come from ShadowLocationManager,
 * its addresses from the geocoder shadow below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaiduLocationTest.DeviceGeocoder.class)
public class BaiduLocationTest {
    /**
     * Callbacks in arrival order: onLocation fills fixes and onError fills errors; JUnit makes a
     * new instance per test, so both start empty.
     */
    private final List<LocationInfo> fixes = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private ShadowLocationManager device;
    private Context context;

    /** The device's geocoder, answering with the one address the test gives it; null without one. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so the test can set it without a handle on the shadow instance Robolectric
         * creates; setUp overwrites it each time, undoing the null or the extra line some tests
         * set.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The max argument is ignored, so the answer holds at most one address, and it is null
            // rather than an empty list when none is set.
            return address == null ? null : Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // simulateLocation on this shadow reaches whatever listeners the location class registered
        // with the app's LocationManager.
        device = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // The first test reads these back under other names: locality as city, sub-locality as
        // district, admin area as province, thoroughfare as street and sub-thoroughfare as street
        // number.
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "5 Main St, Springfield");
        address.setCountryName("United States");
        address.setCountryCode("US");
        address.setAdminArea("Illinois");
        address.setLocality("Springfield");
        address.setSubLocality("Downtown");
        address.setFeatureName("Town Hall");
        address.setThoroughfare("Main St");
        address.setSubThoroughfare("5");
        DeviceGeocoder.address = address;
    }

    /**
     * The tests pass "Y" with interval 0 for a single fix and "N" with 1000 for continuous
     * updates.
     */
    private BaiduLocation start(String once, int interval) {
        BaiduLocation location = new BaiduLocation(once, interval);
        location.setLocationListener(new LocationListener() {
            @Override
            public void onLocation(LocationInfo info) {
                fixes.add(info);
            }

            @Override
            public void onError(String message) {
                errors.add(message);
            }
        });
        location.startLocation();
        // Idling runs whatever startLocation posted, so registration or an early error is finished
        // before the test reports fixes; the failure test depends on this, as it reports none.
        shadowOf(Looper.getMainLooper()).idle();
        return location;
    }

    private void report(String provider, double latitude, double longitude, long time, boolean mock) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(time);
        // Elapsed time is derived from the wall time in milliseconds, e.g. 1_000 ms gives
        // 1_000_000_000 ns.
        fix.setElapsedRealtimeNanos(time * 1_000_000);
        fix.setMock(mock);
        device.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleShotDeliversTheCurrentGpsFixWithItsAddressOnce() {
        // Reported before start, this fix is already there when locating begins; the later 40.0
        // fix must not be delivered, so exactly one fix, at 39.9, is expected.
        report(LocationManager.GPS_PROVIDER, 39.9, 116.4, 1_000, false);
        start("Y", 0);
        report(LocationManager.GPS_PROVIDER, 40.0, 116.5, 5_000, false);

        assertEquals(1, fixes.size());
        LocationInfo info = fixes.get(0);
        assertEquals("39.9", info.getLatitude());
        assertEquals("116.4", info.getLongitude());
        LocationInfo.Address address = info.getAddress();
        assertEquals("5 Main St, Springfield", address.getAddrStr());
        assertEquals("Springfield", address.getCity());
        assertEquals("United States", address.getCountry());
        assertEquals("US", address.getCountryCode());
        assertEquals("Downtown", address.getDistrict());
        assertEquals("Illinois", address.getProvince());
        assertEquals("Main St", address.getStreet());
        assertEquals("5", address.getStreetNum());
        // While a fix is being delivered, notification 1001 is up, and its content intent opens
        // PendingActivity.
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
        assertEquals(PendingActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void continuousDeliversEachNewFixUntilStopped() {
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        BaiduLocation location = start("N", 1000);
        report(LocationManager.NETWORK_PROVIDER, 31.2, 121.4, 1_000, false);
        report(LocationManager.NETWORK_PROVIDER, 31.3, 121.5, 3_000, false);
        // After stop, the 31.4 fix must not arrive and notification 1001 must be gone, so only the
        // two earlier fixes are counted.
        location.stopLocation();
        report(LocationManager.NETWORK_PROVIDER, 31.4, 121.6, 5_000, false);

        assertEquals(2, fixes.size());
        assertEquals("31.3", fixes.get(1).getLatitude());
        assertEquals("121.5", fixes.get(1).getLongitude());
        assertNull(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001));
    }

    @Test
    public void aMockFixIsDescribedByTheGeocoder() {
        start("Y", 0);
        report(LocationManager.GPS_PROVIDER, 22.5, 114.1, 1_000, true);

        assertEquals(1, fixes.size());
        LocationInfo.Address address = fixes.get(0).getAddress();
        assertEquals("22.5", fixes.get(0).getLatitude());
        // For a mock fix the district comes from the feature name and the street number is null,
        // unlike the first test, where the district came from the sub-locality.
        assertEquals("Town Hall", address.getDistrict());
        assertEquals("Springfield", address.getCity());
        assertNull(address.getStreetNum());
    }

    @Test
    public void aTwoLineGeocodedAddressGivesBothLines() {
        // With a second address line, the address string joins both lines with a dash.
        DeviceGeocoder.address.setAddressLine(1, "Illinois 62701");
        start("Y", 0);
        report(LocationManager.GPS_PROVIDER, 22.5, 114.1, 1_000, true);

        assertEquals("5 Main St, Springfield-Illinois 62701", fixes.get(0).getAddress().getAddrStr());
    }

    @Test
    public void aMockFixOnADeviceWithoutGeocoderServiceReportsNothing() {
        // With no geocoder answer, a mock fix produces neither a fix nor an error.
        DeviceGeocoder.address = null;
        start("Y", 0);
        report(LocationManager.GPS_PROVIDER, 22.5, 114.1, 1_000, true);

        assertEquals(0, fixes.size());
        assertEquals(0, errors.size());
    }

    @Test
    public void aFailedFixGivesTheErrorDescription() {
        // With both providers disabled, start alone yields exactly one error message and no fix.
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start("Y", 0);

        assertEquals(0, fixes.size());
        assertEquals(Collections.singletonList("no location source is enabled"), errors);
    }
}
