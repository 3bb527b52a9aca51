/*
 * Interprets script lines for the tests. It splits each line into words and dispatches on the
 * first word to a reflective method call, a screen gesture, a device action or a page bridge call.
 * It logs the line and any return value or error to the device, then lets the device settle. A
 * call resolves its class from the front activity's simple name or a fixed package list, picks a
 * public method by name and argument count, and converts each word to its parameter type. trapExit
 * must be in force first, so that an exit makes run return false rather than ending the JVM.
 */
package pz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the Unity game's part and a person's part, one line at a time:
 * call Class.method args, game method args, click id, type id text, back, wait ms, shot file.png,
 * js bridge method args, answer ok|cancel. An argument with spaces goes in single quotes.
 */
public class Driver {
    /**
     * findClass tries these in order, after the running activity's own name; the first package
     * that holds the name wins, e.g. GameBridge resolves to com.zenlanor.pz.GameBridge if that
     * class exists.
     */
    private static final String[] PACKAGES = {"com.zenlanor.pz.", "com.zenlanor.takephoto.", "com.zenlanor.gameassistant.util.", "com.tencent.tmgp.tstl."};

    /** Thrown instead of ending the JVM when the program exits. */
    public static class Exit extends SecurityException {
        public final int status;

        Exit(int status) {
            super("exit " + status);
            this.status = status;
        }
    }

    /** Turns System.exit into an Exit, so that the host outlives the program. */
    @SuppressWarnings("removal")
    public static void trapExit() {
        // The manager allows every permission check, so exits are the only thing it changes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The exception unwinds out of System.exit on the calling thread, and run catches
                // it whether it arrives directly or wrapped by reflection.
                throw new Exit(status);
            }
        });
    }

    /** Lets the JVM end again once the program has been run. */
    @SuppressWarnings("removal")
    public static void releaseExit() {
        // Game.after calls this so that later code can exit normally.
        System.setSecurityManager(null);
    }

    private final Device device;

    public Driver(Device device) {
        this.device = device;
    }

    /** Runs one line; false once the program has ended. */
    public boolean run(String line) throws Exception {
        // Words come from split, so single-quoted arguments keep their spaces; blank lines and
        // lines starting with # are neither logged nor followed by a settle.
        List<String> words = split(line.trim());
        if (words.isEmpty() || words.get(0).startsWith("#")) {
            return true;
        }
        device.report("> " + line.trim());
        String command = words.get(0);
        List<String> args = words.subList(1, words.size());
        try {
            switch (command) {
                case "call": {
                    // The last dot separates class from method, e.g. MainActivity.ShowSysDialog
                    // gives class MainActivity and method ShowSysDialog; a target with no dot
                    // makes substring throw, which is logged as an error.
                    String target = args.get(0);
                    int dot = target.lastIndexOf('.');
                    Object result = invoke(findClass(target.substring(0, dot), device.top()), null, target.substring(dot + 1), args.subList(1, args.size()));
                    returned(result);
                    break;
                }
                case "game": {
                    // This needs an activity in front; with none, getClass on null throws and is
                    // logged as an error.
                    Activity game = device.top();
                    Object result = invoke(game.getClass(), game, args.get(0), args.subList(1, args.size()));
                    returned(result);
                    break;
                }
                case "click":
                    Screen.click(args.get(0));
                    break;
                case "type":
                    Screen.type(args.get(0), args.get(1));
                    break;
                case "back":
                    Screen.back();
                    break;
                case "wait":
                    Screen.wait(Integer.parseInt(args.get(0)));
                    break;
                case "rotate":
                    device.rotate();
                    break;
                case "answer":
                    // Any word other than "ok" answers as cancel; no data is passed, so an ok
                    // answer hands back the intent the screen was started with.
                    device.answer(args.get(0).equals("ok"), null);
                    break;
                case "shot":
                    shot(args.get(0));
                    break;
                case "js":
                    js(args.get(0), args.get(1), args.subList(2, args.size()));
                    break;
                default:
                    device.report("[error] unknown command " + command);
            }
        } catch (Exit exit) {
            device.report("[process] exit " + exit.status);
            return false;
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof Exit) {
                device.report("[process] exit " + ((Exit) e.getCause()).status);
                return false;
            }
            // Other failures of the called method are logged and the script goes on, still
            // settling the device below.
            device.report("[error] " + e.getCause());
        } catch (ReflectiveOperationException e) {
            device.report("[error] " + e);
        } catch (RuntimeException e) {
            device.report("[error] " + e);
        }
        // Settling runs posted work, which may itself call exit, so it is trapped separately.
        try {
            device.settle();
        } catch (Exit exit) {
            device.report("[process] exit " + exit.status);
            return false;
        }
        // Checked after settling, so a kill issued by posted work also ends the script.
        if (org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) {
            device.report("[process] killed");
            return false;
        }
        return true;
    }

    /**
     * A sentinel that tells a void method apart from one that returned null, which is still logged
     * as "[return] null".
     */
    private static final Object NO_RESULT = new Object();

    /** Reports what a method returned, an array by its items. */
    private void returned(Object result) {
        if (result != NO_RESULT) {
            device.report("[return] " + (result instanceof Object[] ? java.util.Arrays.toString((Object[]) result) : result));
        }
    }

    /** A class of the running activity's name first, then the Unity-facing packages. */
    private static Class<?> findClass(String name, Activity running) throws ClassNotFoundException {
        // Matching the front activity first means a call by its simple name reaches the very class
        // that is running.
        if (running != null && running.getClass().getSimpleName().equals(name)) {
            return running.getClass();
        }
        for (String prefix : PACKAGES) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        // Finally the name is tried as fully qualified; a failure here reaches run as a reflective
        // error.
        return Class.forName(name);
    }

    private Object invoke(Class<?> type, Object target, String name, List<String> args) throws Exception {
        // getMethods lists public methods only, inherited ones included; the first with a matching
        // name and argument count is used, whatever its parameter types.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.size()) {
                continue;
            }
            Object receiver = target;
            // An instance method called without a target goes to the front activity when that
            // activity has the type, and otherwise to the object singleton supplies.
            if (!Modifier.isStatic(method.getModifiers()) && receiver == null) {
                // the Unity-facing singletons and the running activity
                receiver = type.isInstance(device.top()) ? device.top() : singleton(type);
            }
            Object[] values = new Object[args.size()];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                // A word that fails conversion throws here; the next overload is not tried.
                values[i] = convert(args.get(i), types[i]);
            }
            // Needed because invoke otherwise refuses public methods declared in non-public
            // classes.
            method.setAccessible(true);
            Object result = method.invoke(receiver, values);
            // Maps void methods to NO_RESULT so that returned logs nothing for them.
            return method.getReturnType() == void.class ? NO_RESULT : result;
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " with " + args.size() + " arguments");
    }

    private static Object singleton(Class<?> type) throws Exception {
        // Tries GetInstance, then getInstance, as static getters with no arguments, and falls back
        // to a public no-argument constructor.
        for (String getter : new String[]{"GetInstance", "getInstance"}) {
            try {
                return type.getMethod(getter).invoke(null);
            } catch (NoSuchMethodException e) {
                // next name
            }
        }
        return type.getConstructor().newInstance();
    }

    private static Object convert(String value, Class<?> type) {
        // The word null passes a null String; parameters of other types have no way to receive
        // null.
        if (type == String.class) return value.equals("null") ? null : value;
        if (type == int.class || type == Integer.class) return Integer.parseInt(value);
        if (type == long.class || type == Long.class) return Long.parseLong(value);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(value);
        if (type == double.class || type == Double.class) return Double.parseDouble(value);
        if (type == float.class || type == Float.class) return Float.parseFloat(value);
        // Commas split an array argument, e.g. a,b gives two items; an empty array needs the word
        // written as '' so that split keeps it.
        if (type == String[].class) return value.isEmpty() ? new String[0] : value.split(",");
        throw new IllegalArgumentException("cannot pass " + value + " as " + type.getSimpleName());
    }

    /** What a page's script calls: a method of the bridge the page was given under that name. */
    private void js(String bridge, String name, List<String> args) throws Exception {
        List<WebView> pages = Screen.webViews();
        if (pages.isEmpty()) {
            throw new IllegalStateException("no page is shown");
        }
        // The first listed WebView is taken as the page; the bridge is the object registered under
        // that name.
        WebView webView = pages.get(0);
        Object handler = shadowOf(webView).getJavascriptInterface(bridge);
        if (handler == null) {
            throw new IllegalStateException("the page has no bridge " + bridge);
        }
        // The handler is invoked through its own class, so any public method of that name runs,
        // whether or not it is exposed to scripts.
        Object result = invoke(handler.getClass(), handler, name, args);
        returned(result);
    }

    /** Draws the top window into a PNG. */
    private void shot(String file) throws Exception {
        // A root of zero size still gets a 1x1 bitmap, because createBitmap rejects zero
        // dimensions.
        View root = Screen.windows().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(file);
        // Parent directories are made so that a path such as shots/a.png works; a bare file name
        // has no parent.
        if (png.getParentFile() != null) png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        device.report("[shot] " + png.getPath());
    }

    /**
     * Splits on whitespace and keeps a single-quoted run as one word without its quotes, e.g. call
     * A.b 'x y' z gives call, A.b, x y and z.
     */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                int end = line.indexOf('\'', i + 1);
                // An unclosed quote takes the rest of the line as the word.
                if (end < 0) end = line.length();
                words.add(line.substring(i + 1, end));
                // Skips past the closing quote, and text right after it starts a new word, e.g.
                // 'a'b gives a and b.
                i = end + 1;
            } else {
                int end = i;
                while (end < line.length() && !Character.isWhitespace(line.charAt(end))) end++;
                words.add(line.substring(i, end));
                i = end;
            }
        }
        return words;
    }
}
