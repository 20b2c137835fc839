/*
 * Wheel adapter that labels index i as (min + 15·i) mod 60, giving quarter-hour labels, while item
 * count and maximum length still come from the min..max range.
 */
package com.telvonia.lfmf.util.custemtimeleadutil;

/**
 * 数字类型滚轮适配器
 */
public class MinuteWheelAdapter implements WheelAdapter {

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
    public MinuteWheelAdapter() {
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
    public MinuteWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * 滚轮构造器
     *
     * @param minValue
     * @param maxValue
     * @param format
     */
    public MinuteWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            // With min 0, indices 0..4 give "00", "15", "30", "45" and "00"; nonzero values are
            // not padded, and an index out of range returns null.
            int value = (minValue + (index * 15)) % 60;
            if(value==0){
                return "00";
            }
            return Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The count is the span of the range, not of the quarter-hour labels; (0, 45) gives 46
        // items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaxLength() {
        // Digits of the larger absolute bound plus one for a minus sign: (0, 45) gives 2 and (-5,
        // 3) gives 2.
        int maxLen = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxValueLength = Integer.toString(maxLen).length();

        if (minValue < 0) {
            maxValueLength++;
        }
        return maxValueLength;
    }
}
