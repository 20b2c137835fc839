/*
 * Estate-selection model contract; set the handler and context before loading the list or creating
 * a login task.
 */
package com.telvonia.lfmf.activity.plotDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface PlotRequest {
    void setHandler(Handler handler);

    void setContext(Context context);

    void loadPlotList();

    LoginSender createTask();
}
