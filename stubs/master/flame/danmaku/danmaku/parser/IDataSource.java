// Stand-in for DanmakuFlameMaster's IDataSource, written for this project: what a loader read,
// handed to a parser.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();

    void release();
}
