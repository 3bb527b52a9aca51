/* Stand-in for Play Core's tasks: a failed task's error, with Play Core's error code. */
package com.google.android.play.core.tasks;

public class RuntimeExecutionException extends RuntimeException {
    private final int errorCode;

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
        this.errorCode = -100;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
