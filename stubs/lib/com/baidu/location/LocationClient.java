/*
 * Finds positions in the app's own process through the platform providers, unlike the Baidu SDK,
 * which locates through its own location service and its servers, so a result here carries only
 * what the device and its Geocoder give.
 */
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's LocationClient (a device service, not rebuilt): fixes come
 * from Android's LocationManager (GPS fix → TypeGpsLocation, network fix → TypeNetWorkLocation,
 * a mock provider's fix flagged by isMockGps), addresses from Android's Geocoder, and the
 * foreground notification is posted through NotificationManager. Results arrive on the main thread.
 */
public class LocationClient implements LocationListener {
    private final Context context;
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private int notificationId;
    private boolean running;

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * This only posts the notification under this id and starts no service, while the SDK uses the
     * notification to make its own location service a foreground service.
     */
    public void enableLocInForeground(int id, Notification notification) {
        notificationId = id;
        notifications().notify(id, notification);
    }

    public void disableLocInForeground(boolean removeNotify) {
        if (removeNotify) notifications().cancel(notificationId);
    }

    /**
     * Reports the newest fix the device already has, then each new one every scan span; a single
     * request ends at its first fix. Without an enabled source or the permission, one error result.
     */
    public void start() {
        List<String> providers = new ArrayList<>();
        if (option.openGps && option.mode != LocationClientOption.LocationMode.Battery_Saving
                && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors
                && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty()) {
            fail("no location source is enabled");
            return;
        }
        try {
            Location newest = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
                manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
            }
            running = true;
            if (newest != null) {
                Location fix = newest;
                handler.post(() -> onLocationChanged(fix));
            }
        } catch (SecurityException e) {
            manager.removeUpdates(this);
            fail("location permission is not granted");
        }
    }

    public void stop() {
        running = false;
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location fix) {
        if (!running) return;
        if (option.single()) stop();
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        BDLocation location = new BDLocation(gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                gps ? "GPS location successful" : "network location successful", fix.getLatitude(), fix.getLongitude());
        if (option.needAddress) {
            try {
                List<android.location.Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) location.setAddress(new Address(found.get(0)));
            } catch (IOException e) {
                // the fix is reported without an address, as the SDK does when its lookup fails
            }
        }
        if (fix.isFromMockProvider()) {
            location.setMock(option.realLocWhenMock ? new BDLocation(location.getLocType(),
                    location.getLocTypeDescription(), fix.getLatitude(), fix.getLongitude()) : null);
        }
        for (BDAbstractLocationListener listener : listeners) listener.onReceiveLocation(location);
    }

    private void fail(String description) {
        BDLocation location = new BDLocation(BDLocation.TypeCriteriaException, description);
        handler.post(() -> {
            for (BDAbstractLocationListener listener : listeners) listener.onReceiveLocation(location);
        });
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
