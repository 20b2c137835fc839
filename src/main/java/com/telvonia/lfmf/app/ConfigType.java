/*
 * Key names for the config file; each name() must match the key as spelled there.
 */
package com.telvonia.lfmf.app;

/**
 * 配置项名称，ConfigHelper.getValue(ConfigType.X.name())
 */
public enum ConfigType {
    API_HOST,
    COMMON_IMG_URL,
    FIND_HOUSE_URL,
    QUERY_HOUSE_PRICE_URL
}
