// Stand-in for ShareSDK's ShortMessage platform, written for this project: only its name is used
// (to hide it from the share menu or to look the platform up).
package cn.sharesdk.system.text;

public final class ShortMessage {

    public static final String NAME = "ShortMessage";

    private ShortMessage() {
    }
}
