package com.telvonia.lfmf.config;

/**常量配置
 */
public class IntegerConfig {

    /**
     * 整型最大值
     */
    public static final int INTEGER_MAX = 0x7fffffff;

    /**
     * 查询间隔时间
     */
    public static final int QUERY_INTERVAL = 1000;
}
