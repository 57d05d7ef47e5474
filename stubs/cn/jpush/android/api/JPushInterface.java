// Stand-in for JPush's JPushInterface, written for this project. The app only switches debug mode
// on and initialises the service; no receiver of pushes exists, so nothing is delivered and
// nothing is registered or sent out.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
