/* Stand-in for Umeng share's platform keys (see ShareAction): no platform server is reached, so the keys go nowhere. */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
