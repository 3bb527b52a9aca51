package com.u17173.og173.billing;

/**
 * Dialog controls a billing flow uses to show a progress message, optionally closable, and to hide
 * it.
 */
public interface BillingView {

    void showMessageDialog(String msg);

    void showMessageDialog(String msg, boolean closeVisible);

    void dismissMessageDialog();

}
