/*
 * Callback that receives a clicked item's position together with its view.
 */
package com.telvonia.lfmf.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View view);
}
