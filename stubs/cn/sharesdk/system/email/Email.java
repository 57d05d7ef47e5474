// Stand-in for ShareSDK's Email platform, written for this project: only its name is used
// (to hide it from the share menu or to look the platform up).
package cn.sharesdk.system.email;

public final class Email {

    public static final String NAME = "Email";

    private Email() {
    }
}
