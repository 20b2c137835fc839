/*
 * Lets the estate screen start its list load and obtain login senders.
 */
package com.telvonia.lfmf.activity.plotDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface PlotPresenter {

    void loadPlots();

    LoginSender createTask();
}
