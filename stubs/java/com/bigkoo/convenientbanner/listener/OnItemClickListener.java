/*
 * Stand-in for ConvenientBanner's click listener (com.bigkoo:convenientbanner, an outside library
 * no registry serves): only the members the app calls.
 */
package com.bigkoo.convenientbanner.listener;

/**
 * Told the position (in the data list) of the banner page that was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
