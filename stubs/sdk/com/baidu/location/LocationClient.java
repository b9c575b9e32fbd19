// Stand-in for the Baidu Location SDK's client (the SDK is not served by Maven Central, and locating is a device's work): a device with no positioning.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() reports one fix to every registered listener, on the main thread. This host has no
 * positioning hardware, so the fix is a failed one (locType TypeCriteriaException, no city,
 * coordinates 0) unless a test has put the device's fix into {@link #deviceFix}.
 */
public class LocationClient {

    /** The fix the device would find. For tests only, set by reflection; nothing in the app sets it. */
    static volatile BDLocation deviceFix;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        // The stand-in needs nothing from the context.
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    private void requestLocation() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation known = deviceFix;
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(known != null ? new BDLocation(known) : new BDLocation());
                }
            }
        });
    }
}
