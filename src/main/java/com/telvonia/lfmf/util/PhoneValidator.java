/*
 * Checks a mobile number as exactly eleven characters: a 1, one character from the bracketed
 * class, then nine digits; empty or null gives false.
 */
package com.telvonia.lfmf.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号码验证规则
 */
public class PhoneValidator {
    public static boolean isValidPhone(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        //正则表达式
        Pattern p = Pattern.compile("^1[3,5-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
