// Stand-in for ShareSDK's Platform, written for this project. authorize() and showUser() only
// record that a sign-in is waiting; nothing is contacted. A test finishes it through
// ShareSDK.completeAuthorization / failAuthorization / cancelAuthorization.
package cn.sharesdk.framework;

public class Platform {

    public static final int ACTION_USERINFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    boolean pending;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Asks for the user's profile; waits for a test to answer it. */
    public void showUser(String account) {
        pending = true;
    }

    /** Asks for authorization; waits for a test to answer it. */
    public void authorize() {
        pending = true;
    }
}
