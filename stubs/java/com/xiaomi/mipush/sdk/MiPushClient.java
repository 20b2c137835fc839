/* Stand-in for Xiaomi push's client (see PushMessageReceiver): the command name the app compares with. */
package com.xiaomi.mipush.sdk;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
}
