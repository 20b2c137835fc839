package com.telvonia.lfmf.listener;

public interface OnExpressClickListener {
    /**
     * Passes the group position together with the position of the item in it.
     */
    void onExpressClick(int parentPosition, int position);
}
