/*
 * Reads system location settings to tell whether location is on, and compares two URLs by scheme,
 * host and port.
 */
package com.telvonia.lfmf.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class LocationUtils {
    /**
     * 手机的定位服务是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        boolean isLocDisabled = false;
        // From API 19 the single location mode setting is read; older releases only expose the
        // list of allowed providers.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                isLocDisabled = (locMode != Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            String locProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Any non-empty provider list counts as location being on.
            isLocDisabled = !TextUtils.isEmpty(locProviders);
        }
        return isLocDisabled;
    }

    /**
     * Whether a page asking for location has the same scheme, host and port as the page a screen
     * opened, pageUrl.
     */
    public static boolean isSameOrigin(String origin, String pageUrl) {
        Uri originUri = Uri.parse(origin);
        Uri pageUri = Uri.parse(pageUrl);
        // Uri.getPort gives -1 when no port is written, so an https URL without a port and the
        // same URL ending in :443 do not match; a page URL with no host never matches.
        return !TextUtils.isEmpty(pageUri.getHost())
                && TextUtils.equals(originUri.getScheme(), pageUri.getScheme())
                && TextUtils.equals(originUri.getHost(), pageUri.getHost())
                && originUri.getPort() == pageUri.getPort();
    }
}
