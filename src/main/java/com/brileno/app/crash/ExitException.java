/*
 * Unchecked exception that only passes its message to RuntimeException.
 */
package com.brileno.app.crash;

public class ExitException extends RuntimeException {
    public ExitException(String msg) {
        super(msg);
    }
}
