/* Stand-in for the web assistant's input bridge: takes the page's answer to a hidden keyboard. */
package assistant.web.view.input.bridge;

import android.webkit.ValueCallback;

public class HideInputCallback implements ValueCallback<String> {
    private final InputBridge bridge;

    public HideInputCallback(InputBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onReceiveValue(String value) {
        bridge.lastAnswer = value;
    }
}
