package com.telvonia.lfmf.bean;

import com.telvonia.lfmf.nethelper.bean.device.FamilyListBean;
import java.util.List;

/**
 * Reply of family/list as read by the admin hand-over screen.
 */
public class NewAdministerBean {
    private int success;
    private String msg;
    private List<DataBean> data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A family member plus the row's selection state on this screen.
     */
    public static class DataBean extends FamilyListBean {
        /**
         * select holds this row's state on the admin screen; it stays false until setSelect,
         * unless the reply itself carries a select field.
         */
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
