/*
 * Holds string constants used as keys. Every value except CONVERSATION_HOME is the field's own
 * name, so each key reads the same as its constant. Being static final String literals, they are
 * compile-time constants that the compiler copies into the code that uses them, so changing a
 * value needs that code recompiled too.
 */
package com.telvonia.lfmf.config;

public class SpRefreshConfig {

    public final static String REFRESH_BLANK = "REFRESH_BLANK";
    /*聊天类型*/
    public final static String RONG_KEY_TYPE = "RONG_KEY_TYPE";
    /*聊天会话*/
    public final static String CONVERSATION = "CONVERSATION";

    /**
     * Unlike the others, this value is a single backtick, not its own name, so anything matching
     * on the text "CONVERSATION_HOME" will not find it.
     */
    public final static String CONVERSATION_HOME = "`";
    /*删除成员*/
    public final static String DEL_MEMBER = "DEL_MEMBER";
    /*添加成员授权*/
    public final static String ADD_CONTACTS_IMPOWER = "ADD_CONTACTS_IMPOWER";
    /*管理员转让成功*/
    public final static String TRANSFER_ADMINISTER = "TRANSFER_ADMINISTER";

    /*刷新我的页面*/
    public final static String REFRESH_MINE = "REFRESH_MINE";
    /*刷新新增图文列表*/
    public final static String SP_REFRESH_PHOTO_LIST = "SP_REFRESH_PHOTO_LIST";
    //刷新首页
    public final static String REFRESH_MAIN = "REFRESH_MAIN";

    /*刷新用户记录*/
    public final static String REFRESH_USER_RECORD = "REFRESH_USER_RECORD";

    /*刷新我的钱包*/
    public final static String REFRESH_MY_PURSE = "REFRESH_MY_PURSE";

    /*刷新对话框*/
    public final static String REFRESH_DIALOG = "REFRESH_DIALOG";
    /*刷新设备信息*/
    public final static String MODIFY_DEVICE_INFO = "MODIFY_DEVICE_INFO";

    /*modify*/
    public final static String MID = "MID";
    /*刷新用户授权信息*/
    public final static String REFRESH_IMPOWER_RECORD_LIST = "REFRESH_IMPOWER_RECORD_LIST";
    /*智能视频检测刷新*/
    public final static String SP_REFRESH_SMART_DETECTION_PHOTO_LIST = "SP_REFRESH_SMART_DETECTION_PHOTO_LIST";
    /*设施剪切*/
    public final static String FACILITY_CUT = "FACILITY_CUT";
    /*地块剪切*/
    public final static String PLOT_CUT = "PLOT_CUT";



    /*删除用户授权后，刷新授权信息*/
    public final static String REFRESH_MAIN_RECORD = "REFRESH_MAIN_RECORD";
    /*获取设备列表*/
    public final static String GET_DEVICE_LIST = "GET_DEVICE_LIST";



}
