/* Stand-in for Geetest captcha v4: how the captcha dialog is shown. */
package com.geetest.captcha;

public class GTCaptcha4Config {
    /**
     * Neither debug nor language is ever read in this stub; the real captcha shows its text in
     * this language.
     */
    final boolean debug;
    final String language;
    final GTCaptcha4Client.OnDialogShowListener dialogShowListener;

    private GTCaptcha4Config(Builder builder) {
        debug = builder.debug;
        language = builder.language;
        dialogShowListener = builder.dialogShowListener;
    }

    public static class Builder {
        private boolean debug;
        private String language;
        private GTCaptcha4Client.OnDialogShowListener dialogShowListener;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setDialogShowListener(GTCaptcha4Client.OnDialogShowListener listener) {
            this.dialogShowListener = listener;
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config(this);
        }
    }
}
