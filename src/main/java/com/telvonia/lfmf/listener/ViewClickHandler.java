package com.telvonia.lfmf.listener;

import android.view.View;

/**
 * Click callback that a dialog hands its button taps to; the caller tells the buttons apart by id.
 */
public interface ViewClickHandler {

    /**
     * view is the tapped button; compare its getId() to tell which one it was.
     */
    void onClick(View view);
}
