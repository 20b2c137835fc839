/*
 * Parcel status reply: data holds the state code and the trace list that ExpressStatusAdapter
 * reads through getData().getData(), drawing its first entry as the latest.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of express/getExpressStatus: state "0"-"6" and the trace of the parcel.
 */
public class ExpressStatusBean {
    private int success;
    private String msg;
    /**
     * May be null on a failed reply; ExpressStatusAdapter reads through it without a check.
     */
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
        private String state;
        /**
         * The trace entries; a null list shows as an empty timeline.
         */
        private List<TraceBean> data;

        public String getState() {
            return state;
        }

        public List<TraceBean> getData() {
            return data;
        }

        public static class TraceBean {
            private String time;
            /**
             * Formatted time; ExpressStatusAdapter shows it and falls back to time when it is
             * empty.
             */
            private String ftime;
            /**
             * Text of the trace step, shown as each row's content.
             */
            private String context;
            /**
             * Not read by ExpressStatusAdapter.
             */
            private String location;

            public String getTime() {
                return time;
            }

            public String getFtime() {
                return ftime;
            }

            public String getContext() {
                return context;
            }

            public String getLocation() {
                return location;
            }
        }
    }
}
