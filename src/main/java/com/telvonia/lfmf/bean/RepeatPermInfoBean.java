/*
 * Holds the detail of one repeating grant: a success code, a message and one DataBean with its
 * time range, its weekdays, a remark, the grantee's mobile number and the grant id.
 */
package com.telvonia.lfmf.bean;

/**
 * Reply of perm/getRepeatPermInfo; weekDay is like "1,2,7" with 1 = Sunday.
 */
public class RepeatPermInfoBean {
    private int success;
    private String msg;
    private DataBean data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String times;
        /**
         * Split at commas to get day numbers that match WeekBean.code. For example, "1,2,7" gives
         * Sunday, Monday and Saturday.
         */
        private String weekDay;
        private String remark;
        private String unlockUserMobile;
        private String permId;

        public String getTimes() {
            return times;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public String getRemark() {
            return remark;
        }

        public String getUnlockUserMobile() {
            return unlockUserMobile;
        }

        public String getPermId() {
            return permId;
        }
    }
}
