/*
 * Tells whether the app under WEIXIN_PACKAGE is installed by asking the package manager for its
 * package info. A lookup that throws NameNotFoundException means not installed.
 */
package com.telvonia.lfmf.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断其他应用是否已安装
 */
public class AppInstallUtil {

    /** 微信包名 */
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private AppInstallUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, WEIXIN_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        // A null context answers false rather than throwing.
        if (context == null) {
            return false;
        }
        try {
            // Flags 0 asks for no extra info; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
