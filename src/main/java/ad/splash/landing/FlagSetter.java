/*
 * Sets element zero of a shared boolean array to true when run.
 */
package ad.splash.landing;

public class FlagSetter implements Runnable {
    public final boolean[] flag;

    public FlagSetter(boolean[] flag) {
        this.flag = flag;
    }

    @Override
    public void run() {
        flag[0] = true;
    }
}
