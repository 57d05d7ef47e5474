// Stand-in for ShareSDK's QQ platform, written for this project: only its name is used
// (to hide it from the share menu or to look the platform up).
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
