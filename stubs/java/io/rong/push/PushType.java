/* Stand-in for RongCloud push's channel names (see io.rong.push.notification.PushMessageReceiver). */
package io.rong.push;

public enum PushType {
    RONG, HUAWEI, XIAOMI, MEIZU, OPPO
}
