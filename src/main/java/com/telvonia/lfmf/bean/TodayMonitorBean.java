package com.telvonia.lfmf.bean;

import com.telvonia.lfmf.nethelper.bean.device.MonitorHistoryBean;
import java.util.List;

/**
 * Reply of sensor/getIndexMonitorList as a whole; code "516" means the account was kicked out.
 */
public class TodayMonitorBean {
    private int success;
    /**
     * code is a String, so test it with "516".equals(code), which also works when code is missing.
     */
    private String code;
    private String msg;
    private List<DataBean> data;

    public int getSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One detection photo; monitorType is "1"-"4".
     */
    public static class DataBean extends MonitorHistoryBean {
    }
}
