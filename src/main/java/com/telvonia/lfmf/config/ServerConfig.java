/*
 * Holds the app's server endpoints and fixed identifiers as static strings, so network code reads
 * one field instead of building an address. Almost every endpoint field joins the host stored
 * under the API_HOST key in ConfigHelper with a fixed path. Because these fields are static final
 * with non-literal values, they are computed once when the class is first initialized, so that
 * host must already be set before any of them is touched. The three methods at the end instead
 * read ConfigHelper on each call and can add query parameters. Several fields share a path, for
 * example GET_LIST, GET_DISCOUNT_DATA and GET_CARD_BAG_DATA all end in /lock/v2.0/getList, so
 * editing one leaves the others unchanged.
 */
package com.telvonia.lfmf.config;

import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.app.ConfigHelper;

/**
 * 统一管理 接口
 */

public class ServerConfig {
    //region 常量
    //用于本地切换是否加上版本号
    public final static String COMMON_VERSION =   "/v2.0";

    /**
     * Empty counterpart to COMMON_VERSION: appending COMMON_VERSION to a path such as /lock gives
     * /lock/v2.0, while appending this leaves /lock unchanged. Both are literal compile-time
     * constants, unlike the endpoint fields below, so Java inlines their values into any class
     * that reads them, and changing one means recompiling those classes too; they also do not
     * depend on ConfigHelper or on class initialization order.
     */
    public final static String COMMON_VERSION_ELSE =   "";

    /**
     * Its value is simply its own name, unlike the two key values that follow; as a literal it is
     * inlined at compile time, and it is independent of ConfigHelper.
     */
    public final static String RONG_APP_KEY_TYPE = "RONG_APP_KEY_TYPE";
    /**
     * The offline and online keys sit side by side as literal constants, and nothing in this class
     * chooses between them, so which one takes effect depends entirely on the code that reads
     * them.
     */
    public final static String RONG_APP_KEY_OFFLINE = "RONG_APP_KEY_OFFLINE_PLACEHOLDER";//线下appKey
    public final static String RONG_APP_KEY_ONLINE = "RONG_APP_KEY_ONLINE_PLACEHOLDER";//线上appKey

    //腾腾系统消息头像的固定地址
    public final static String RONG_SYSTEM_IMG_URL ="/group1/M00/01/59/ctdueFp6mV2AAvanAAAaTyri-k0910.png";

    //加载h5页面Referer 的头
    public final static String WEBVIEW_REFER_URL = "http://m.lockapp.example";

    //微信登陆appid
    public  final static String WEIXIN_APP_ID="WEIXIN_APP_ID_PLACEHOLDER";

    //获取验证码
    public final static String SMS_CODE = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/code";
    //用户注册
    public final static String USER_REG = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/reg";
    //用户登录
    public final static String USER_Login = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/login";

    //腾腾token刷新
    public final static String REFESH_RONG_TOKEN = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/referToken";
    //开门
    public final static String OPEN = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/open";
    //获取首页设备
    public final static String GET_INDEX_DEVICE = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/index/getIndexDevice";
    //开门记录
    public final static String USER_RECORDS = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/index/useRecords";
    //方案一 删除一次性授权列表
    public final static String DEL_ONE_PERM = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/modifyOnePermStatus";

    //方案一 删除周期授权列表
    public final static String DEL_PERISM_PERM = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/modifyRepeatPermStatus";
    //获取小区列表
    public final static String ESTATES_BY_CITY = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/city/getEstatesByCity";

    //方案一 申请设备
    public final static String APPLY_DEVICE = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/bindDevice";

    //方案二 初始化可视对讲
    public final static String INIT_CAMERA = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/cameraInit";

    //方案二 申请设备初始化状态
    public final static String INIT_CAMERA_STATUS = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/bindDevice";

    //获取设备列表
    public final static String GET_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/getList";

    //文件中心获取 用户详细信息
    public final static String GET_USER_INFO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/userInfo";

    //添加访客
    public final static String ADD = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/add";
    //添加家人
    public final static String ADD_FAMILY = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/family/add";
    //获取一次性授权列表
    public final static String GET_ONCE_IMPOWER_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/getOnePermList";

    //获取周期授权列表
    public final static String GET_REPEAT_IMPOWER_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/getRepeatPerms";

    //获取周期授权信息
    public final static String GET_IMPOWER_INFO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/getRepeatPermInfo";

    //周期授权
    public final static String PERIODISM_IMPOWER = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/insertOrUpdateRepeatPerm";

    //获取推广列表
    public final static String GET_GENERALIZE_RANK_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/getOnePermList";

    //获取家人列表
    public final static String LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/family/list";

    //删除家人
    public final static String DEL_FAMILY = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/family/del";

    //修改头像
    public final static String MODIFY_PHOTO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/modifyPhoto";

    //修改用户信息
    public final static String MODIFY_USER_INFO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/modifyUserInfo";

    //提交授权信息
    public final static String ONCE_IMPOWER = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/insertOrUpdateOnePerm";

    //获取所有的城市
    public final static String GET_ALL_CITYS = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/city/getAllCitys";

    //首页获取指令状态
    public final static String COMMAND_STATUS = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/commandStatus";

    //自启动
    public final static String SELF_STARTING = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/liveNews/getMbStartUrl";

    //获取消息中心列表
    public final static String SELECT_MESSAGE = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/selectMessage";

    //设备维修时查询设备信息
    public final static String GET_DEVICE_INFO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/getDeviceInfo";

    //修改设备信息
    public final static String MODIFY_DEVICE_INFO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/modifyDeviceInfo";

    //转移设备网关
    public final static String MODIFY_MASTER = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/modifyMaster";

    //获取快递主公司信息
    public final static String GET_MAIN_COMPANY_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/express/getMainCompanyList";

    //获取主叫转接状态
    public final static String GET_EXPRESS_STATUS = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/express/getExpressStatus";

    //获取子公司信息
    public final static String GET_ALL_COMPANY_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/express/getAllCompanyList";
    //上传门锁故障信息
    public final static String SAVE_REPAIR = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/repair/saveRepair";
    //获取便利店信息
    public final static String GET_CONVENIENCE_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/busi/app/partner/getconveniencestorelist";

    //提交意见反馈
    public final static String SAVE_FEEDBACK = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/savefeedback";

    //进入积分商城
    public final static String INTEGRAL_SHOP = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/views/integralmall.html";

    //我的订单
    public final static String MY_ORDER = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/mobile/myspace/order.html?isApp=1";

    //获取腾腾用户信息
    public final static String GET_RONG_USER_INFO =ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/user/v2.0/getUserInfo";

    //家人记录
    public final static String GET_IMPOWER_RECORD_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/family/getOpenLog";

    //获取一次性授权详情
    public final static String GET_ONE_PERM_INFO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/getOnePermInfo";

    //添加一次性授权
    public final static String ADD_ONCE_PERM = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/insertOrUpdateOnePerm";
    /**
     * Updates go to the separate newUpdateOnePerm path, whereas ADD_ONCE_PERM and ONCE_IMPOWER
     * both point at insertOrUpdateOnePerm. Like the other endpoint fields, its value is fixed when
     * the class initializes, so if the API_HOST value in ConfigHelper changes afterwards, this
     * field keeps the old host.
     */
    public final static String UPDATE_ONCE_PERM = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/newUpdateOnePerm";
    //自定义授权详情
    public final static String GET_REPEAT_PERM_INFO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/getRepeatPermInfo";

    //添加自定义授权信息
    public final static String ADD_CUSTOM_PERM = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/insertOrUpdateRepeatPerm";

    //动态    首页楼盘列表
    public final static String GET_PLOT_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/index/getEstateList";

    //我的模块检测新版本
    public final static String VERSION_UPDATE = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/index/getVersionControl";

    //退出登录
    public final static String LOGOUT = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/logout";

    //使用微信信息登录
    public final static String WECHAT_LOGIN_INFO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/third/wechatLoginInfo";
    //使用QQ 信息登录
    public final static String QQ_LOGIN_INFO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/third/qqLoginInfo ";
    //使用第三方登录绑定手机号
    public final static String BIND_MOBILE  = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/third/bindMobile ";

    //获取生活资讯列表
    public final static String LIFE_INFO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/liveNews/list";

    //获取推荐offer
    public final static String GET_PHOTOS = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/index/getPhotos";

    //查询设备状态
    public final static String GET_DEVICE_STATUS = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/getDeviceStatus";

    //查询当日开门记录
    public final static String TODAY_OPEN_LOG = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/todayOpenLog";

    //查询当日临时授权记录
    public final static String TODAY_IMPOWER_LOG = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/perm/permList";

    //服务协议页面
    public final static String TERM_URL = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/views/service_contract.html";

    //监测获取首页需要显示的设备
    public final static String GET_TODAY_MONITOR_INEX_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/sensor/getIndexMonitorList";

    //获取当前日期监测记录
    public final static String GET_EVERYDAY_TODAY_MONITOR_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/sensor/getEverydayMonitorList";

    //获取历史监测记录
    public final static String GET_HISTORY_DATE_MONITOR_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/sensor/getDateMonitorList";

    //删除监测记录
    public final static String DEL_HISTORY_DATE_MONITOR_PHOTO = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/deleteMonitorPhoto";

    //获取常见问题列表
    public final static String GET_COMMON_QUESTION_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/public/problemList";

    //获取常见问题列表详情
    public final static String GET_COMMON_QUESTION_DETAIL = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/public/getAnswer";

    //获取版本迭代信息列表
    public final static String VERSION_INTRODUCT_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/version/getList";

    //获取借用记录列表
    public final static String GET_BORROW_RECORD_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/share/borrowList";
    //获取我的钱包余额
    public final static String GET_MY_PURSE_DATA = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/balance/getBalance";
    //提现记录
    public final static String GET_WITHDRAW_DETAIL_DATA = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/balance/getBalanceDetail";

    //获取优惠券数据
    public final static String GET_DISCOUNT_DATA = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/lock/v2.0/getList";

    //获取我的推广奖励信息
    public final static String GET_MY_GENERALIZE_DATA = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/promotion/getPromotionReward";

    //获取我的推广记录列表
    public final static String GET_GENERALIZE_RECORD_LIST = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/promotion/getPromotionRecord";

    //获取推广码图片url
    public final static String GET_CONTINUE_GENERALIZE_DATA = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/promotion/getPromotionCode";

    //推广积分转入余额
    public final static String GET_AGAINST_PURSE_DATA = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/v2.0/promotion/switchWallet";

    //获取卡包列表
    public final static String GET_CARD_BAG_DATA = ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/lock/v2.0/getList";

    //解绑设备
    public final static String UNBIND_DEVICE  = ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/lock/v2.0/untieDevice";

    //从家庭里解除绑定设备
    public final static String UNBIND_DEVICE_FAMILY  = ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/lock/v2.0/family/quitFamaly";

    //修改设备wifi
    public final static String MODIFY_DEVICE_WIFI  = ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/lock/v2.0/modifyWifi";
    //屏蔽或打开公开访客
    public final static String POST_MODIFY_PERM_STATUS  = ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/lock/v2.0/permStatus/modifyPermStatus";

    //新版授权一次性添加
    public final static String POST_MODIFY_ONE_PERM  = ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/lock/v2.0/perm/insertOnePerm";

    //新版授权每周添加
    public final static String POST_MODIFY_ONE_WEEK_PERM  = ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/lock/v2.0/perm/insertWeekPerm";

    //新版授权每月添加
    public final static String POST_MODIFY_ONE_MONTH_PERM  = ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/lock/v2.0/perm/insertMonthPerm";

    //获取添加token 是否填写 推荐人等信息
    public  final static String RONG_KEY =ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/lock/v2.0/getRongVersion";

    //退还屏保
    public  final static String PUSH_BACK =ConfigHelper.getValue(ConfigType.API_HOST.name()) +"/lock/v2.0/pushBack";

    //调用官方地图H5找房的URL
    public static String FindHouseUrl(String userId,String mId,String lon,String lat){
        // Reads the base from the FIND_HOUSE_URL key on every call, so it follows the current
        // config value rather than the value at class load. The arguments are concatenated as
        // given, without URL encoding, and a null argument becomes the text null. Example:
        // FindHouseUrl("12", "34", "120.1", "30.2") returns the base followed by
        // ?userId=12&mId=34&lng=120.1&lat=30.2. The base should not already contain a query
        // string, because a second ? would be appended after it.
        return ConfigHelper.getValue(ConfigType.FIND_HOUSE_URL.name()) + "?userId=" + userId + "&mId=" + mId + "&lng=" + lon + "&lat=" + lat;
    }

    //调用官方地图H5估价的URL
    public static String QreryHousePriceUrl(String userId,String mId,String lon,String lat){
        // Builds the same four-parameter query as FindHouseUrl, but on the base stored under
        // QUERY_HOUSE_PRICE_URL. The parameter order is lon and then lat, and they map to lng and
        // lat respectively, so swapping the two arguments at a call site swaps the coordinates in
        // the URL. The values are appended as given, with no encoding.
        return ConfigHelper.getValue(ConfigType.QUERY_HOUSE_PRICE_URL.name()) + "?userId=" + userId + "&mId=" + mId + "&lng=" + lon + "&lat=" + lat;
    }

    //自启动推广页面
    public static String SELF_STARTING_URL(String mid){
        // Produces the same address as TERM_URL, except that the host is read from ConfigHelper at
        // each call instead of once at class initialization. If the API_HOST value changes after
        // load, the result of this method reflects the new host while TERM_URL keeps the old one.
        return ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/user/views/service_contract.html" ;
    }
    //endregion
}
