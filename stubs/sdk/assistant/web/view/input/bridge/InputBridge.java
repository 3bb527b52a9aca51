/*
 * Stand-in for the web assistant's input bridge (assistant.web.view.input.bridge), which joins a
 * page's input box to the Android keyboard. It holds the assistant window: its height, whether it
 * is the small window, and the page's WebView.
 */
package assistant.web.view.input.bridge;

import android.app.Activity;
import android.webkit.WebView;

import com.zenlanor.gameassistant.util.KeyboardHeightWatcher;

public class InputBridge implements KeyboardHeightWatcher.OnKeyboardChangeListener {

    /** The assistant window. */
    public static class AssistantWindow extends Activity {
        public int screenHeight;
        public boolean smallWindow;
        public WebView webView;
    }

    public final AssistantWindow activity;
    /** The page's answer to the last keyboard change. */
    public String lastAnswer;

    public InputBridge(AssistantWindow activity) {
        this.activity = activity;
    }
}
