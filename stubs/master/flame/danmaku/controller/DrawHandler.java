// Stand-in for DanmakuFlameMaster's DrawHandler, written for this project: only its Callback, which
// DanmakuView calls (prepared() on the main looper after prepare(...), updateTimer and
// danmakuShown while drawing, drawingFinished when nothing is left on screen).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    public interface Callback {

        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    private DrawHandler() {
    }
}
