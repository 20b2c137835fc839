/*
 * Mutable holder of a year, a 1-12 month and a day.
 */
package com.telvonia.lfmf.util.custemtimeleadutil;

/**
 * 一个日期：年、月（1-12）、日
 */
public class CustomDateBean {

    public int year;
    public int month;
    public int day;

    public CustomDateBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public String toString() {
        // Prints year-month-day with a zero added to a month or day below 10, so 5 prints as 05.
        return year + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
    }
}
