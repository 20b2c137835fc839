/*
 * Callbacks reporting whether a background re-login with stored credentials succeeded or failed.
 */
package com.telvonia.lfmf.nethelper;

public interface BackStageLoginListener {
    void loginSuccess();
    void loginFail();

}
