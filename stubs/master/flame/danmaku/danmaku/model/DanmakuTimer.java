// Stand-in for DanmakuFlameMaster's DanmakuTimer, written for this project: the view's clock in ms,
// handed to DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public void update(long millis) {
        currMillisecond = millis;
    }
}
