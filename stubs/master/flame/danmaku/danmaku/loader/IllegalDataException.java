// Stand-in for DanmakuFlameMaster's IllegalDataException, written for this project: a loader could
// not read its input.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
