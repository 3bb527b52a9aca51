package pz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A person's part: finds views by id name in the shown windows, topmost first, and taps or types. */
public final class Screen {
    private Screen() {
    }

    /** The root views of the shown windows, topmost first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            Field params = global.getDeclaredField("mParams");
            views.setAccessible(true);
            params.setAccessible(true);
            List<View> added = (List<View>) views.get(instance);
            List<WindowManager.LayoutParams> layouts = (List<WindowManager.LayoutParams>) params.get(instance);
            List<View> roots = new ArrayList<>();
            List<android.os.IBinder> tokens = new ArrayList<>();
            for (int i = 0; i < added.size(); i++) {
                WindowManager.LayoutParams layout = layouts.get(i);
                int at = roots.size();
                if (layout.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && tokens.contains(layout.token)) {
                    // Android stacks an activity's dialogs above the activity's own window, even those shown first
                    at = tokens.indexOf(layout.token);
                }
                roots.add(at, added.get(i));
                tokens.add(at, layout.token);
            }
            roots.removeIf(v -> !v.isShown());
            Collections.reverse(roots);
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A view by a path of id names, such as "vgInputEmail/etInput", in the topmost window that has it. */
    public static View find(String path) {
        for (View root : windows()) {
            View found = find(root, path.split("/"), 0);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View from, String[] names, int index) {
        int id = from.getResources().getIdentifier(names[index], "id", from.getContext().getPackageName());
        if (id == 0) {
            // the platform's own views, such as an AlertDialog's button1
            id = from.getResources().getIdentifier(names[index], "id", "android");
        }
        if (id == 0) {
            return null;
        }
        for (View candidate : all(from)) {
            if (candidate.getId() == id && candidate.isShown()) {
                if (index == names.length - 1) {
                    return candidate;
                }
                View deeper = find(candidate, names, index + 1);
                if (deeper != null) {
                    return deeper;
                }
            }
        }
        return null;
    }

    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(all(group.getChildAt(i)));
            }
        }
        return views;
    }

    /** The WebViews of the shown windows, topmost window first. */
    public static List<android.webkit.WebView> webViews() {
        List<android.webkit.WebView> found = new ArrayList<>();
        for (View root : windows()) {
            for (View view : all(root)) {
                if (view instanceof android.webkit.WebView) {
                    found.add((android.webkit.WebView) view);
                }
            }
        }
        return found;
    }

    private static View require(String path) {
        View view = find(path);
        if (view == null) {
            throw new IllegalArgumentException("no shown view " + path);
        }
        return view;
    }

    /** A tap: the view is pressed while it performs its click. */
    public static void click(String path) {
        View view = require(path);
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }

    public static void type(String path, String text) {
        ((TextView) require(path)).setText(text);
        idle();
    }

    public static String text(String path) {
        return ((TextView) require(path)).getText().toString();
    }

    /** The back key, pressed on the topmost window. */
    public static void back() {
        View top = windows().get(0);
        long now = SystemClock.uptimeMillis();
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work finish: runs the main looper, its clock moving with real time. */
    public static void wait(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            tick();
        } while (System.currentTimeMillis() < end);
    }

    /** Ten milliseconds of the main looper's time, and of real time for the other threads. */
    public static void tick() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        Thread.sleep(10);
    }
}
