// Stand-in for DanmakuFlameMaster's DanmakuView, written for this project: a plain View that keeps
// the comments it is given (parsed at prepare, or added one by one) and draws their text in
// onDraw. Scrolling comments move right to left across the view over 4 s times the context's
// scroll speed factor; top comments stay centred at the top for 4 s. The clock runs from start().
// prepare(...) parses on the main looper and then calls the callback's prepared().
// For tests: getDanmakus() lists every comment the view holds, in time order.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private static final long BASE_DURATION = 4000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Danmakus items = new Danmakus();
    private final Map<BaseDanmaku, Boolean> shown = new IdentityHashMap<BaseDanmaku, Boolean>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private boolean prepared;
    private boolean started;
    private boolean danmakuVisible = true;
    private boolean showFps;
    private boolean drawingCache;
    private long startUptime;
    private boolean wasDrawing;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(final BaseDanmakuParser parser, DanmakuContext context) {
        if (context != null) {
            config = context;
        }
        if (parser != null) {
            parser.setConfig(config);
            parser.setDisplayer(new AndroidDisplayer(getResources().getDisplayMetrics().density));
        }
        // Parsing and the prepared() callback run on the main looper in this stub, whereas
        // DanmakuFlameMaster's DrawHandler does this work on its own handler thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (parser != null) {
                    for (BaseDanmaku d : parser.getDanmakus().getItems()) {
                        items.addItem(d);
                    }
                }
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
                invalidate();
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void showFPS(boolean show) {
        // The flag is only stored and onDraw never reads it, unlike DanmakuFlameMaster, which
        // draws a frame-rate readout when this is on.
        showFps = show;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // The flag is only stored and never read, so this stub always draws straight to the canvas
        // with no cache.
        drawingCache = enable;
    }

    /** Starts the clock at 0. */
    @Override
    public void start() {
        started = true;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    /** Shows the comments again (the view's own visibility is left alone). */
    @Override
    public void show() {
        danmakuVisible = true;
        invalidate();
    }

    /** Stops drawing comments; they are kept and the clock keeps running. */
    @Override
    public void hide() {
        danmakuVisible = false;
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startUptime : 0;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item != null) {
            // Comments are kept here even before prepare, while DanmakuFlameMaster drops them as
            // long as it has no draw handler.
            items.addItem(item);
            postInvalidate();
        }
    }

    /** Every comment the view holds, in time order. */
    public List<BaseDanmaku> getDanmakus() {
        return Collections.unmodifiableList(items.getItems());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !danmakuVisible) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        long scrollDuration = (long) (BASE_DURATION * Math.max(0.1f, config.getScrollSpeedFactor()));
        float density = getResources().getDisplayMetrics().density;
        int width = getWidth();
        int height = getHeight();
        List<BaseDanmaku> onScreen = new ArrayList<BaseDanmaku>();
        long next = -1;
        for (BaseDanmaku d : items.getItems()) {
            long life = d.getType() == BaseDanmaku.TYPE_FIX_TOP ? BASE_DURATION : scrollDuration;
            if (d.getTime() > now) {
                if (next < 0) {
                    next = d.getTime();
                }
            } else if (d.text != null && d.visibility != 0 && now < d.getTime() + life) {
                onScreen.add(d);
            }
        }
        int scrollRow = 0;
        int topRow = 0;
        for (BaseDanmaku d : onScreen) {
            float size = (d.textSize > 0 ? d.textSize : 25 * density) * config.getScaleTextSize();
            paint.setTextSize(size);
            paint.setColor(d.textColor != 0 ? d.textColor : Color.WHITE);
            paint.setShadowLayer(1f, 1f, 1f, d.textShadowColor);
            String text = d.text.toString();
            float textWidth = paint.measureText(text);
            float lineHeight = size + 2 * d.padding;
            int maxRows = (int) Math.max(1, height / Math.max(1f, lineHeight));
            float x;
            int row;
            if (d.getType() == BaseDanmaku.TYPE_FIX_TOP) {
                row = topRow++ % maxRows;
                x = (width - textWidth) / 2;
            } else {
                int limit = config.getMaximumLines(d.getType());
                int rows = limit > 0 ? Math.min(limit, maxRows) : maxRows;
                row = scrollRow++ % rows;
                float progress = (now - d.getTime()) / (float) scrollDuration;
                x = width - progress * (width + textWidth);
            }
            float y = row * lineHeight + d.padding + size;
            canvas.drawText(text, x + d.padding, y, paint);
            if (shown.put(d, Boolean.TRUE) == null && callback != null) {
                callback.danmakuShown(d);
            }
        }
        if (!onScreen.isEmpty()) {
            wasDrawing = true;
            postInvalidateDelayed(16);
            return;
        }
        if (wasDrawing) {
            wasDrawing = false;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
        if (next >= 0) {
            postInvalidateDelayed(next - now);
        }
    }
}
