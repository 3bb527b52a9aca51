/*
 * Pairs the beta-code dialog's view operations with the presenter's single verify call that drives
 * them.
 */
package com.u17173.og173.user.beta;

import android.content.Context;

public interface BetaCodeContract {

    interface View {

        void close();

        void showLoading();

        void hideLoading();

        Context getContext();

        void removeDismissListener();

    }

    interface Presenter {

        void verify(String betaCode);

    }

}
