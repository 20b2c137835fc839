/*
 * Holds one estate found by a city search: its id, name and address, read through getters only.
 */
package com.telvonia.lfmf.nethelper.bean.device;

/**
 * An estate found by city/getEstatesByCity.
 */
public class CitySearchBean {
    private String estateId;
    private String estateName;
    private String estateAddress;

    public String getEstateId() {
        return estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public String getEstateAddress() {
        return estateAddress;
    }
}
