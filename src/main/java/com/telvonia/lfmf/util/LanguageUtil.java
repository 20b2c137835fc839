/*
 * Works out the app's display locale from the held context's resource configuration and turns it
 * into a language code or an Accept-Language value; both getters call getLocale anew, so a
 * configuration change shows up on the next call.
 */
package com.telvonia.lfmf.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 当前界面语言
 * <p>
 * Read from the context's resources configuration, which is the language the app shows its text
 * in.
 */
public class LanguageUtil {

    private final Context context;

    public LanguageUtil(Context context) {
        this.context = context;
    }

    /**
     * 语言代码，如 "zh"、"en"
     */
    public String getLanguage() {
        return getLocale().getLanguage();
    }

    /**
     * Accept-Language 请求头的值，如 "zh-CN"、"en-US"；没有地区时只有语言代码
     */
    public String getAcceptLanguage() {
        String country = getLocale().getCountry();
        // For example, language zh with country CN gives "zh-CN", while plain "en" with no country
        // gives "en" with no trailing hyphen.
        return TextUtils.isEmpty(country) ? getLanguage() : getLanguage() + "-" + country;
    }

    @SuppressWarnings("deprecation")
    private Locale getLocale() {
        Locale locale = null;
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!configuration.getLocales().isEmpty()) {
                    locale = configuration.getLocales().get(0);
                }
            } else {
                locale = configuration.locale;
            }
        }
        // A null context or an empty locale list falls back to the JVM default locale.
        return locale != null ? locale : Locale.getDefault();
    }
}
