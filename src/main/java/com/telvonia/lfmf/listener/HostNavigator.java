package com.telvonia.lfmf.listener;

public interface HostNavigator {
    /**
     * Shows the host's fragment with the given tag.
     */
    void switchFragment(String tag);
}
