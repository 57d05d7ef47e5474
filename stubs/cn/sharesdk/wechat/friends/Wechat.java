// Stand-in for ShareSDK's Wechat platform, written for this project: only its name is used
// (to hide it from the share menu or to look the platform up).
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
