/* Stand-in for RongCloud push's notification (see PushMessageReceiver): the app reads nothing from it. */
package io.rong.push.notification;

public class PushNotificationMessage {

    PushNotificationMessage() {
    }
}
