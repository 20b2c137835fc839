package com.telvonia.lfmf.service.baiduservice;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps one LocationClient. Every method except the constructor, start and stop touches the client
 * without the lock.
 */
public class LocationHelper {

    private LocationClient locationClient = null;
    /**
     * The lock is per instance, so it guards only this helper's own client, not clients owned by
     * other helpers.
     */
    private Object lock = new Object();
    private LocationClientOption defaultOption;
    private LocationClientOption option;

    public LocationHelper(Context context) {
        // The field is always null in a new instance, so a client is always created here.
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                // The client starts with the default option, so getOption returns null until
                // setOption is called.
                locationClient.setLocOption(getDefaultOption());
            }
        }
    }

    /**
     * register the location callback
     * @param listener
     * @return succeed or not
     */
    public boolean registerListener(BDAbstractLocationListener listener){
        // A null listener is ignored and reported as false.
        boolean isSuccess = false;
        if(listener != null){
            locationClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * unregister the location callback
     * @param listener
     */
    public void unregisterListener(BDAbstractLocationListener listener){
        if(listener != null){
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * the location parameters
     * @param option
     * @return succeed or not
     */
    public boolean setOption(LocationClientOption option){
        boolean isSuccess = false;
        if(option != null){
            // The client is stopped before the new option is applied, and it is not restarted. The
            // caller must call start again.
            if(locationClient.isStarted()){
                locationClient.stop();
            }
            this.option = option;
            locationClient.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    public LocationClientOption getOption(){
        return option;
    }

    /**
     * The default is built lazily once and then shared. Changes to the returned object change what
     * later calls get.
     */
    public LocationClientOption getDefaultOption(){
        if(defaultOption == null){
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll"); // the coordinates
            // The scan span is in milliseconds, so the client repeats a location request every 3
            // s.
            defaultOption.setScanSpan(3000); // interval
            defaultOption.setIsNeedAddress(true); // need address information
            defaultOption.setIsNeedLocationDescribe(true); // need the positon relationship
            defaultOption.setNeedDeviceDirect(false); // need direction information
            defaultOption.setLocationNotify(false); // location notify off
            defaultOption.setIgnoreKillProcess(true); // do not kill the service process on stop
            // This repeats the setting made above.
            defaultOption.setIsNeedLocationDescribe(true); // need the positon relationship
            defaultOption.setIsNeedLocationPoiList(true); // need POI
            defaultOption.SetIgnoreCacheException(false); // get crash logs or not
            defaultOption.setIsNeedAltitude(false); // need altitude or not
        }
        return defaultOption;
    }

    public void start(){
        synchronized (lock){
            // The isStarted check makes repeated start calls harmless.
            if(locationClient != null && !locationClient.isStarted()){
                locationClient.start();
            }
        }
    }

    public void stop(){
        synchronized (lock){
            if(locationClient != null && locationClient.isStarted()){
                locationClient.stop();
            }
        }
    }

    public boolean requestHotSpot(){
        return locationClient.requestHotSpotState();
    }
}
