/*
 * Reply read only through getters: success, msg and a list of letter groups, each with its
 * initials and the companies under that letter. CompanyListAdapter shows one group per row and
 * hands each group to ExpressCompanyAdapter.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of express/getAllCompanyList: express companies grouped by initial letter.
 */
public class AllCompanyBean {
    private int success;
    private String msg;
    /**
     * May be null; CompanyListAdapter.getCount then shows no groups.
     */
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

    public static class DataBean {
        /**
         * Shown as the group title above the companies.
         */
        private String initials;
        /**
         * The companies of this group, listed by ExpressCompanyAdapter.
         */
        private List<ListBean> list;

        public String getInitials() {
            return initials;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One company inside a letter group.
         */
        public static class ListBean {
            private String expressCompanyCode;
            private String expressCompanyName;
            private String expressCompanyLogo;

            public String getExpressCompanyCode() {
                return expressCompanyCode;
            }

            public String getExpressCompanyName() {
                return expressCompanyName;
            }

            public String getExpressCompanyLogo() {
                return expressCompanyLogo;
            }
        }
    }
}
