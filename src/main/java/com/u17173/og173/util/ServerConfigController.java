/*
 * Holds the one ServerConfig that getServerConfig hands out; it starts with defaults and is
 * updated in place from two server sources. sync starts a chain: the Sailor config request runs
 * first and its fields are merged. The Passport config request then runs whether or not the first
 * one succeeded, and the chain ends in patch. patch re-runs the chain after a delay, at most
 * twice, while either source has not yet succeeded, and the re-run skips any source whose flag is
 * already set. refreshPassportServerConfig fetches only the Passport part on demand, outside the
 * flags and the retry count.
 */
package com.u17173.og173.util;

import com.u17173.easy.common.EasyMainThread;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.OG173;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Error;
import com.u17173.og173.data.model.PassportServerConfig;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.data.model.ServerConfig;
import com.u17173.og173.event.EventTracker;
import com.u17173.passport.PassportResponseCallback;

public class ServerConfigController {

    private static ServerConfigController sController;
    private final ServerConfig mServerConfig;
    /**
     * Set once the matching source has merged. The chain skips a source whose flag is set, and
     * patch stops once both are set.
     */
    private boolean mSailorSyncSuccess;
    private boolean mPassportSyncSuccess;
    /**
     * Counts scheduled retries for the lifetime of the instance; it is never reset.
     */
    private int mRetryCount;

    private ServerConfigController() {
        mServerConfig = createDefaultServerConfig();
    }

    /**
     * Defaults used until a source answers. The geetest, social-mode, quick-login, email and
     * enter-zone values are 1, deleteAccountMode is 0, reserveSwitch is false and the agreement
     * version is 1.
     */
    private ServerConfig createDefaultServerConfig() {
        ServerConfig config = new ServerConfig();
        config.geetest = new PassportServerConfig.Geetest();
        config.geetest.login = 1;
        config.geetest.beforeLoginCaptcha = 1;
        config.geetest.register = 1;
        config.geetest.quickLogin = 1;
        config.socialMode = new PassportServerConfig.SocialMode();
        config.socialMode.facebook = 1;
        config.socialMode.google = 1;
        config.socialMode.apple = 1;
        config.quickLoginMode = 1;
        config.deleteAccountMode = 0;
        config.emailMode = 1;
        config.enterZoneSwitch = 1;
        config.reserveSwitch = false;
        config.agreementVersion = 1;
        return config;
    }

    /**
     * Copies Passport's fields into the shared config by reference, so geetest and socialMode
     * become the response's own objects. accountLoginMode is stored as emailMode.
     */
    private ServerConfig mergePassportConfig(ServerConfig sailorConfig, PassportServerConfig passportServerConfig) {
        sailorConfig.geetest = passportServerConfig.geetest;
        sailorConfig.socialMode = passportServerConfig.socialMode;
        sailorConfig.quickLoginMode = passportServerConfig.quickLoginMode;
        sailorConfig.deleteAccountMode = passportServerConfig.deleteAccountMode;
        sailorConfig.emailMode = passportServerConfig.accountLoginMode;
        return sailorConfig;
    }

    /**
     * Takes only these six fields from the Sailor response; its other fields are not copied.
     */
    private ServerConfig mergeSailorConfig(ServerConfig serverConfig, ServerConfig sailorServerConfig) {
        serverConfig.idSwitch = sailorServerConfig.idSwitch;
        serverConfig.link = sailorServerConfig.link;
        serverConfig.suitableAge = sailorServerConfig.suitableAge;
        serverConfig.enterZoneSwitch = sailorServerConfig.enterZoneSwitch;
        serverConfig.reserveSwitch = sailorServerConfig.reserveSwitch;
        serverConfig.agreementVersion = sailorServerConfig.agreementVersion;
        return serverConfig;
    }

    private void patch() {
        if (mSailorSyncSuccess && mPassportSyncSuccess) {
            return;
        }

        // Example: the first failed chain sets the count to 1 and retries after 5000 ms, and the
        // second sets it to 2 and retries after 10000 ms. The third call returns here, so at most
        // two retries ever run.
        if (++mRetryCount > 2) {
            return;
        }

        EasyMainThread.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                // Retries pass firstInit false, so the extra first-init events are tracked only by
                // the chain started from sync.
                syncSailor(false);
            }
        }, mRetryCount * 5000L);
    }

    private void syncPassport(final SyncProcessListener listener) {
        listener.onStart();
        DataManager.getInstance().getPassportService().getServerConfig(new PassportResponseCallback<PassportServerConfig>() {
            @Override
            public void onWrapperSuccess(PassportServerConfig data) {
                mergePassportConfig(mServerConfig, data);
                mPassportSyncSuccess = true;
                listener.onSuccess();
            }

            @Override
            public void onWrapperFail(Throwable throwable) {
                listener.onError(throwable);
            }
        });
    }

    /**
     * Entered from the Sailor step. When Passport has already succeeded it goes straight to patch.
     * Otherwise the request's success and failure handlers both call patch, so every chain ends in
     * patch.
     */
    private void syncPassport(final boolean firstInit) {
        if (mPassportSyncSuccess) {
            patch();
            return;
        }

        syncPassport(new SyncProcessListener() {
            @Override
            public void onStart() {
                EventTracker.getInstance().track("初始化_开始Passport服务器配置同步");
            }

            @Override
            public void onSuccess() {
                EventTracker.getInstance().track("初始化_完成Passport服务器配置同步");
                // Only the chain started by sync tracks this extra event.
                if (firstInit) {
                    EventTracker.getInstance().track("初始化_完成初始化");
                }
                patch();
            }

            @Override
            public void onError(Throwable throwable) {
                Error error = DataServiceExceptionHandler.handle(throwable, false);
                EventTracker.getInstance().trackError("初始化_Passport服务器配置同步失败", error);
                if (firstInit) {
                    EventTracker.getInstance().trackError("初始化_初始化异常", error);
                }
                patch();
            }
        });
    }

    private void syncSailor(final SyncProcessListener listener) {
        listener.onStart();
        DataManager.getInstance().getConfigService().getServerConfig(new ResponseCallback<Result<ServerConfig>>() {
            @Override
            public void onSuccess(Response<Result<ServerConfig>> response) {
                mergeSailorConfig(mServerConfig, response.getModel().data);
                mSailorSyncSuccess = true;
                listener.onSuccess();
            }

            @Override
            public void onFail(Throwable throwable) {
                listener.onError(throwable);
            }
        });
    }

    /**
     * Starts or resumes the chain. A Sailor config that has already merged is skipped, and the
     * Passport step runs directly.
     */
    private void syncSailor(final boolean firstInit) {
        if (mSailorSyncSuccess) {
            syncPassport(firstInit);
            return;
        }

        syncSailor(new SyncProcessListener() {
            @Override
            public void onStart() {
                EventTracker.getInstance().track("初始化_开始服务器配置同步");
            }

            @Override
            public void onSuccess() {
                EventTracker.getInstance().track("初始化_完成服务器配置同步");
                // The Passport sync is started before the agreement version is saved. The version
                // is stored only once OG173 reports that the privacy dialog has been shown.
                syncPassport(firstInit);
                if (OG173.getInstance().showedPrivacyDialog()) {
                    AgreementUtil.saveAgreementVersion(mServerConfig.agreementVersion);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Error error = DataServiceExceptionHandler.handle(throwable, false);
                EventTracker.getInstance().trackError("初始化_服务器配置同步失败", error);
                if (firstInit) {
                    EventTracker.getInstance().trackError("初始化_初始化异常", error);
                }
                // A Sailor failure does not stop the chain, so the Passport config can still
                // merge. The Sailor flag stays unset, leaving it for patch to retry.
                syncPassport(firstInit);
            }
        });
    }

    /**
     * Creates the single instance lazily on the first call, with no locking.
     */
    public static ServerConfigController getInstance() {
        if (sController == null) {
            sController = new ServerConfigController();
        }
        return sController;
    }

    /**
     * Returns the live shared object, so callers see later merges without asking again.
     */
    public ServerConfig getServerConfig() {
        return mServerConfig;
    }

    public void refreshPassportServerConfig(final SyncProcessListener listener) {
        listener.onStart();
        DataManager.getInstance().getPassportService().getServerConfig(new PassportResponseCallback<PassportServerConfig>() {
            @Override
            public void onWrapperSuccess(PassportServerConfig data) {
                PassportServerConfig passportServerConfig = data;
                // The merge updates the same shared config that sync fills, but it leaves
                // mPassportSyncSuccess and the retry count unchanged.
                mergePassportConfig(sController.mServerConfig, passportServerConfig);
                listener.onSuccess();
            }

            @Override
            public void onWrapperFail(Throwable throwable) {
                throwable.printStackTrace();
                listener.onError(throwable);
            }
        });
    }

    // 先同步 Sailor 配置，再同步 Passport 配置
    public void sync() {
        // firstInit true makes this chain track the extra initialization events that retries leave
        // out.
        syncSailor(true);
    }

    /**
     * Callbacks for one request: onStart before it is sent, onSuccess after its data has been
     * merged, and onError with the failure.
     */
    public interface SyncProcessListener {

        void onStart();

        void onSuccess();

        void onError(Throwable throwable);

    }
}
