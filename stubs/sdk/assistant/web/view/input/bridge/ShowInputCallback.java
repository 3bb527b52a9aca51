/* Stand-in for the web assistant's input bridge: takes the page's answer to a shown keyboard. */
package assistant.web.view.input.bridge;

import android.webkit.ValueCallback;

public class ShowInputCallback implements ValueCallback<String> {
    private final InputBridge bridge;

    public ShowInputCallback(InputBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onReceiveValue(String value) {
        bridge.lastAnswer = value;
    }
}
