// Stand-in for the Novate HTTP client SDK (not served by any registry): the error type handed
// to BaseSubscriber, carrying the cause and its message.
package com.tamic.novate;

public class Throwable extends Exception {

    public Throwable(java.lang.Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }
}
