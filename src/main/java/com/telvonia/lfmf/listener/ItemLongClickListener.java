/*
 * Callback that receives a long-pressed item's position together with its view.
 */
package com.telvonia.lfmf.listener;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(int position, View view);
}
