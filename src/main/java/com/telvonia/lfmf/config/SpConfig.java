package com.telvonia.lfmf.config;

/**
 * 存放SP 字段KEY
 */

public class SpConfig {
    /**
     * Preference key whose stored value is read as true when the network is usable and false when
     * it is not.
     */
    public final static String IS_NET_AVAILABLE = "IS_NET_AVAILABLE"; //网络可以用 IS_AVAILABLE  true 可以用 fasle 不可以用
    public final static String NO_NET="NO_NET"; //没网络
    public final static String REGISTER_MOBILE = "REGISTER_MOBILE"; // 注册手机号
    public final static String PASSWORD = "PASSWORD";  // 注册密码
    public final static String RONG_USER_ID="RONG_USER_ID";
    public final static String RONG_TOKEN="RONG_TOKEN";//腾腾token
    /**
     * The key string is "NICK_NAME", without the RONG_ prefix the constant name suggests; a stored
     * value is found only under that exact string.
     */
    public final static String RONG_NICK_NAME ="NICK_NAME";///腾腾用户昵称
    public final static String RONG_PHOTO="RONG_PHOTO"; //腾腾用户头像
    public final static String USER_MOBILE ="USER_MOBILE"; //用户登录手机号
    public final static String USER_PHONE ="USER_PHONE"; //用户手机号
    public final static String LOGIN_STATUS ="LOGIN_STATUS"; //登录状态
    public final static String IS_POINT_SHOW = "IS_POINT_SHOW"; //是不是显示提示文字
    public final static String M_USER_ID = "M_USER_ID"; //用户Id
    public final static String MID ="MID"; //用户MID
    public final static String MID_NAME ="MID_NAME"; //小区名称
    public final static String ESTATE_ID = "ESTATE_ID";// 当前选中的小区Id
    public final static String ESTATE_NAME = "ESTATE_NAME";// 当前选中的小区名称
    /**
     * Stored value records whether the user has registered.
     */
    public final static String REGISTYPE = "REGISTYPE"; // 是否注册
    /**
     * Despite its name, the stored value records whether the user is logged in.
     */
    public final static String SP_NO_DATA = "SP_NO_DATA"; // 是否登录
    public final static String COOKIE = "COOKIE"; //用户cookie
    public final static String MESSAGE_COUNT ="MESSAGE_COUNT"; //消息中心未读数
    public final static String NOTIFY_NUM="NOTIFY_NUM"; //当前会话未读数

    public final static String DEVICE_NAME= "DEVICE_NAME";
    public final static String DEVICE_MOBILE= "DEVICE_MOBILE";
    public final static String DEVICE_ID= "DEVICE_ID";
    public final static String DEVICE_TYPE= "DEVICE_TYPE";
    public final static String DEVICE_NUM= "DEVICE_NUM";
    public final static String DEVICE_MID= "DEVICE_MID";
    public final static String DEVICE_NUMBER= "DEVICE_NUMBER";


    public final static String XIN_GE_RANDOM_TYPE ="XIN_GE_RANDOM_TYPE"; // 信鸽推送随机标志
    public final static String RONG_RANDOM_TYPE ="RONG_RANDOM_TYPE"; // 腾腾推送随机标志
    public final static String CONVERSATION = "CONVERSATION"; // 腾腾会话列表
    /**
     * Runtime field, not a preference key: it lives only for the process and is not final. -1 is
     * the default and must not be used as a real value; -2 marks a push.
     */
    public  static int PUSH_RANDOM = -1;//是否是信鸽推送 缓存随机数是否一样 -1是不能用默认值 -2 推送
    /**
     * Runtime field, not a preference key; starts at -1 and is not final, so any code can change
     * it.
     */
    public  static int PLAYER_VIDEO = -1;
    public final static String LONGITUDE = "LONGITUDE";//经度
    public final static String LAITITUDE = "LAITITUDE";//纬度
    public final static String USER_NAME = "USER_NAME";//用户昵称
    public final static String SHARE_MID = "SHARE_MID";//分享名称
    /**
     * The key string is "HUA_WEI_TOKEN", which differs from the constant name; code reading the
     * raw string must use that exact text.
     */
    public final static String HW_TOKEN = "HUA_WEI_TOKEN";//华为token
    public final static String GT_TOKEN = "GT_TOKEN";//个推token
    public final static String XM_TOKEN = "XM_TOKEN";//小米token
    public final static String XINGE_TOKEN = "XINGE_TOKEN";//信鸽token
    public final static String Mi_MSG_MID = "Mi_MSG_MID";//小米信息Mid
    public final static String Mi_MSG_NAME = "Mi_MSG_NAME"; //小米信息Name
    public final static String Mi_MSG_DEVICE_NUMBER = "Mi_MSG_DEVICE_NUMBER";//设备编号
    public final static String Mi_MSG_WORK = "Mi_MSG_WORK";// 工作
    public final static String Mi_MSG_PHONE = "Mi_MSG_PHONE"; //手机号码
    public final static String Mi_MSG_PHOTO = "Mi_MSG_PHOTO";//照片
    public final static String Mi_MSG_PermStatusId = "Mi_MSG_PermStatusId";//PermStatusId
    public final static String Mi_MSG_SENSOR_CODE = "Mi_MSG_SENSOR_CODE";//传感器编码
    public final static String Mi_MSG_CAMERA_PASSWORD = "Mi_MSG_CAMERA_PASSWORD";//摄像头密码
    public final static String Mi_MSG_CALL_TYPE = "Mi_MSG_CALL_TYPE";//呼叫类型

    /**
     * Stored value 0 means the jump came from an H5 page, 1 means it came from Java code.
     */
    public final static String WEB_JUMP_APP = "WEB_JUMP_APP";//跳入App()0表示H5 1表示Java跳过App
    /**
     * Stored value selects the target page by number from 0 to 3.
     */
    public final static String JUMP_TYPE = "JUMP_TYPE";//0代表未之家 1早餐 2快递 3物业报修
    public final static String CITY = "CITY";//城市

    public final static String CAMERA_ACTION = "CAMERA_ACTION";//Camera是否连接上


    public final static String TUI_PUSH_RECORD_ID = "TUI_PUSH_RECORD_ID"; //推送消息 的messageId
    public final static String TUI_PUSH_RECORD_TYPE = "TUI_PUSH_RECORD_TYPE"; //推送消息 的type
    public final static String TUI_PUSH_RECORD_DATA = "TUI_PUSH_RECORD_DATA"; //推送消息 的data
    /**
     * Stored value 0 opens the main screen; 1 means the user may apply for a prize.
     */
    public final static String TUI_TYPE = "TUI_TYPE"; //0 进主界面 1可以申请中奖
    public final static String RONG_TUI_TYPE = "RONG_TUI_TYPE";
    public final static String RONG_GROUP_ID ="RONG_GROUP_ID"; //可以申请中奖的腾腾组 id
    public final static String RONG_TUI_TIME ="RONG_TUI_TIME"; //可以申请中奖的腾腾所有时间
    public final static String RONG_TUI_END_TIME ="RONG_TUI_END_TIME"; //可以申请中奖的腾腾结束时间

    /**
     * The value is decided inside the app, not taken from a push payload.
     */
    public final static String NAMEED = "NAMEED"; // 中奖类型 程序里判定

    /**
     * The key string is "PASSWORD_TYPE", not "PASS_TYPE". Value 1 means the password check at
     * login; 2 means the password for a button action.
     */
    public final static String PASS_TYPE = "PASSWORD_TYPE"; //类型 1登录验证密码 2按钮操作密码

    /**
     * Stored value "0" opens the main screen, "00" opens a different home page, and "1" allows a
     * prize application. Because "0" and "00" must stay apart, the value is text, not a number.
     */
    public final static String XG_TUI_TYPE = "XG_TUI_TYPE";//0 进主界面 00 明日之家 1可以申请中奖
    public final static String XG_TUI_TYPE_W = "XG_TUI_TYPE_W"; //0 进主界面 00 明日之家 1可以申请中奖

    /**
     * Only honoured on the first launch of a new version, when it triggers the permission-settings
     * prompt.
     */
    public final static String IS_FIRST_ENTENR = "IS_FIRST_ENTENR"; //第一次载入最新版本才使用 弹出出权限设置管理
    /**
     * The key string is "Push_Data_Bean", in mixed case, not the uppercase form of the constant
     * name.
     */
    public final static String PUSH_DATA_BEAN = "Push_Data_Bean"; //腾腾推送的消息



    public final static String IS_SHOW_GUIDE_MAIN = "IS_SHOW_GUIDE_MAIN";

    /**
     * Stored true keeps auto-start in use; false turns it off.
     */
    public final static String AUTO_START = "AUTO_START"; // 自启动 true 用不用 false 不要了


    /**
     * Stored true means no re-initialisation is needed after a push interaction has reopened the
     * app.
     */
    public final static String NORMAL_OPEN_APP ="NORMAL_OPEN_APP"; // 由于跳过推送交互导致app被再次初始化打开app true 不用
    /**
     * Stored true means the guide images are no longer shown.
     */
    public final static String IS_SHOW_GUIDE_BLANK = "IS_SHOW_GUIDE_BLANK"; //true 不在显示引导图片
    public  final static String IS_FIRST_VIEW = "IS_FIRST_VIEW"; // 第一次载入最新版本才使用 每个sp用过就不用了


    /**
     * Set to false at first start; true means the pre-selected application is no longer used.
     */
    public final static String IS_SPLASH_FIRST_ENTENR_NO= "IS_SPLASH_FIRST_ENTENR_NO"; // 自动去掉选择的申请 （true 不用 初始化设为false）



}
