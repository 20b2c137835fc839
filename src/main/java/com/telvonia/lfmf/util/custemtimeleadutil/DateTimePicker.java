/*
 * Binds seven RangeWheelView wheels looked up by id under a root view: year, month, day, start
 * hour, start minute, end hour and end minute. It reads them back as a "yyyy-MM-dd" date and an
 * "HH:mm-HH:mm" time range. initView must run before any getter, because the wheel fields stay
 * null until it looks them up. Year and month listeners rebuild the day wheel through
 * updateDayWheel. getSelectedTime also updates the startValid and endValid flags that isStartValid
 * and isEndValid report. startYear and endYear are static, so initView on any instance shifts the
 * year range for all instances.
 */
package com.telvonia.lfmf.util.custemtimeleadutil;

import android.view.View;

import com.telvonia.lfmf.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimePicker {

    /**
     * Static and overwritten by initView to year and year + 2, so the year wheel holds three
     * years; for 2024 that is 2024..2026 at indices 0..2.
     */
    private  static int startYear = 1990;
    private  static int endYear = 2100;
    /**
     * Must be set before initView, which derives the text size from it by integer division; 300
     * gives 300/140 = 2, times 6 = 12, and anything under 140 gives 0.
     */
    public int itemHeight;
    private RangeWheelView yearWheel;
    private RangeWheelView monthWheel;
    private RangeWheelView dayWheel;
    private RangeWheelView startHourWheel;
    private RangeWheelView startMinuteWheel;
    private RangeWheelView endHourWheel;
    private RangeWheelView endMinuteWheel;
    /**
     * The starting hour passed to initView, kept so getSelectedTime can compare the chosen start
     * hour against it when setting endValid.
     */
    private int startHour ;
    private int selectedDay;

    MinuteWheelAdapter minuteAdapter = new MinuteWheelAdapter(0,45);
    /**
     * Both flags start false and change only when getSelectedTime runs or a setter is called.
     */
    boolean startValid = false;
    boolean endValid = false;
    private View rootView;
    private boolean fullDateMode;

    /**
     * Only stores the root view and mode; the wheels are not touched until initView is called.
     */
    public DateTimePicker(View rootView, boolean fullDateMode) {
        this.rootView = rootView;
        this.fullDateMode =fullDateMode;
        setView(rootView);
    }

    public View getView() {
        return rootView;
    }

    public void setView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 初始化数据
     */
    public  void initView(int year, int month, int day,int startHour,int startMinute){

        // Anchors the year range on the requested year, so the year item index is the offset from
        // that year.
        DateTimePicker.startYear = year;
        DateTimePicker.endYear = year + 2;
        this.startHour =startHour;
        // Month numbers are kept as strings and matched with String.valueOf(month + 1), so the
        // month argument is treated as zero-based here; month 1 yields "2" and falls to the
        // February branch.
        String[] regx_thirty_one = { "1", "3", "5", "7", "8", "10", "12" };
        String[] regx_thirty = { "4", "6", "9", "11" };
        final List<String> list_thirty_one = Arrays.asList(regx_thirty_one);
        final List<String> list_thirty = Arrays.asList(regx_thirty);

        // 年
        yearWheel = (RangeWheelView) rootView.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter_year =  new NumericWheelAdapter(
                startYear, endYear);
        yearWheel.setAdapter(numericWheelAdapter_year);
        yearWheel.setCyclic(false);
        // Always index 0 at this point, since startYear was just set to year.
        yearWheel.setCurrentItem(year - startYear);
        // 月
        monthWheel = (RangeWheelView) rootView.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        // The month argument is used directly as the item index; with the adapter starting at 1,
        // index 0 shows "01".
        monthWheel.setCurrentItem(month);
        // 日
        dayWheel = (RangeWheelView) rootView.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        // 判断大小月及是否闰年
        if (list_thirty_one.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_thirty.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else{
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        this.selectedDay = day;
        // The day argument is one-based; index = day - 1, so day 15 selects index 14.
        dayWheel.setCurrentItem(day - 1);

        OnRangeWheelChangedListener wheelListener_year =  new OnRangeWheelChangedListener() {
            @Override
            public void onChanged(RangeWheelView wheel, int oldValue,
                                  int newValue) {
                // Rebuilds the day range from the month wheel's current index plus one and the
                // year shown, which is the year index plus startYear.
                int month_num = monthWheel.getCurrentItem() + 1;
                boolean isLeapYear = (yearWheel.getCurrentItem() + startYear) % 4 == 0
                        && (yearWheel.getCurrentItem() + startYear) % 100 != 0
                        || (yearWheel.getCurrentItem() + startYear) % 400 == 0;
                updateDayWheel(list_thirty_one, list_thirty, month_num, isLeapYear);
            }
        };

        OnRangeWheelChangedListener wheelListener_month = new OnRangeWheelChangedListener() {
            @Override
            public void onChanged(RangeWheelView wheel, int oldValue,
                                  int newValue) {
                // newValue is the new month index, so adding one gives the calendar month; index 3
                // becomes April and 30 days.
                int month_num = newValue + 1;
                boolean isLeapYear = (yearWheel.getCurrentItem() + startYear) % 4 == 0
                        && (yearWheel.getCurrentItem() + startYear) % 100 != 0
                        || (yearWheel.getCurrentItem() + startYear) % 400 == 0;
                updateDayWheel(list_thirty_one, list_thirty, month_num, isLeapYear);
            }
        };


        // Listeners are attached after the initial positions are set, so those initial
        // setCurrentItem calls never reach these listeners.
        yearWheel.addChangingListener(wheelListener_year);
        monthWheel.addChangingListener(wheelListener_month);

        // 时,分
        startHourWheel = (RangeWheelView) rootView.findViewById(R.id.start_hour);
        // The end wheels start at the same hour and minute as the start wheels, so the range
        // initially has zero length.
        setupHourWheel(startHourWheel,startHour);

        startMinuteWheel = (RangeWheelView) rootView.findViewById(R.id.start_min);
        setupMinuteWheel(startMinuteWheel,startMinute);

        // 时,分
        endHourWheel = (RangeWheelView) rootView.findViewById(R.id.end_hour);
        setupHourWheel(endHourWheel,startHour);

        endMinuteWheel = (RangeWheelView) rootView.findViewById(R.id.end_min);
        setupMinuteWheel(endMinuteWheel,startMinute);


        // Both branches use the same formula; the result goes to every wheel below.
        int textSize = 0;
        if(fullDateMode){
            textSize = itemHeight/140 *6;
        }else{
            textSize = itemHeight/140 *6;
        }


        // 设置字体
        dayWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;
        startHourWheel.textSize=textSize;
        startMinuteWheel.textSize=textSize;
        endHourWheel.textSize = textSize;
        endMinuteWheel.textSize=textSize;

    }

    /**
     * Uses 24 items from 0 to 23, so the item index equals the hour and getSelectedTime can read
     * the index as the value.
     */
    public void setupHourWheel(RangeWheelView hourWheel,int currentTime){
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setCyclic(true);
        hourWheel.setCurrentItem(currentTime);
    }

    /**
     * Uses 60 items from 0 to 59, so the index equals the minute.
     */
    public void setupMinuteWheel(RangeWheelView minuteWheel, int currentTime) {
    	minuteWheel.setAdapter(new NumericWheelAdapter(0,59));
    	minuteWheel.setCyclic(true);
    	minuteWheel.setCurrentItem(currentTime);
    }

    /**
     * Swaps the day adapter for the month length. A 31-day month keeps the current index. A 30-day
     * month clamps the index to 29, so day 31 becomes 30. February is detected by the month wheel
     * sitting at index 1, not by month_num. In a leap year the index is clamped to 28 (day 29)
     * before the 29-day adapter is set. Otherwise the 28-day adapter is set first and the index is
     * then clamped to 27 (day 28).
     */
    public void updateDayWheel(List<String> list_thirty_one,
                               List<String> list_thirty, int month_num, boolean isLeapYear) {
        if (list_thirty_one.contains(String.valueOf(month_num))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_thirty.contains(String.valueOf(month_num))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            if(dayWheel.getCurrentItem() > 29){
                dayWheel.setCurrentItem(29);
            }
        } else if (monthWheel.getCurrentItem() == 1) {
            if (isLeapYear) {
                if (isLeapYear) {
                    if (dayWheel.getCurrentItem() > 28) {
                        dayWheel.setCurrentItem(28);
                    }
                }
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));

            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                if(dayWheel.getCurrentItem() > 27){
                    dayWheel.setCurrentItem(27);
                }
            }
        }
    }

    /**
     * 返回选中的日期
     * @return
     */

    public String getSelectedDate() {
        StringBuffer selectedDate = new StringBuffer();
        // Indices are zero-based and the month and day adapters start at 1, so one is added to
        // each.
        int currentMonth =  monthWheel.getCurrentItem()+1;
        int currentDay = dayWheel.getCurrentItem() + 1;
        String monthStr;
        String dayStr;
        // A char plus a String concatenates, so 3 becomes "03" and 12 stays "12".
        if(currentMonth <= 9){
            monthStr = '0'+String.valueOf(currentMonth);
        }else{
            monthStr = String.valueOf(currentMonth);
        }
        if(currentDay <= 9){
            dayStr = '0'+String.valueOf(currentDay);
        }else{
            dayStr = String.valueOf(currentDay);
        }
        if (!fullDateMode) {
            // The year is the index plus startYear; index 1 with startYear 2024, month 3 and day 7
            // gives "2025-03-07".
            selectedDate .append((yearWheel.getCurrentItem() + startYear))
                    .append("-")
                    .append(monthStr)
                    .append("-")
                    .append(dayStr);

        } else {
            selectedDate .append((yearWheel.getCurrentItem() + startYear))
                    .append("-")
                    .append(monthStr)
                    .append("-")
                    .append(dayStr);

        }
        return selectedDate.toString();
    }

    /**
     * 返回选中的时间
     * @return
     */
    public String getSelectedTime() {
        StringBuffer selectedTime = new StringBuffer();
        // The hour and minute wheels start at 0, so each index is the value itself.
        int selectedStartHour = startHourWheel.getCurrentItem();
        int selectedStartMinute = startMinuteWheel.getCurrentItem();
        int selectedEndHour = endHourWheel.getCurrentItem();
        int selectedEndMinute = endMinuteWheel.getCurrentItem();
        // formatTwoDigits ignores its first argument, so null is passed only to fill the slot.
        String selectedStartHourStr = formatTwoDigits(null, selectedStartHour);
        String selectedStartMinuteStr = formatTwoDigits(null, selectedStartMinute);
        String selectedEndHourStr = formatTwoDigits(null, selectedEndHour);
        String selectedEndMinuteStr = formatTwoDigits(null, selectedEndMinute);

        // A start later than the end marks the start invalid and leaves endValid as it was.
        if(selectedStartHour > selectedEndHour ||
                (selectedStartHour == selectedEndHour&& selectedStartMinute > selectedEndMinute)){
            startValid = false;
        }else{
            // For a valid order, endValid is true only when the chosen start hour does not pass
            // the initial startHour; with startHour 9, a start of 10:00 clears it and a start of
            // 9:45 sets it.
            if(selectedStartHour > startHour){
                setEndValid(false);
            }else{
                setEndValid(true);
            }
            setStartValid(true);
        }

        // Produces a range such as "09:30-11:00", which is the shape isAfterNow parses.
        selectedTime.append(selectedStartHourStr).append(":").append(selectedStartMinuteStr).append("-").append(selectedEndHourStr).append(":").append(selectedEndMinuteStr);

        return selectedTime.toString();
    }

    /**
     * Pads values 0..9 with a leading zero: 7 becomes "07" and 23 stays "23".
     */
    public String formatTwoDigits(String numStr,int num){
        if(num<=9){
            numStr = '0'+String.valueOf(num);
        }else{
            numStr = String.valueOf(num);
        }

        return numStr;
    }

    public void setStartValid(boolean isStartValid){
        this.startValid = isStartValid;
    }
    public void setEndValid(boolean isEndValid){
        this.endValid = isEndValid;
    }
    public boolean isStartValid(){
        return this.startValid;
    }
    public boolean isEndValid(){
        return this.endValid;
    }
    //是否为当前时间之后
    public boolean isAfterNow(String selectedTime){
        boolean isAfterNow = true;
        Calendar calendar = Calendar.getInstance();
        int currentHour =calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute= calendar.get(Calendar.MINUTE);

        int selectedTimeHour =  Integer.parseInt(selectedTime.split("-")[0].split(":")[0]);
        int selecteTimeMinute =   Integer.parseInt(selectedTime.split("-")[0].split(":")[1]);
        if(currentHour>= selectedTimeHour){
            if(currentHour== selectedTimeHour){
                if(currentMinute > selecteTimeMinute){
                    isAfterNow = false;
                }
            }else{
                isAfterNow = false;

            }
        }
        return isAfterNow;
    }
}
