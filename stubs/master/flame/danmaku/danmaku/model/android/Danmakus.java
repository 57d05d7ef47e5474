// Stand-in for DanmakuFlameMaster's Danmakus, written for this project: a list of comments kept in
// time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {

    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

    public synchronized void addItem(BaseDanmaku item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        items.add(i, item);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized List<BaseDanmaku> getItems() {
        return new ArrayList<BaseDanmaku>(items);
    }
}
