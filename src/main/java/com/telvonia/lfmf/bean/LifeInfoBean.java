package com.telvonia.lfmf.bean;

import com.telvonia.lfmf.nethelper.bean.CommonPage;
import com.telvonia.lfmf.nethelper.bean.firstFragment.FirstLifeInfoBean;
import java.util.List;

/**
 * Reply of liveNews/list with paging.
 */
public class LifeInfoBean {
    private int success;
    private String msg;
    private List<DataBean> data;
    /**
     * Paging info comes beside the list, not inside it.
     */
    private CommonPage page;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public CommonPage getPage() {
        return page;
    }

    /**
     * The same news item as FirstLifeInfoBean, plus its id (sent back as lastId).
     */
    public static class DataBean extends FirstLifeInfoBean {
        /**
         * Sent back as lastId, so the next page starts after the last item shown.
         */
        private int liveNewsId;

        public int getLiveNewsId() {
            return liveNewsId;
        }
    }
}
