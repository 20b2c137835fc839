/*
 * Holds the paging block that NetResult carries beside its data: current page, page size, total
 * count and page count. Each is a plain field with a getter and a setter, and toString prints all
 * four.
 */
package com.telvonia.lfmf.nethelper.bean;

/**
 * Paging block of a reply.
 */
public class CommonPage {
    /**
     * Ints stay 0 when never set, so an unfilled block reads as page 0 of 0 pages.
     */
    private int page;
    private int pageSize;
    private int total;
    private int totalPage;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public String toString() {
        return "CommonPage{" +
                "page=" + page +
                ", pageSize=" + pageSize +
                ", total=" + total +
                ", totalPage=" + totalPage +
                '}';
    }
}
