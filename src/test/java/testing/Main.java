package testing;

import java.util.concurrent.Callable;

/** Runs the main looper, its clock moving with real time, until a condition holds. */
public final class Main {
    private Main() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            pz.Screen.tick();
        }
    }
}
