/*
 * Gets the device location through the Baidu location SDK and hands each result to one
 * LocationListener as a LocationInfo. startLocation builds a LocationClient with gcj02
 * coordinates, address lookup and a foreground notification, then starts it. The SDK delivers
 * results asynchronously to the inner MyLocationListener, which fills LocationInfo from Baidu's
 * address fields or, for mocked positions, from Android's Geocoder via getAddressDescribe. The
 * client, the inner listener and the outer listener are shared state across these calls, and
 * stopLocation needs an earlier startLocation because it uses the client directly.
 */
package com.zennomex.locationbridge.baidu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennomex.baselibrary.activity.PendingActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;
import com.zennomex.locationbridge.R;

import java.io.IOException;
import java.util.List;

public class BaiduLocation implements ILocation {
    private static final String TAG = "BaiduLocation";
    private boolean onceLocation = true;
    private LocationClient locationClient;
    private int interval;
    /**
     * Read on every callback rather than captured, so it can be set or replaced while locating
     * runs; results that arrive while it is null are dropped.
     */
    private LocationListener mLocationListener;
    /**
     * Kept so the same instance that was registered can later be unregistered, both in once mode
     * and in stopLocation.
     */
    private MyLocationListener myLocationListener;

    /**
     * Only the exact string "Y" selects single-shot mode; null, "y", "N" or anything else select
     * periodic updates every interval milliseconds.
     */
    public BaiduLocation(String onceLocation, int interval) {
        if ("Y".equals(onceLocation)) {
            this.onceLocation = true;
        } else this.onceLocation = false;
        this.interval = interval;
    }


    @Override
    public void startLocation() {
        // Each call builds and starts a new LocationClient; the field keeps only the newest, so an
        // earlier one is stopped first and stopLocation acts on the newest.
        if (locationClient != null) {
            stopLocation();
        }
        initLocationOption();
    }

    /**
     * 配置定位参数和前台通知，并开始定位
     */
    private void initLocationOption() {
        //定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动
        locationClient = new LocationClient(Hippius.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        //实现BDLocationListener接口,BDLocationListener为结果监听接口，异步获取定位结果
        myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);

        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("gcj02");

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        if (!onceLocation) {
            // The constructor's interval goes in unchanged, e.g. 5000 asks for a fix every five
            // seconds.
            option.setScanSpan(interval);
        } else {
            option.setScanSpan(0);
            option.setOnceLocation(true);
        }

        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);

        //可选，设置是否需要位置语义化结果
        //可以在BDLocation.getLocationDescribe里得到，结果类似于“在xx附近”
        option.setIsNeedLocationDescribe(true);

        //可选，设置是否需要设备方向结果
        option.setNeedDeviceDirect(false);

        //可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);

        //可选，设置stop时是否不杀死定位服务进程
        option.setIgnoreKillProcess(true);

        //可选，设置是否需要位置语义化结果
        option.setIsNeedLocationDescribe(true);

        //可选，设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);

        //可选，设置是否收集CRASH信息
        option.SetIgnoreCacheException(true);

        //开启gps,GPS优先.默认打开true
        option.setOpenGps(true);
        //是否需要海拔高度信息,默认不需要，即参数为false。如果开发者需要获得当前点的海拔
        //高度值，需要将此参数设置为true,同时需要设置GPS优先。
        option.setIsNeedAltitude(false);
        //在使用setOpenGps(true)时，是否允许模拟gps定位，默认为false
        option.setEnableSimulateGps(false);
        //判断引用模拟定位的偏差值，超过该值认为模拟定位,500米。当网络定位结果的定位精确半径小于该值，即使是模拟定位，该位置依然可信，不作为模拟定位结果处理。
        option.setJudgeMockDisValue(500);
        //根据设置的[LocationMode](#LocationMode)返回最新的定位结果。当API收集到设备有mock属性，默认会将定位结果处理成模拟定位结果。
        option.setNeedRealLocWhenIsMock(true);

        // Options must be applied before start() at the end of this method, which locates with
        // them.
        locationClient.setLocOption(option);
        NotificationManager notificationManager = (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(Hippius.getApplicationContext());
        Intent notifyIntent = new Intent(Hippius.getApplicationContext(), PendingActivity.class);
        // Tapping the notification opens PendingActivity; request code 0 is used.
        PendingIntent pendingIntent = PendingIntent.getActivity(Hippius.getApplicationContext(),
                0, notifyIntent, 0);

        builder.setContentIntent(pendingIntent)
                .setContentTitle(Utils.getString(R.string.base_background_location_title))
                .setSmallIcon(Utils.getDrawableResId("ic_launcher",Hippius.getApplicationContext()))
                .setContentText(Utils.getString(R.string.base_background_location_text))
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis());
        // Notification channels exist only from API 26, and there a notification without a channel
        // is not shown, so a channel named after the package is created and the builder points at
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Hippius.getApplicationContext().getPackageName(),
                    "hippius", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(Hippius.getApplicationContext().getPackageName());
        }
        Notification notification = builder.build();
        // Only the default sound is enabled, not other defaults such as vibration.
        notification.defaults = Notification.DEFAULT_SOUND;
        // 以前台服务方式定位，使用上面的通知
        locationClient.enableLocInForeground(1001, notification);


        //开始定位
        locationClient.start();
    }


    /**
     * 异步回调接口，需要实现接口，BDLocationListener为结果监听接口
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.e(TAG, "==" + location.getLocType() + "--" + location.getLatitude() + "--" + location.getLongitude());
            // Only GPS, network and offline fixes count as results; every other type, including
            // failures, goes to onError with the SDK's description text.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation) {

                // 模拟定位时通过 getReallLocation 获取真实的地理位置信息
                if (location.isMockGps() == 1) {
                    BDLocation reallLocation = location.getReallLocation();
                    // The real position is reverse geocoded with Android's Geocoder instead of
                    // Baidu's address fields, and that method notifies the listener itself, so the
                    // return below skips the normal path.
                    getAddressDescribe(reallLocation);
                    // In once mode the listener is detached after the first accepted fix so no
                    // further callbacks arrive; the client itself stays started until
                    // stopLocation.
                    if (onceLocation) {
                        locationClient.unRegisterLocationListener(myLocationListener);
                    }
                    return;
                }
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Joins country name and code for the log line below only, e.g. "X" and "Y" give
                // "XY".
                String countryCode = location.getAddress().country + location.getAddress().countryCode;

                if (mLocationListener != null) {
                    LocationInfo info = new LocationInfo();
                    LocationInfo.Address address = new LocationInfo.Address();
                    // Coordinates are passed as strings by concatenation, e.g. 31.23 becomes
                    // "31.23", and are in the gcj02 system chosen in initLocationOption.
                    info.setLatitude(latitude + "");
                    info.setLongitude(longitude + "");
                    address.setAddrStr(location.getAddrStr());
                    address.setCity(location.getCity());
                    address.setCityCode(location.getCityCode());
                    address.setCountry(location.getCountry());
                    address.setCountryCode(location.getCountryCode());
                    address.setDistrict(location.getDistrict());
                    address.setProvince(location.getProvince());
                    address.setStreet(location.getStreet());
                    address.setStreetNum(location.getAddress().streetNumber);

                    info.setAddress(address);
                    mLocationListener.onLocation(info);
                }
                if (onceLocation) {
                    locationClient.unRegisterLocationListener(myLocationListener);
                }
                LogUtils.e(TAG, latitude + "-" + longitude + "-" + countryCode + "-" + location.getLocType());
            } else {
                if (mLocationListener != null) {
                    mLocationListener.onError(location.getLocTypeDescription());
                }
            }
        }
    }

    /**
     * Reverse geocodes the given location and reports the first match with that location's
     * coordinates; on IOException it still reports the coordinates, with an empty address.
     */
    private void getAddressDescribe(final BDLocation bdLocation) {
        Geocoder geocoder = new Geocoder(Hippius.getApplicationContext());

        try {
            // Asks for at most one result, so only the first match is ever used.
            List<Address> addresses = geocoder.getFromLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), 1);
            // A null or empty result (no geocoder service or no match) reports nothing at all.
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                if (mLocationListener != null) {
                    LocationInfo info = new LocationInfo();
                    LocationInfo.Address addr = new LocationInfo.Address();
                    info.setLatitude(bdLocation.getLatitude() + "");
                    info.setLongitude(bdLocation.getLongitude() + "");
                    if (address.getMaxAddressLineIndex() > 0)
                        addr.setAddrStr(address.getAddressLine(0) + "-" + address.getAddressLine(1));
                    // Geocoder fields are mapped as locality to city, admin area to province and
                    // feature name to district; city code, country code and street number are not
                    // filled on this path.
                    addr.setCity(address.getLocality());
                    addr.setCountry(address.getCountryName());
                    addr.setDistrict(address.getFeatureName());
                    addr.setProvince(address.getAdminArea());
                    addr.setStreet(address.getThoroughfare());

                    info.setAddress(addr);
                    mLocationListener.onLocation(info);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mLocationListener != null) {
                LocationInfo info = new LocationInfo();
                LocationInfo.Address addr = new LocationInfo.Address();
                info.setLatitude(bdLocation.getLatitude() + "");
                info.setLongitude(bdLocation.getLongitude() + "");

                info.setAddress(addr);
                mLocationListener.onLocation(info);
            }
        }
    }

    @Override
    public void setLocationListener(LocationListener listener) {
        // Replaces any earlier listener; passing null stops delivery of results and errors.
        mLocationListener = listener;
    }

    @Override
    public void stopLocation() {
        // Leaves foreground mode, stops the client and detaches the listener, in that order;
        // callers must have run startLocation first, since locationClient is used without a null
        // check.
        locationClient.disableLocInForeground(true);
        locationClient.stop();
        locationClient.unRegisterLocationListener(myLocationListener);
    }
}
