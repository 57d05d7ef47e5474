// Stand-in for DanmakuFlameMaster's AcFun loader, written for this project: reads the whole stream
// as UTF-8 JSON (an array) into a JSONSource. Bad JSON or a failed read throws
// IllegalDataException and leaves the earlier data source (null at first).
package master.flame.danmaku.danmaku.loader.android;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

public class AcFunDanmakuLoader implements ILoader {

    private JSONSource dataSource;

    @Override
    public void load(InputStream in) throws IllegalDataException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            dataSource = new JSONSource(new JSONArray(buf.toString("UTF-8")));
        } catch (IOException e) {
            throw new IllegalDataException("could not read danmaku data", e);
        } catch (JSONException e) {
            throw new IllegalDataException("danmaku data is not a JSON array", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing more to read
            }
        }
    }

    @Override
    public JSONSource getDataSource() {
        return dataSource;
    }
}
