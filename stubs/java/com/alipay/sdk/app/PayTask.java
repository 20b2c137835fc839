/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk, an outside payment service, not served by
 * any registry): only the members the app calls. Like the SDK it takes over the pages of Alipay's
 * H5 cashier (host mclient.alipay.com) and leaves every other page to the WebView. It takes no
 * money: a payment answers unpaid (result code "6001", no return page), unless a test's own call
 * to answerNext() sets the answer of the next payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static final String UNPAID = "6001";

    private static String nextResultCode = UNPAID;
    private static String nextReturnUrl = "";

    public PayTask(Activity activity) {
    }

    /** Sets what the next payment answers; the one after it answers unpaid again. */
    public static void answerNext(String resultCode, String returnUrl) {
        nextResultCode = resultCode;
        nextReturnUrl = returnUrl;
    }

    public boolean payInterceptorWithUrl(String url, boolean showPayLoading, H5PayCallback callback) {
        if (url == null || !"mclient.alipay.com".equals(Uri.parse(url).getHost())) {
            return false;
        }
        H5PayResultModel result = new H5PayResultModel(nextResultCode, nextReturnUrl);
        nextResultCode = UNPAID;
        nextReturnUrl = "";
        if (callback != null) {
            callback.onPayResult(result);
        }
        return true;
    }
}
