/*
 * Holds one news item as read-only fields: title, author, display time, read count, a layout type,
 * up to three picture URLs and a url.
 */
package com.telvonia.lfmf.nethelper.bean.firstFragment;

/**
 * A news item of liveNews/list; pic1-pic3 are absolute URLs, showType is 1-3.
 */
public class FirstLifeInfoBean {
    private String title;
    private String author;
    private String showTime;
    /**
     * An int count, so callers format it themselves.
     */
    private int readNum;
    /**
     * Stays 0 when never set, which falls outside the 1-3 range the class comment gives.
     */
    private int showType;
    private String pic1;
    private String pic2;
    private String pic3;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getShowType() {
        return showType;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getUrl() {
        return url;
    }
}
