/*
 * Reports whether the login page is on screen by scanning the dialogs tracked by DialogHook for
 * one that is showing, is a UserPageDialog and started on page type 10. Cleared weak references
 * are skipped, and the first match ends the scan.
 */
package com.u17173.og173.util;

import android.app.Dialog;

import com.u17173.og173.user.UserPageDialog;
import com.u17173.og173.widget.DialogHook;

import java.lang.ref.WeakReference;

public class LoginShowingChecker {
    public static boolean isShowing() {
        DialogHook hook = DialogHook.getInstance();
        for (WeakReference<Dialog> dialogWeakReference : hook.getDialogRefs()) {
            Dialog dialog = dialogWeakReference.get();
            if (dialog != null && dialog.isShowing() &&
                    dialog instanceof UserPageDialog) {
                // 10 is the start page type of the login page
                if (((UserPageDialog) dialog).getStartPageType() == 10) {
                    return true;
                }
            }
        }
        return false;
    }
}
