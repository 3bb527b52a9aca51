/* Stand-in for Facebook Login: hands activity results to the registered login callbacks. */
package com.facebook;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** The request code and handlers of results, registered by LoginManager. */
    class Impl implements CallbackManager {
        public final List<com.facebook.login.LoginManager.ResultHandler> handlers = new ArrayList<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = false;
            for (com.facebook.login.LoginManager.ResultHandler handler : handlers) {
                handled |= handler.onActivityResult(requestCode, resultCode, data);
            }
            return handled;
        }
    }
}
