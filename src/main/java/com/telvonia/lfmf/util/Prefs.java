/*
 * Wraps one app-private SharedPreferences file named "ms" behind a single shared instance. The
 * file is opened from the context of the first getInstance call and kept in a static field, so
 * later contexts are ignored. Writes pick a typed setter by the value's runtime type and commit
 * each one at once; reads either name the type or infer it from the default.
 */
package com.telvonia.lfmf.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static SharedPreferences preferences;
    private static Prefs instance = new Prefs();

    //用户信息相关
    public static final String COOKIE = "COOKIE";
    public static final String RONG_USER_ID = "RONG_USER_ID";
    public static final String RONG_GROUP_ID = "RONG_GROUP_ID";
    public static final String RONG_TOKEN = "RONG_TOKEN";
    public static final String M_USER_ID = "M_USER_ID";

    public static final String USER_MOBILE = "USER_MOBILE";

    public static final String PASSWORD_TYPE = "PASSWORD_TYPE";
    public static final String MID_NAME = "MID_NAME";
    public static final String MID = "MID";
    public static final String ESTATE_ID = "ESTATE_ID";
    public static final String ESTATE_NAME = "ESTATE_NAME";

    public static final String DEVICE_NUM = "DEVICE_NUM";


    public static final String SP_NO_DATA = "SP_NO_DATA";

    public static final String MODIFY_DEVICE_INFO = "MODIFY_DEVICE_INFO";

    public static final String GET_DEVICE_LIST = "GET_DEVICE_LIST";


    public static final String CONVERSATION = "CONVERSATION";
    public static final String NICK_NAME = "NICK_NAME";

    public static final String RONG_PHOTO = "RONG_PHOTO";

    //用户相关


    public static final String PASSWORD = "PASSWORD";

    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PHONE = "USER_PHONE";

    public static final String DEVICE_TYPE = "DEVICE_TYPE";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String LOGIN_STATUS = "LOGIN_STATUS";
    public static final String CITY = "CITY";
    //设备相关
    public static final String DEVICE_NUMBER = "DEVICE_NUMBER";


    //   未登录
    public static final String FIRST_LOGIN_KEY = "FIRST_LOGIN";
    /**
     * Same string as LOGIN_STATUS, so both constants address one entry.
     */
    public static final String LOGIN_STATUS_KEY = "LOGIN_STATUS";

    private Prefs() {
    }

    /**
     * The context is needed only until the file is open; every call returns the same instance.
     */
    public static Prefs getInstance(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("ms", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * Supports Integer, String, Boolean and Long; any other value, including null, writes nothing
     * and leaves the old entry in place.
     */
    public void putValue(String key, Object value) {
        if (value instanceof Integer) {
            // commit writes synchronously and returns once the change is stored, so a read right
            // after sees it.
            preferences.edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof String) {
            preferences.edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Long) {
            preferences.edit().putLong(key, (Long)value).commit();
        }
    }

    public long getLong(String key, long defValue){
        return preferences.getLong( key,  defValue);
    }
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defvalue) {
        return preferences.getBoolean(key, defvalue);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T defValue) {
        T t = null;
        if ((defValue instanceof String) || defValue == null) {
            t = (T) preferences.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            Object value = preferences.getInt(key, (Integer) defValue);
            t = (T) value;
        } else if (defValue instanceof Boolean) {
            Object value = preferences.getBoolean(key, (Boolean) defValue);
            t = (T) value;
        }else if (defValue instanceof Long) {
            Object value = preferences.getLong(key, (Long) defValue);
            t = (T) value;
        }
        return t;
    }
    
	/**
	 * Deletes the key outright, so later reads return their default.
	 */
	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}


}
