/*
 * Presenter contract: the view calls exchange to submit, and createRequest for retries.
 */
package com.telvonia.lfmf.activity.againstPurseDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface AgainstPursePresenterContract {

    void exchange(double amount);

    LoginSender createRequest();
}
