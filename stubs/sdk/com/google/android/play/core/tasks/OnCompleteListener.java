/* Stand-in for Play Core's tasks: called when a task has finished. */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
