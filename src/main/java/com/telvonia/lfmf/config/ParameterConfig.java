package com.telvonia.lfmf.config;

/**参数配置
 *
 * */
public class ParameterConfig {

    /**
     * 标记登录操作
     */
    public static final int LOGIN = 10009;

    /**
     * 错误
     */
    public static final int ERROR = 1000003;

    /**
     * 电量低
     */
    public static final int BATTERY_LOW = 10110;

    /**
     * 标记首次操作
     */
    public static final int FIRST = 10001;

    /**
     * 标记主页操作
     */
    public static final int MAIN = 10002;

    /**
     * 更改头像操作
     */
    public static final int MODIFY_PHOTO = 10037;

    /**
     * 我的消息提示部分操作
     */
    public static final int MESSAGE = 10003;

    /**
     * 搜索
     */
    public static final int MESSAGE_SEARCH = 1004;

    /**
     * 标记我的操作
     */
    public static final int MINE = 10004;

    /**
     * 标记没设备操作
     */
    public static final int NO_DEVICE = 10005;

    /**
     * 从添加用户界面刷新
     */
    public static final int ADD = 10029;

    /**
     * 摄像头配置成功
     */
    public static final int CAMERA_CONFIG_SUCCESS = 10085;

    /**
     * 标记账号操作
     */
    public static final int ACCOUNT = 10006;

    /**
     * 地址操作码
     */
    public static final int ADDRESS = 10020;

    /**
     * 开锁是否成功
     */
    public static final int IS_UNLOCK_SUCCESS = 10042;

    /**
     * 小区切换
     */
    public static final int PLOT_CUT = 10045;

    /**
     * 是否刷新
     */
    public static final int IS_REFRESH = 10046;

    /**
     * 标记短信验证码操作
     */
    public static final int SMS_CODE = 10007;

    /**
     * 标记设备列表数据操作
     */
    public static final int DEVICE_LIST = 10048;

    /**
     * 修改设备名称
     */
    public static final int ALTER_DEVICE_NAME = 10049;
    /**
     * 省市名传递
     */
    public static final int CITY = 10041;

    /**
     * 标记用户注册操作
     */
    public static final int REGISTER = 10008;

    /**
     * 标记开门操作
     */
    public static final int OPEN = 10010;

    /**
     * 标记扫码开门操作
     */
    public static final int SCAN_OPEN = 10011;

    /**
     * 标记刷新融云token操作
     */
    public static final int REFESH_RONG_TOKEN = 10012;

    /**
     * 查询历史监控列表操作
     */
    public static final int GET_HISTORY_DATE_MONITOR_LIST = 10013;

    /**
     * 一次性授权操作
     */
    public static final int IMPOWER_ONCE = 10018;

    /**
     * 删除单个权限操作
     */
    public static final int DEL_ONE_PERM = 10014;

    /**
     * 周期性授权操作
     */
    public static final int PERIODISM_IMPOWER = 10112;

    /**
     * 一次性授权操作
     */
    public static final int ONCE_IMPOWER = 10110;

    /**
     * 删除重复性权限
     */
    public static final int DEL_PERISM_PERM = 10015;

    /**
     * 删除历史监控图片
     */
    public static final int DEL_HISTORY_DATE_MONITOR_PHOTO = 10016;

    /**
     * 扫码
     */
    public static final int SCAN_CODE = 10017;

    /**
     * 定制化授权
     */
    public static final int IMPOWER_CUSTOM = 10019;

    /**
     * 初始化摄像头
     */
    public static final int INIT_CAMERA = 10022;

    /**
     * 初始化摄像头状态
     */
    public static final int INIT_CAMERA_STATUS = 10023;

    /**
     * wifi配置是否成功
     */
    public static final int IS_CONFIG_WIFI_SUCCESS = 10024;

    /**
     * 小区页面操作
     */
    public static final int PLOT = 10025;

    /**
     * 重新登录
     */
    public static final int RE_LOGIN = 10026;

    /**
     * 获取列表
     */
    public static final int GET_LIST = 10027;

    /**
     * 获取主页用户信息
     */
    public static final int GET_USER_INFO = 10027;

    /**
     * 获取一次性授权列表
     */
    public static final int GET_ONCE_IMPOWER_LIST = 10032;

    /**
     * 获取单个权限信息
     */
    public static final int GET_ONE_PERM_INFO = 10062;

    /**
     * 获取重复性权限信息
     */
    public static final int GET_REPEAT_PERM_INFO = 10065;

    /**
     * 获取重复性授权列表
     */
    public static final int GET_REPEAT_IMPOWER_LIST = 10033;

    /**
     * 获取所有城市
     */
    public static final int GET_ALL_CITYS = 10040;

    /**
     * 定位服务
     */
    public static final int LOCATION_SERVICE = 1010;

    /**
     * 列表
     */
    public static final int LIST = 10035;

    /**
     * 获取今日列表
     */
    public static final int GET_TODAY_LIST = 10031;

    /**
     * 获取首页设备
     */
    public static final int GET_INDEX_DEVICE = 10043;

    /**
     * 用户记录
     */
    public static final int USER_RECORDS = 10044;

    /**
     * 获取推广排行列表
     */
    public static final int GET_GENERALIZE_RANK_LIST = 10034;

    /**
     * 修改用户信息
     */
    public static final int MODIFY_USER_INFO = 10039;

    /**
     * 修改用户名称
     */
    public static final int ALTER_USER_NAME = 10038;

    /**
     * 保存意见反馈
     */
    public static final int SAVE_FEEDBACK = 10059;

    /**
     * 删除家庭成员
     */
    public static final int DEL_FAMILY = 10036;

    /**
     * 添加家庭成员
     */
    public static final int ADD_FAMILY = 10030;

    /**
     * 申请设备
     */
    public static final int APPLY_DEVICE = 10021;

    /**
     * 获取设备信息
     */
    public static final int GET_DEVICE_INFO = 10047;

    /**
     * 获取物流状态
     */
    public static final int GET_EXPRESS_STATUS = 10054;

    /**
     * 获取主要公司列表
     */
    public static final int GET_MAIN_COMPANY_LIST = 10053;

    /**
     * 获取便民列表
     */
    public static final int GET_CONVENIENCE_LIST = 10056;

    /**
     * 获取所有公司信息
     */
    public static final int GET_ALL_COMPANY_LIST = 10055;

    /**
     * 修改管理员
     */
    public static final int MODIFY_MASTER = 10052;

    /**
     * 扫描物流信息
     */
    public static final int SCAN_LOGISTICS_INFO = 10051;

    /**
     * 报修提交
     */
    public static final int SAVE_REPAIR = 10057;

    /**
     * 修改设备信息
     */
    public static final int MODIFY_DEVICE_INFO = 10050;

    /**
     * 延时
     */
    public static final int DELAY = 10058;

    /**
     * 获取融云用户信息
     */
    public static final int GET_RONG_USER_INFO = 10060;

    /**
     * 授权开锁记录
     */
    public static final int IMPOWER_LOCK_RECORD = 10080;

    /**
     * 获取持续推广数据
     */
    public static final int GET_CONTINUE_GENERALIZE_DATA = 10097;

    /**
     * 获取授权信息
     */
    public static final int GET_IMPOWER_INFO = 10111;

    /**
     * 获取卡包数据
     */
    public static final int GET_CARD_BAG_DATA = 10099;

    /**
     * 获取监控记录图片
     */
    public static final int GET_PHOTOS = 10076;

    /**
     * 获取今日监控列表
     */
    public static final int GET_TODAY_MONITOR_LIST = 10082;

    /**
     * 获取授权记录列表
     */
    public static final int GET_IMPOWER_RECORD_LIST = 10061;

    /**
     * 添加定制化权限
     */
    public static final int ADD_CUSTOM_PERM = 10066;

    /**
     * 添加一次性权限
     */
    public static final int ADD_ONCE_PERM = 10063;

    /**
     * 获取分享记录列表
     */
    public static final int GET_SHARE_RECORD_LIST = 10089;

    /**
     * 更新一次性权限
     */
    public static final int UPDATE_ONCE_PERM = 10064;

    /**
     * 获取每日监控列表
     */
    public static final int GET_EVERYDAY_TODAY_MONITOR_LIST = 10086;

    /**
     * 微信延时跳转
     */
    public static final int JIMP_DELAY_WEIXIN = 10073;

    /**
     * QQ延时跳转
     */
    public static final int JIMP_DELAY_QQ = 10074;

    /**
     * 版本升级
     */
    public static final int VERSION_UPDATE = 10068;

    /**
     * 获取我的钱包数据
     */
    public static final int GET_MY_PURSE_DATA = 10092;

    /**
     * 获取当前小区数据
     */
    public static final int GET_PLOT_LIST = 10067;

    /**
     * 退出登录
     */
    public static final int LOGOUT = 10069;

    /**
     * 微信登录传递跳转界面参数
     */
    public static final int WECHAT_LOGIN_INFO = 10070;

    /**
     * QQ登录传递跳转界面参数
     */
    public static final int QQ_LOGIN_INFO = 10071;

    /**
     * 绑定手机号码
     */
    public static final int BIND_MOBILE = 10072;

    /**
     * 生活信息
     */
    public static final int LIFE_INFO = 10075;

    /**
     * 获取常见问题列表
     */
    public static final int GET_COMMON_QUESTION_LIST = 10087;

    /**
     * 获取常见问题详情
     */
    public static final int GET_COMMON_QUESTION_DETAIL = 10088;

    /**
     * 获取借用记录列表
     */
    public static final int GET_BORROW_RECORD_LIST = 10091;

    /**
     * 开锁记录
     */
    public static final int OPEN_LOCK_RECORD= 10079;

    /**
     * 今日开门记录
     */
    public static final int TODAY_OPEN_LOG = 10081;

    /**
     * 获取优惠数据
     */
    public static final int GET_DISCOUNT_DATA = 10094;

    /**
     * 获取提现详情数据
     */
    public static final int GET_WITHDRAW_DETAIL_DATA = 10093;

    /**
     * 获取推广记录列表
     */
    public static final int GET_GENERALIZE_RECORD_LIST = 10096;

    /**
     * 获取我的推广数据
     */
    public static final int GET_MY_GENERALIZE_DATA = 10095;

    /**
     * 获取钱包数据
     */
    public static final int GET_AGAINST_PURSE_DATA = 10098;

    /**
     * 网络错误
     */
    public static final int NET_ERROR = 1000002;

    /**
     * 没有网络连接
     */
    public static final int NET_NO = 1000001;

    /**
     * 超时连接
     */
    public static final int NET_OUT_TIME = 1000004;

    /**
     * 获取设备状态
     */
    public static final int GET_DEVICE_STATUS = 10078;

    /**
     * 指令状态
     */
    public static final int COMMAND_STATUS = 10077;

    /**
     * 摄像头配置状态
     */
    public static final int CAMERA_CONFIG_STATUS = 10083;

    /**
     * 摄像头配置
     */
    public static final int CAMERA_CONFIG_GRASS = 10084;

    /**
     * 删除绑定设备
     */
    public static final int UNBIND_DEVICE = 10100;

    /**
     * 删除家庭绑定设备
     */
    public static final int UNBIND_DEVICE_FAMILY = 10101;

    /**
     * 修改设备wifi
     */
    public static final int MODIFY_DEVICE_WIFI = 10102;

    /**
     * 提交修改权限状态
     */
    public static final int POST_MODIFY_PERM_STATUS = 10103;

    /**
     * 版本介绍列表
     */
    public static final int VERSION_INTRODUCT_LIST = 10090;

    /**
     * 提交修改单个权限
     */
    public static final int POST_MODIFY_ONE_PERM = 10104;

    /**
     * 提交修改周权限
     */
    public static final int POST_MODIFY_ONE_WEEK_PERM = 10105;

    /**
     * 提交修改月权限
     */
    public static final int POST_MODIFY_ONE_MONTH_PERM = 10106;

    /**
     * 提交修改权限作废状态
     */
    public static final int POST_MODIFY_PERM_VOID_STATUS = 10107;

    /**
     * 标记语音提示音开启权限操作
     */
    public static final int PERMISSION_VOICE = 1008;

    /**
     * 初始化融云AppKey
     */
    public static final int INIT_RONG_APP_KEY = 10108;

    /**
     * 返回操作
     */
    public static final int PUSH_BACK = 10109;

    /**
     * 标记验证码获取权限操作
     */
    public static final int PERMISSION_CODE = 1005;

    /**
     * 标记相机权限操作
     */
    public static final int PERMISSION_CAMERA = 1007;

    /**
     * 融云token错误
     */
    public static final int RONG_TOKEN_INCORRECT = 1009;

    /**
     * 摄像头WIFI配网操作
     */
    public static final int SETWIFI = 10113;

    /**
     * 自启动
     */
    public static final int SELF_STARTING = 10115;
}
