// Stand-in for ShareSDK's entry class, written for this project. It keeps one Platform per known
// platform name and sends nothing out. Test hooks: completeAuthorization, failAuthorization and
// cancelAuthorization answer a waiting authorize()/showUser() of a platform. The listener is
// called on a worker thread (as the real service answers off the main thread; the app's
// onComplete calls Looper.prepare()), and the hook waits for it to return.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final String[] KNOWN = {
        "SinaWeibo", "QQ", "Wechat", "WhatsApp", "Email", "ShortMessage"
    };
    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();
    private ShareSDK() {
    }

    /** Nothing to set up: no keys are read and no service is contacted. */
    public static void initSDK(Context context) {
    }

    /** The platform of that name (one instance per name), or null for a name it does not know. */
    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            for (String known : KNOWN) {
                if (known.equals(name)) {
                    p = new Platform(name);
                    PLATFORMS.put(name, p);
                }
            }
        }
        return p;
    }

    /**
     * Test hook: completes the waiting sign-in of a platform as that user. Fills its PlatformDb and
     * calls the listener's onComplete(platform, ACTION_USERINFOR, map of id/nickname/icon).
     * Returns false (and calls nothing) when no sign-in is waiting or no listener is set.
     */
    public static boolean completeAuthorization(String platformName, String userId,
            String userName, String userIcon) {
        final Platform p = takePending(platformName);
        if (p == null) {
            return false;
        }
        p.getDb().setUser(userId, userName, userIcon);
        final HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", userId);
        res.put("nickname", userName);
        res.put("icon", userIcon);
        final PlatformActionListener l = p.getPlatformActionListener();
        runOffMainThread(new Runnable() {
            @Override
            public void run() {
                l.onComplete(p, Platform.ACTION_USERINFOR, res);
            }
        });
        return true;
    }

    /** Test hook: fails the waiting sign-in of a platform (onError with ACTION_USERINFOR). */
    public static boolean failAuthorization(String platformName, final Throwable error) {
        final Platform p = takePending(platformName);
        if (p == null) {
            return false;
        }
        final PlatformActionListener l = p.getPlatformActionListener();
        runOffMainThread(new Runnable() {
            @Override
            public void run() {
                l.onError(p, Platform.ACTION_USERINFOR,
                        error != null ? error : new Throwable("authorization failed"));
            }
        });
        return true;
    }

    /** Test hook: cancels the waiting sign-in of a platform (onCancel with ACTION_USERINFOR). */
    public static boolean cancelAuthorization(String platformName) {
        final Platform p = takePending(platformName);
        if (p == null) {
            return false;
        }
        final PlatformActionListener l = p.getPlatformActionListener();
        runOffMainThread(new Runnable() {
            @Override
            public void run() {
                l.onCancel(p, Platform.ACTION_USERINFOR);
            }
        });
        return true;
    }

    private static synchronized Platform takePending(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null || !p.pending || p.getPlatformActionListener() == null) {
            return null;
        }
        p.pending = false;
        return p;
    }

    private static void runOffMainThread(final Runnable r) {
        final Throwable[] failure = new Throwable[1];
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        }, "ShareSDK-stand-in");
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        }
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
        if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
    }
}
