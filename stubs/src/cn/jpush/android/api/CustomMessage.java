/*
 * Stand-in for the JPush client SDK (not served by any registry), used here under Robolectric.
 * A custom (in-app) message: its text and its extras JSON.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + ", extra=" + extra + "}";
    }
}
