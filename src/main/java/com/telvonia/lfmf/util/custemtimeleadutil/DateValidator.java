/*
 * Checks that a whole string matches a SimpleDateFormat pattern as a real date, rejecting null
 * input, impossible dates and trailing characters.
 */
package com.telvonia.lfmf.util.custemtimeleadutil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期验证器
 */
public class DateValidator {

    /**
     * 判断日期字符串是否有效 日期格式如：yyyyMMdd，将日期字符串转换为日期对象，再将日期对象转换为日期字符串
     */
    public static boolean isValidDate(String astrDate, String dateFormat) {
        boolean flag = false;
        if (!isNull(astrDate)) {
            SimpleDateFormat sdfDest = new SimpleDateFormat(dateFormat);
            // Non-lenient parsing rejects dates such as "20240230" instead of rolling them into
            // March.
            sdfDest.setLenient(false);
            try {
                ParsePosition pos = new ParsePosition(0);
                Date objDate = sdfDest.parse(astrDate, pos);
                // The parse must consume the entire string, so "20240101x" with "yyyyMMdd" fails;
                // an empty string yields null and fails as well.
                if (objDate != null && pos.getIndex() == astrDate.length()) {
                    sdfDest.format(objDate);
                    flag = true;
                }
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 判断字符串是否为空 如果 astrString 为 null ，返回 true
     */
    public static boolean isNull(String astrString) {
        boolean flag = false;
        if (astrString == null) {
            flag = true;
        }
        return flag;
    }
}
