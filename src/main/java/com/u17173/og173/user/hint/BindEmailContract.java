/*
 * Marker view and presenter contracts for BindEmailHintPage; they add no methods to their base
 * interfaces.
 */
package com.u17173.og173.user.hint;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;

interface BindEmailContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter {

    }

}
