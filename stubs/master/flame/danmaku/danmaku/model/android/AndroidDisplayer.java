// Stand-in for DanmakuFlameMaster's displayer, written for this project: the screen density that
// the parser reports through getDisplayer().getDensity().
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {

    private final float density;

    public AndroidDisplayer(float density) {
        this.density = density;
    }

    public float getDensity() {
        return density;
    }
}
