/*
 * Process-wide registry of dialogs held by weak references, so a registered dialog can still be
 * garbage collected. dismissAll closes every registered dialog that is still alive and showing.
 * Cleared references are skipped but stay in the list until clean() empties it.
 */
package com.u17173.og173.widget;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class DialogHook {
    private final List<WeakReference<Dialog>> mDialogRefs = new LinkedList<>();

    private static DialogHook sHook;

    private DialogHook() {
    }

    public static DialogHook getInstance() {
        if (sHook == null) {
            sHook = new DialogHook();
        }

        return sHook;
    }

    public void add(Dialog dialog) {
        mDialogRefs.add(new WeakReference<>(dialog));
    }

    public void clean() {
        mDialogRefs.clear();
    }

    public void dismissAll() {
        for (WeakReference<Dialog> dialogRef : mDialogRefs) {
            Dialog dialog = dialogRef.get();
            if (dialog == null) {
                continue;
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns the live list itself, so changes a caller makes to it alter the registry.
     */
    public List<WeakReference<Dialog>> getDialogRefs() {
        return mDialogRefs;
    }
}
