// Stand-in for umeng analytics' MobclickAgent, written for this project: the calls the activities
// make, recording and sending nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private MobclickAgent() {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
