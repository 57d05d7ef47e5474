// Stand-in for DanmakuFlameMaster's BaseDanmakuParser, written for this project. Subclasses
// override parse(); the view calls getDanmakus() once it is prepared (after setConfig and
// setDisplayer). getDisplayer() reports the screen density, from the view when it is prepared.
package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    protected AndroidDisplayer mDisplayer =
            new AndroidDisplayer(Resources.getSystem().getDisplayMetrics().density);
    private Danmakus danmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext context) {
        mContext = context;
        return this;
    }

    public BaseDanmakuParser setDisplayer(AndroidDisplayer displayer) {
        if (displayer != null) {
            mDisplayer = displayer;
        }
        return this;
    }

    public AndroidDisplayer getDisplayer() {
        return mDisplayer;
    }

    /** Parses once and keeps the result. */
    public synchronized Danmakus getDanmakus() {
        if (danmakus == null) {
            Danmakus parsed = parse();
            danmakus = parsed != null ? parsed : new Danmakus();
            if (mDataSource != null) {
                mDataSource.release();
            }
        }
        return danmakus;
    }

    protected abstract Danmakus parse();
}
