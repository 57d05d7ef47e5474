// Stand-in for ShareSDK's SinaWeibo platform, written for this project: only its name is used
// (to hide it from the share menu or to look the platform up).
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
