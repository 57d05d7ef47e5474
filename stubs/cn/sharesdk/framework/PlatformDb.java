// Stand-in for ShareSDK's PlatformDb, written for this project: the signed-in user's id, name and
// icon. It stays empty until a test completes an authorization (ShareSDK.completeAuthorization).
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void setUser(String id, String name, String icon) {
        userId = id;
        userName = name;
        userIcon = icon;
    }
}
