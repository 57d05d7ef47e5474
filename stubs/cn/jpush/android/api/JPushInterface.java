// Stand-in for JPush's JPushInterface, written for this project. The app switches debug mode on
// and initialises the service; nothing is registered or sent out. A push reaches the app only when
// a test calls openNotification, which broadcasts what the service broadcasts when the user opens
// a push's notification.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public final class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The push's custom fields, a JSON object as text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Stand-in only: the user opens the notification of a push with these custom fields. */
    public static void openNotification(Context context, String extras) {
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EXTRA, extras);
        context.sendBroadcast(intent);
    }
}
