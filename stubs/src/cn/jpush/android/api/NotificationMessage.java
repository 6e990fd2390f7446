/*
 * Stand-in for the JPush client SDK (not served by any registry), used here under Robolectric.
 * A notification: its body text and its extras JSON.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationContent=" + notificationContent
                + ", notificationExtras=" + notificationExtras + "}";
    }
}
