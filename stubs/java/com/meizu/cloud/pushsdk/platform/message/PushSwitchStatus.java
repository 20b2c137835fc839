/* Stand-in for Meizu push's PushSwitchStatus (see MzPushMessageReceiver): the app reads nothing from it. */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
