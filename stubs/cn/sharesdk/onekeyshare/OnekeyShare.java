// Stand-in for ShareSDK's OnekeyShare module, written for this project. The setters keep what the
// app asks to share; show(Context) shows no menu and shares nothing. For tests, the getters read
// the stored values and lastShown() gives the last instance passed to show().
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private static OnekeyShare lastShown;

    private boolean silent;
    private boolean ssoDisabled;
    private boolean dialogMode;
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private final List<String> hiddenPlatforms = new ArrayList<String>();
    private PlatformActionListener callback;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Shows nothing and shares nothing; only remembers this share for tests. */
    public void show(Context context) {
        synchronized (OnekeyShare.class) {
            lastShown = this;
        }
    }

    public static synchronized OnekeyShare lastShown() {
        return lastShown;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getHiddenPlatforms() {
        return new ArrayList<String>(hiddenPlatforms);
    }

    public PlatformActionListener getCallback() {
        return callback;
    }
}
