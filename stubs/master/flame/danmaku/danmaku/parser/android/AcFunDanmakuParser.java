// Stand-in for DanmakuFlameMaster's AcFunDanmakuParser, written for this project. Reads AcFun
// comment JSON from a JSONSource: an array whose entries are comment objects or arrays of them.
// Each comment has "m" (the text) and "c" ("seconds,color,mode,size,...": mode 5 is fixed at the
// top, anything else scrolls right to left).
package master.flame.danmaku.danmaku.parser.android;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class AcFunDanmakuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        if (mDataSource instanceof JSONSource) {
            JSONArray array = ((JSONSource) mDataSource).data();
            if (array != null) {
                readArray(array, result);
            }
        }
        return result;
    }

    private void readArray(JSONArray array, Danmakus out) {
        for (int i = 0; i < array.length(); i++) {
            Object entry = array.opt(i);
            if (entry instanceof JSONArray) {
                readArray((JSONArray) entry, out);
            } else if (entry instanceof JSONObject) {
                BaseDanmaku d = readOne((JSONObject) entry);
                if (d != null) {
                    out.addItem(d);
                }
            }
        }
    }

    private BaseDanmaku readOne(JSONObject obj) {
        String c = obj.optString("c", null);
        String m = obj.optString("m", null);
        if (c == null || m == null) {
            return null;
        }
        String[] v = c.split(",");
        try {
            long time = (long) (Float.parseFloat(v[0].trim()) * 1000);
            int color = v.length > 1 ? (int) Long.parseLong(v[1].trim()) | 0xFF000000 : Color.WHITE;
            int mode = v.length > 2 ? Integer.parseInt(v[2].trim()) : 1;
            float size = v.length > 3 ? Float.parseFloat(v[3].trim()) : 25f;
            int type = mode == BaseDanmaku.TYPE_FIX_TOP
                    ? BaseDanmaku.TYPE_FIX_TOP : BaseDanmaku.TYPE_SCROLL_RL;
            BaseDanmaku d = mContext != null
                    ? mContext.mDanmakuFactory.createDanmaku(type) : new BaseDanmaku(type);
            if (d == null) {
                return null;
            }
            d.setTime(time);
            d.text = m;
            d.textColor = color;
            d.textShadowColor = color;
            d.textSize = size * (getDisplayer().getDensity() - 0.6f);
            d.visibility = 1;
            return d;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
