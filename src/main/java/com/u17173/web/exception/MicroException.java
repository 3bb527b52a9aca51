/*
 * Unchecked exception type for this module, with an optional message.
 */
package com.u17173.web.exception;

@SuppressWarnings("DeprecatedIsStillUsed")
public class MicroException extends IllegalStateException {

    public MicroException() {

        super();
    }

    public MicroException(String s) {

        super(s);
    }

}
