// Stand-in for DanmakuFlameMaster's BaseDanmaku, written for this project: one comment, with the
// fields the app fills in and the time (ms on the view's clock) at which it appears.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    public byte priority;
    public int visibility;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
