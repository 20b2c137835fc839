/*
 * Wheel adapter that maps index i to the integer min + i over the inclusive range min..max,
 * padding values under 10 with a leading zero unless a format string is given.
 */
package com.telvonia.lfmf.util.custemtimeleadutil;

/**
 * 数字类型滚轮适配器
 */
public class NumericWheelAdapter implements WheelAdapter {

    // 默认最大数值
    public static final int DEFAULT_MAX = 9;
    // 默认最小数值
    private static final int DEFAULT_MIN = 0;


    // 最小数值
    private int minValue;
    // 最大数值
    private int maxValue;

    // 格式
    private String format;

    /**
     * 初始化，最小0，最大9
     */
    public NumericWheelAdapter() {
        // Defaults to the range 0..9.
        this(DEFAULT_MIN, DEFAULT_MAX);
    }
    /**
     * 构造器
     *
     * @param minValue
     *            最小数值
     * @param maxValue
     *            最大数值
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * 滚轮构造器
     *
     * @param minValue
     * @param maxValue
     * @param format
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            // For (1, 12), index 0 gives "01" and index 11 gives "12"; an index out of range
            // returns null.
            int value = minValue + index;
            String itemStr=String.valueOf(value);
            if(value<10){
                itemStr="0"+value;
            }
            // A non-null format replaces the zero padding entirely and is applied with
            // String.format to the raw value.
            return format != null ? String.format(format, value) : itemStr;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Inclusive count: (1, 31) gives 31 and (0, 23) gives 24.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaxLength() {
        // Digits of the larger absolute bound, plus one when negatives are possible, so (0, 59)
        // gives 2.
        int maxLen = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxValueLength = Integer.toString(maxLen).length();

        if (minValue < 0) {
            maxValueLength++;
        }
        return maxValueLength;
    }
}
