/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth, an outside sign-in service, not served by
 * any registry): only the members the app calls. It starts no sign-in of its own (QQ's app and
 * servers are not part of this build). A sign-in result reaches the app only as the result Intent
 * a test or a run hands to onActivityResultData, with QQ's extras: "key_response" (the JSON
 * answer, e.g. access_token and openid), or "key_error_code" / "key_error_msg" /
 * "key_error_detail"; a result other than RESULT_OK is a cancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private Tencent() {
    }

    /** The app id is taken as the app leaves it and reaches no server. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Starts nothing and never calls the listener, unlike the QQ SDK, which opens QQ's sign-in
     * screen.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if ((requestCode != 11101 && requestCode != 10102) || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.getIntExtra("key_error_code", 0) != 0) {
            listener.onError(new UiError(data.getIntExtra("key_error_code", 0),
                    data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
        } else {
            String response = data.getStringExtra("key_response");
            try {
                listener.onComplete(response == null ? null : new JSONObject(response));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "response is not JSON", response));
            }
        }
        return true;
    }
}
