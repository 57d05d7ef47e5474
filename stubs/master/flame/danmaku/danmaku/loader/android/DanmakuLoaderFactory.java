// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory, written for this project: only the AcFun
// JSON loader is provided; other tags give null.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

public final class DanmakuLoaderFactory {

    public static final String TAG_ACFUN = "acfun";

    private DanmakuLoaderFactory() {
    }

    public static ILoader create(String tag) {
        if (TAG_ACFUN.equalsIgnoreCase(tag)) {
            return new AcFunDanmakuLoader();
        }
        return null;
    }
}
