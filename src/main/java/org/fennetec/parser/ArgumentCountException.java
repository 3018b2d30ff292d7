package org.fennetec.parser;

/**
 * An exception to be thrown when the number of arguments received is not
 * the expected one.
 */
public class ArgumentCountException extends RuntimeException {

    /**
     * Create a new exception with an exception that notes the amount of arguments
     * that was not expected.
     *
     * @param received
     *         The received amount of arguments
     */
    public ArgumentCountException(int received) {
        // The message includes the count, for example "Didn't expect 3 arguments". The exception
        // is unchecked, so callers need not declare it.
        this("Didn't expect " + received + " arguments");
    }


    /**
     * Create a new exception with a custom message.
     *
     * @param message
     *         The custom message
     */
    public ArgumentCountException(String message) {
        super(message);
    }
}
