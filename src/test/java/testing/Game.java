package testing;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import pz.Device;
import pz.Driver;
import pz.Phone;
import pz.Screen;
import standin.PlatformServer;

/** The program as the start runs it: the server stand-in, the phone, the launcher, the game's calls. */
public class Game extends ExternalResource {
    public PlatformServer server;
    public Device device;
    public Driver driver;
    private int seen;

    @Override
    protected void before() throws Throwable {
        server = PlatformServer.startAsProxy();
        Driver.trapExit();
        Phone.setUp();
        UnityPlayer.MESSAGES.clear();
        device = new Device();
        driver = new Driver(device);
    }

    @Override
    protected void after() {
        Driver.releaseExit();
        server.stop();
    }

    /** Launches the app and agrees to the terms: the game activity runs. */
    public void start() throws Exception {
        device.launch();
        Screen.click("cbAgreeAll");
        Screen.click("btnAccept");
        Main.until(() -> {
            device.settle();
            return UnityPlayer.currentActivity instanceof com.zenlanor.pz.MainActivity;
        });
    }

    /** Starts and initialises the SDK, as the game does first. */
    public void startAndInit() throws Exception {
        start();
        run("call GameBridge.initSDK");
        result(400);
    }

    /** Logs in as a guest from the login page. */
    public JSONObject loginAsGuest() throws Exception {
        run("call GameBridge.login");
        until(() -> Screen.find("vgQuickLogin") != null);
        run("click vgQuickLogin");
        return result(300);
    }

    /** Runs lines of the start's driver. */
    public void run(String... lines) throws Exception {
        for (String line : lines) {
            if (!driver.run(line)) {
                throw new AssertionError("the program ended at: " + line);
            }
        }
    }

    public void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        Main.until(() -> {
            device.settle();
            return condition.call();
        });
    }

    /** The next message to the game, after those already taken, that starts with the prefix. */
    public String message(String prefix) throws Exception {
        String[] found = new String[1];
        until(() -> {
            for (int i = seen; i < UnityPlayer.MESSAGES.size(); i++) {
                if (UnityPlayer.MESSAGES.get(i).startsWith(prefix)) {
                    found[0] = UnityPlayer.MESSAGES.get(i);
                    seen = i + 1;
                    return true;
                }
            }
            return false;
        });
        return found[0].substring(found[0].indexOf(' ') + 1);
    }

    /** The next common result with this state code. */
    public JSONObject result(int code) throws Exception {
        String payload = message("cysdk_cb_obj.onCommonResult {\"state_code\":" + code + ",");
        return new JSONObject(payload);
    }

    /** Whether a line is reported (an activity, toast or dialog) that contains the text, waiting for it. */
    public boolean reported(String text) throws Exception {
        try {
            until(() -> device.log.stream().anyMatch(line -> line.contains(text)));
            return true;
        } catch (AssertionError timedOut) {
            return false;
        }
    }
}
