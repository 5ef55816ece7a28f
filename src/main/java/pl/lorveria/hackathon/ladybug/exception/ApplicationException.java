/*
 * Checked exception that wraps a lower-level cause together with a message.
 */
package pl.lorveria.hackathon.ladybug.exception;

public class ApplicationException extends Exception {

    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
