// Stand-in for DanmakuFlameMaster's IDanmakuView, written for this project: the calls the app
// makes on the view behind R.id.sv_danmaku (see ui.widget.DanmakuView).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    void show();

    void hide();

    void setVisibility(int visibility);

    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);
}
