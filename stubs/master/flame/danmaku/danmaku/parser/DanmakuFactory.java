// Stand-in for DanmakuFlameMaster's DanmakuFactory, written for this project: makes an empty
// comment of a known type, or returns null for a type it does not know.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        if (type == BaseDanmaku.TYPE_SCROLL_RL || type == BaseDanmaku.TYPE_FIX_TOP) {
            return new BaseDanmaku(type);
        }
        return null;
    }
}
