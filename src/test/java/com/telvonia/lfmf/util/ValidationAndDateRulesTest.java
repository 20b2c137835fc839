/*
 * Pins the outcomes of the app's phone, regex and date helpers on chosen inputs, with each
 * assertion naming one accepted or rejected case.
 */
package com.telvonia.lfmf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvonia.lfmf.util.custemtimeleadutil.DateTimeUtil;
import com.telvonia.lfmf.util.custemtimeleadutil.DateValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The phone, text and date rules that the forms and lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class ValidationAndDateRulesTest {

    @Test
    public void phoneNumbersMustBeElevenDigitsWithAMobilePrefix() {
        assertTrue(PhoneValidator.isValidPhone("13800138000"));
        assertTrue(PhoneValidator.isValidPhone("19912345678"));
        // With 13 and 19 accepted, a 12 prefix is rejected, as are ten or twelve digits, empty
        // text and null.
        assertFalse(PhoneValidator.isValidPhone("12800138000"));
        assertFalse(PhoneValidator.isValidPhone("1380013800"));
        assertFalse(PhoneValidator.isValidPhone("138001380001"));
        assertFalse(PhoneValidator.isValidPhone(""));
        assertFalse(PhoneValidator.isValidPhone(null));
    }

    @Test
    public void regexRules() {
        assertTrue(RegexUtils.isDigits("0123"));
        assertFalse(RegexUtils.isDigits("12a"));
        assertTrue(RegexUtils.isDecimal("0.5"));
        // A leading zero before further digits fails the decimal rule, while "0.5" passes.
        assertFalse(RegexUtils.isDecimal("01"));
        assertTrue(RegexUtils.isUsername("abc123"));
        // A username may not begin with a digit.
        assertFalse(RegexUtils.isUsername("1abcde"));
        assertFalse(RegexUtils.isSafeText("a&b"));
        assertTrue(RegexUtils.isEmail("a.b@example.com"));
        assertFalse(RegexUtils.isEmail("a.b@example"));
    }

    @Test
    public void epochFormattingTreatsZeroAsNoTimeAndKnowsSecondsFromMillis() {
        // The deprecated Date constructor takes the year minus 1900 and a zero-based month, so
        // this is 2 January 2024 at 03:04 local time.
        long millis = new Date(2024 - 1900, 0, 2, 3, 4).getTime();
        assertEquals("2024.01.02 03:04", DateUtils.formatEpochMillis("yyyy.MM.dd HH:mm", millis));
        // The seconds form gets the same instant divided by 1000 and must print the same text.
        assertEquals("2024.01.02 03:04", DateUtils.formatEpochSeconds("yyyy.MM.dd HH:mm", millis / 1000));
        assertEquals("", DateUtils.formatEpochMillis("yyyy", 0));
        assertEquals("", DateUtils.formatEpochSeconds("yyyy", 0));
    }

    @Test
    public void timeAgoCountsDaysHoursAndMinutes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // (26 × 60 + 5) × 60 + 10 = 93910 seconds ago is one day, two hours, five minutes and ten
        // seconds. It is shown without the seconds and counted as one whole day.
        String then = format.format(new Date(System.currentTimeMillis() - ((26 * 60 + 5) * 60 + 10) * 1000L));
        assertEquals("1天2小时5分前", DateUtils.formatTimeAgo(then));
        assertEquals(1, DateUtils.getDaysSince(then));
        // Unparseable text gives null from formatTimeAgo and 0 days from getDaysSince.
        assertEquals(null, DateUtils.formatTimeAgo("not a date"));
        assertEquals(0, DateUtils.getDaysSince("not a date"));
    }

    @Test
    public void pickerDatesAreCheckedStrictlyAndMonthsKnowLeapYears() {
        assertTrue(DateValidator.isValidDate("2024-02-29", "yyyy-MM-dd"));
        // 2024 is a leap year and 2023 is not, so only the first 29 February passes.
        assertFalse(DateValidator.isValidDate("2023-02-29", "yyyy-MM-dd"));
        assertFalse(DateValidator.isValidDate("2024-13-01", "yyyy-MM-dd"));
        assertFalse(DateValidator.isValidDate("", "yyyy-MM-dd"));
        assertEquals(29, DateTimeUtil.getDaysInMonth(2024, 2));
        // 1900 is divisible by 100 but not by 400, so its February has 28 days.
        assertEquals(28, DateTimeUtil.getDaysInMonth(1900, 2));
        assertEquals(31, DateTimeUtil.getDaysInMonth(2024, 13));
        assertEquals("2024-03-05 08:30", DateTimeUtil.formatDateString("2024/03/05 08:30", "yyyy/MM/dd HH:mm"));
        int[] next = DateTimeUtil.addDaysToDate(2024, 1, 28, 2);
        assertEquals(2024, next[0]);
        assertEquals(3, next[1]);
        assertEquals(1, next[2]);
    }
}
