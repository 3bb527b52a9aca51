package pz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.PlatformServer;

/**
 * The start: runs the program under Robolectric, its host here, with the publisher-server
 * stand-in running, then plays the lines of the file named by -Dstart.script. With
 * -Dstart.activity=tencent it launches the Tencent channel's activity instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.startAsProxy();
        Driver.trapExit();
        Phone.setUp();
        Device device = new Device();
        Driver driver = new Driver(device);
        try {
            if ("tencent".equals(System.getProperty("start.activity"))) {
                device.launch(new android.content.Intent().setClassName("com.zenlanor.pz", "com.tencent.tmgp.tstl.MainActivity"));
            } else {
                device.launch();
            }
            String script = System.getProperty("start.script");
            List<String> lines = script == null ? List.of() : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
            for (String line : lines) {
                if (!driver.run(line)) {
                    break;
                }
            }
        } catch (Driver.Exit exit) {
            device.report("[process] exit " + exit.status);
        } finally {
            Driver.releaseExit();
            server.stop();
        }
    }
}
