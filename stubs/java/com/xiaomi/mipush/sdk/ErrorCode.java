/* Stand-in for Xiaomi push's result codes (see PushMessageReceiver): the one the app compares with. */
package com.xiaomi.mipush.sdk;

public class ErrorCode {

    public static final long SUCCESS = 0L;
}
