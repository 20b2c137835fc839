package com.telvonia.lfmf.listener;

public interface HostNavigator {
    /**
     * Called with the resulting address id as a string.
     */
    void onResult(String addressId);
}
