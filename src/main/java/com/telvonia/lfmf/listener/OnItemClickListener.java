/*
 * Callback that receives only a clicked item's position, without the view.
 */
package com.telvonia.lfmf.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
