/*
 * Stand-in for the Baidu location SDK's LocationClient (a device service, not served by any
 * registry): only the members the app calls. It finds no position of its own; what a run or a
 * test hands to deliver() reaches the registered listeners, as the device's fix would.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final List<LocationClient> clients = new ArrayList<>();

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        clients.add(this);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean requestHotSpotState() {
        return false;
    }

    /** Hands a position to the listeners of every started client. */
    public static void deliver(BDLocation location) {
        for (LocationClient client : new ArrayList<>(clients)) {
            if (client.started) {
                for (BDAbstractLocationListener listener : new ArrayList<>(client.listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        }
    }
}
