/*
 * Looks up config values: the properties file on the class path is loaded once, on the first call,
 * and a system property of the same name overrides the file.
 */
package com.telvonia.lfmf.app;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取随应用发布的配置文件 lfmf-config.properties；同名的系统属性优先。
 */
public class ConfigHelper {

    private static final String CONFIG_FILE = "lfmf-config.properties";

    private static Properties properties;

    public static synchronized String getValue(String key) {
        // Loading runs under the class lock; a missing file or read error leaves properties empty
        // but non-null, so the load is not tried again.
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = ConfigHelper.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // For example a system property API_HOST wins over API_HOST in the file; if neither has
        // the key, an empty string is returned.
        return System.getProperty(key, properties.getProperty(key, ""));
    }
}
