/*
 * Holds a network's name, level and frequency. wifiName and wifiLevel are public and also have
 * accessors, so they can be changed either way. The three-argument constructor takes name, level,
 * frequency, which is not the field declaration order.
 */
package com.telvonia.lfmf.camera.bean;

public class WifiBean {

    private int frequency;
    public String wifiName;          //Wifi名称
    public int wifiLevel;           //Wifi等级
    public WifiBean(){}

    public WifiBean(String wifiName, int wifiLevel, int frequency) {
        this.wifiName = wifiName;
        this.wifiLevel = wifiLevel;
        this.frequency = frequency;
    }

    public String getWifiName() {
        return wifiName;
    }


    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getWifiLevel() {
        return wifiLevel;
    }

    public void setWifiLevel(int wifiLevel) {
        this.wifiLevel = wifiLevel;
    }
}
