package com.renbetia.dongshenghuo.dongdong.tools;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One Baidu LocationClient for the whole app (App.locationService). Java, because callers use
 * both getDefaultLocationClientOption() and defaultLocationClientOption.
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption mOption;
    private LocationClientOption diyOption;

    public LocationService(Context locationContext) {
        client = new LocationClient(locationContext);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * A null option is ignored. A running client is stopped first, so the option applies at the
     * next start().
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        diyOption = option;
        client.setLocOption(option);
        return true;
    }

    /** The option last set through setLocationOption, or null. */
    public LocationClientOption getOption() {
        return diyOption;
    }

    /** High accuracy, bd09ll coordinates, GPS allowed, with the address, a single fix. */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(0);
            mOption.setIsNeedAddress(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }

    public boolean isStart() {
        return client.isStarted();
    }
}
