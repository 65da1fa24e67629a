/*
 * Unchecked exception pairing a message with its underlying cause; as a RuntimeException, callers
 * need not declare it.
 */
package com.ixnodor.agent.app.minidns.sec.dnssec;

public class DnssecValidatorInitializationException
        extends RuntimeException {

    public DnssecValidatorInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
