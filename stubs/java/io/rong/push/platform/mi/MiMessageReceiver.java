/*
 * Stand-in for RongCloud push's Xiaomi receiver (an outside push service, not served by any
 * registry): Xiaomi's receiver, through which the Xiaomi channel reaches the app (see
 * com.xiaomi.mipush.sdk.PushMessageReceiver for what it hands on).
 */
package io.rong.push.platform.mi;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiMessageReceiver extends PushMessageReceiver {
}
