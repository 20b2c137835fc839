/* Stand-in for the Baidu location SDK's position (see LocationClient): what the caller sets. */
package com.baidu.location;

public class BDLocation {

    public static final int TypeServerError = 167;

    private int locType;
    private String city;
    private double altitude;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * This stub has no way to set altitude, so it always gives 0.0; the SDK reports the fix's
     * altitude.
     */
    public double getAltitude() {
        return altitude;
    }
}
