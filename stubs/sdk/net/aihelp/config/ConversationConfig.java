/* Stand-in for the AIHelp SDK: how the conversation page is shown. */
package net.aihelp.config;

public class ConversationConfig {
    public static class Builder {
        private boolean alwaysShowHumanSupportButton;

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean show) {
            alwaysShowHumanSupportButton = show;
            return this;
        }
    }
}
