/*
 * Wraps the native G173Lib signer with a fixed environment code and secret. init must run before
 * sign or signUa. It stores the numeric env from the config and a secret, taken either from the
 * app secret or from the caller. Both sign methods pass the stored env to the native library.
 */
package com.u17173.og173.data;

import android.app.Application;

import com.u17173.game.solib.G173Lib;
import com.u17173.game.solib.G173LibNative;
import com.u17173.og173.config.InitConfig;

public class EasyG173Lib {
    private int mEnv;
    private String mSecret;
    private G173Lib mG173Lib;
    private String mAppId;

    public void init(Application application, InitConfig config) {
        init(application, config, config.getAppSecret());
    }

    public void init(Application application, InitConfig config, String secret) {
        mEnv = config.getEnv().getValue();
        mSecret = secret;
        G173LibNative.init(application);
        mG173Lib = G173LibNative.getInstance();
    }

    public String sign(String path, String params) {
        return mG173Lib.sign(mEnv, path, params, mSecret);
    }

    public String signUa(String ua) {
        return mG173Lib.signUa(mEnv, ua);
    }
}
