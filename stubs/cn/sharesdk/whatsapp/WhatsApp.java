// Stand-in for ShareSDK's WhatsApp platform, written for this project: only its name is used
// (to hide it from the share menu or to look the platform up).
package cn.sharesdk.whatsapp;

public final class WhatsApp {

    public static final String NAME = "WhatsApp";

    private WhatsApp() {
    }
}
