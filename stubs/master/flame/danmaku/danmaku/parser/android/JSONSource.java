// Stand-in for DanmakuFlameMaster's JSON data source, written for this project: holds the JSON
// array an AcFun loader read from its stream.
package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONArray;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class JSONSource implements IDataSource<JSONArray> {

    private JSONArray array;

    public JSONSource(JSONArray array) {
        this.array = array;
    }

    @Override
    public JSONArray data() {
        return array;
    }

    @Override
    public void release() {
        array = null;
    }
}
