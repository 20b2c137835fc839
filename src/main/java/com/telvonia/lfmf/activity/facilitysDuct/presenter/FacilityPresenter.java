/*
 * Contract the facility screen calls to load the list or to get a login sender.
 */
package com.telvonia.lfmf.activity.facilitysDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface FacilityPresenter {

    void loadFacilities();

    LoginSender createRequestHelper();
}
