package com.telvonia.lfmf.view.dialog;

/**
 * Told when the user cancels a waiting dialog (back key or a dismiss that was not forced).
 */
public interface CancelListener {

    /**
     * Called after the dialog has already closed, so the listener must not expect it to be
     * showing.
     */
    void CancelListener();
}
