package com.telvonia.lfmf.listener;

public interface OnExpressClickListener {
    /**
     * Passes an operation code together with the index of the item.
     */
    void onIntPair(int operate, int index);
}
