/* Stand-in for Meizu push's SubTagsStatus (see MzPushMessageReceiver): the app reads nothing from it. */
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
