package com.telvonia.lfmf.config;

/**Intent参数配置
 */
public class IntentConfig {

    /**
     * banner显示链接地址
     */
    public static final String BANNER_URL = "BANNER_URL";

    /**
     * 图片地址
     */
    public static final String SELF_STARTING_URL = "SELF_STARTING_URL";

    /**
     * 用户头像
     */
    public static final String USER_PHOTO = "USER_PHOTO";

    /**
     * 用户名称
     */
    public static final String USER_NAME = "USER_NAME";

    /**
     * 用户类型
     */
    public static final String USER_TYPE = "USER_TYPE";

    /**
     * 摄像头密码传递
     */
    public static final String CAMERA_PWD = "CAMERA_PWD";

    /**
     * 摄像头编码传递
     */
    public static final String CAMERA_CODE = "CAMERA_CODE";

    /**
     * 物流公司名称
     */
    public static final String EXPRESS_NAME = "EXPRESS_NAME";

    /**
     * 物流公司名称logo
     */
    public static final String EXPRESS_LOGO = "EXPRESS_LOGO";

    /**
     * 物流公司全称
     */
    public static final String EXPRESS_ALL_NAME = "EXPRESS_ALL_NAME";

    /**
     * 物流编号
     */
    public static final String EXPRESS_NUM = "EXPRESS_NUM";

    /**
     * 摄像头状态
     */
    public static final String CAMERA_STATUS = "CAMERA_STATUS";

    /**
     * 二维码
     */
    public static final String QR_CODE = "QR_CODE";

    /**
     * 摄像头传递字段
     */
    public static final String CAMERA_PED = "CAMERA_PED";

    /**
     * 摄像头状态
     */
    public static final String RE_CAMERA_STATUS = "RE_CAMERA_STATUS";

    /**
     * 小区id
     */
    public static final String ESTATE_ID = "ESTATE_ID";

    /**
     * 小区名称
     */
    public static final String ESTATE_NAME = "ESTATE_NAME";

    /**
     * 备注
     */
    public static final String REMARK = "REMARK";

    /**
     * 获取当前城市名传递字段
     */
    public static final String CITY = "CITY";

    /**
     * 联系人名称传递字段
     */
    public static final String CONTACTS_NAME = "CONTACTS_NAME";

    /**
     * 服务部门传递id字段
     */
    public static final String MID = "MID";

    /**
     * 服务部门传递名字字段
     */
    public static final String MID_NAME = "MID_NAME";

    /**
     * 物业联系方式
     */
    public static final String PHOME_NUMBER = "PHOME_NUMBER";

    /**
     * 小区id
     */
    public static final String PLOT_ID = "PLOT_ID";

    /**
     * 用户状态
     */
    public static final String USER_STATUS = "USER_STATUS";

    /**
     * 设备数量
     */
    public static final String DEVICE_COUNT = "DEVICE_COUNT";

    /**
     * 设备码
     */
    public static final String DEVICE_CODE = "DEVICE_CODE";

    /**
     * 设备编号
     */
    public static final String DEVICE_NUMBER = "DEVICE_NUMBER";

    /**
     * 家庭成员头像
     */
    public static final String FAMILY_PHOTO = "FAMILY_PHOTO";

    /**
     * 家庭成员id
     */
    public static final String FAMILY_USER_ID = "FAMILY_USER_ID";

    /**
     * 电话号码
     */
    public static final String USER_PHONE = "USER_PHONE";

    /**
     * 设备名称
     */
    public static final String DEVICE_NAME = "DEVICE_NAME";

    /**
     * 家庭id
     */
    public static final String FAMILY_ID = "FAMILY_ID";

    /**
     * 设备编码
     */
    public static final String BAR_CODE = "BAR_CODE";

    /**
     * 传递设备验证码
     */
    public static final String DEVICE_VERIFY_CODE = "DEVICE_VERIFY_CODE";

    /**
     * wifi传递
     */
    public static final String WIFI_NAME = "WIFI_NAME";

    /**
     * wifi传递
     */
    public static final String WIFI_PWD = "WIFI_PWD";

    /**
     * wifi传递
     */
    public static final String WIFI_CB = "WIFI_CB";

    /**
     * 地址数据传递
     */
    public static final String ADDRESS = "ADDRESS";

    /**
     * 问题id传递字段
     */
    public static final String PROBLEM_ID = "problemId";

    /**
     * 问题title传递字段
     */
    public static final String PROBLEM_TITLE = "problemTitle";

    /**
     * 增加家庭成员操作类型传递字段
     */
    public static final String ADD_USER_TYPE = "ADD_USER_TYPE";

    /**
     * 修改家庭成员名称操作类型传递字段
     */
    public static final String ALTER_USER_NAME = "ALTER_USER_NAME";

    /**
     * 权限码传递字段
     */
    public static final String PERM_ID = "PERM_ID";

    /**
     * 权限码类型传递字段
     */
    public static final String PERM_ID_TYPE = "PERM_ID_TYPE";

    /**
     * 重复性权限码传递字段
     */
    public static final String REPEAT_PERM_ID = "REPEAT_PERM_ID";

    /**
     * 修改授权传递字段
     */
    public static final String ALTER_IMPOWER = "ALTER_IMPOWER";

    /**
     * 修改授权类型传递字段
     */
    public static final String ALTER_IMPOWER_TYPE = "ALTER_IMPOWER_TYPE";

    /**
     * 一次性码类型传递字段
     */
    public static final String IMPOWER_ONCE = "IMPOWER_ONCE";

    /**
     * 周期性码类型传递字段
     */
    public static final String IMPOWER_PERIODISM = "IMPOWER_PERIODISM";

    /**
     * 授权类型传递字段
     */
    public static final String IMPOWER_TYPE = "IMPOWER_TYPE";

    /**
     * 监控日期传递字段
     */
    public static final String MONITOR_DATE = "MONITOR_DATE";

    /**
     * 分享id传递字段
     */
    public static final String SHARE_ID = "SHARE_ID";

    /**
     * 登陆账号传递字段
     */
    public static final String ACCOUNT = "ACCOUNT";

    /**
     * 设备型号
     */
    public static final String DEVICE_TYPE = "DEVICE_TYPE";

    /**
     * 申请传递字段
     */
    public static final String APPLY_FALICITY = "APPLY_FALICITY";

    /**
     * 判断跳转类型
     */
    public static final String APPLY_FALICITY_TYPE = "APPLY_FALICITY_TYPE";

    /**
     * 判断跳转类型
     */
    public static final String APPLY_FALICITY_FIRST = "APPLY_FALICITY_FIRST";

    /**
     * 支付链接地址
     */
    public static final String PAY_URL = "PAY_URL";

    /**
     * 设备数量类型传递类型
     */
    public static final String DEVICE_NUM = "DEVICE_NUM";

    /**
     * 第三方登录用户信息类型传递字段
     */
    public static final String THIRD_PARTY_LIGIN_OPEN_ID = "THIRD_PARTY_LIGIN_OPEN_ID";

    /**
     * 第三方登录用户信息类型传递字段
     */
    public static final String THIRD_PARTY_LIGIN_CODE = "THIRD_PARTY_LIGIN_CODE";


    /**
     * 界面跳转状态
     */
    public static final String CLASS_STATUS = "CLASS_STATUS";

    /**
     * 注册类型
     */
    public static final String REGISTYPE = "REGISTYPE";

    /**
     * 注册手机号
     */
    public static final String REGISTER_MOBILE = "REGISTER_MOBILE";

    /**
     * 第三方登录传递的token
     */
    public static final String THIRD_PARTY_LIGIN_TOKEN = "THIRD_PARTY_LIGIN_TOKEN";

    /**
     * 第三方登录传递的type
     */
    public static final String THIRD_PARTY_LOGIN_TYPE = "THIRD_PARTY_LOGIN_TYPE";

    /**
     * 用户冻结账户
     */
    public static final String FREEZE_ACCOUNT = "FREEZE_ACCOUNT";

    /**
     * 扫一扫类型
     */
    public static final String SCAN_TYPE = "SCAN_TYPE";

    /**
     * QQ第三方登录信息传递
     */
    public static final String THIRD_PARTY_LOGIN_QQ = "THIRD_PARTY_LOGIN_QQ";

    /**
     * 微信第三方登录信息传递
     */
    public static final String THIRD_PARTY_LOGIN_WEIXIN = "THIRD_PARTY_LOGIN_WEIXIN";

    /**
     * 微信支付成功
     */
    public static final String WEIXIN_PAY_SUCCESS = "WEIXIN_PAY_SUCCESS";

    /**
     * 更新用户
     */
    public static final String UPDATE_USER = "UPDATE_USER";

    /**
     * 单个设备
     */
    public static final String DEVICE_ONE = "DEVICE_ONE";

    /**
     * 多个设备
     */
    public static final String DEVICE_MULTI = "DEVICE_MULTI";

    /**
     * 设备解锁
     */
    public static final String DEVICE_UNLOCK = "DEVICE_UNLOCK";

    /**
     * 设备版本
     */
    public static final String DEVICE_G_VERSION = "DEVICE_G_VERSION";

    /**
     * 设备网络版本
     */
    public static final String DEVICE_NET_G_VERSION = "DEVICE_NET_G_VERSION";

    /**
     * 设备别名
     */
    public static final String DEVICE_ALIAS = "DEVICE_ALIAS";

    /**
     * 设备切换
     */
    public static final String DEVICE_CUT = "DEVICE_CUT";

    /**
     * 设备切换成功
     */
    public static final String DEVICE_CUT_FINISH = "DEVICE_CUT_FINISH";

    /**
     * 设备绑定
     */
    public static final String DEVICE_BIND = "DEVICE_BIND";

    /**
     * 添加家庭成员固定变量
     */
    public static final String ADD_FAMILY_USER = "ADD_FAMILY_USER";

    /**
     * 添加家庭成员公寓变量
     */
    public static final String ADD_FAMILY_USER_HOME = "ADD_FAMILY_USER_HOME";

    /**
     * 添加通用用户
     */
    public static final String ADD_COMMON_USER = "ADD_COMMON_USER";

}
