/*
 * Contract for the facility screen's model, which needs a Handler and Context before it loads the
 * list or builds a login sender.
 */
package com.telvonia.lfmf.activity.facilitysDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface FacilityModel {

    void setHandler(Handler handler);

    void setContext(Context context);

    void loadFacilities();

    LoginSender createRequestHelper();

}
