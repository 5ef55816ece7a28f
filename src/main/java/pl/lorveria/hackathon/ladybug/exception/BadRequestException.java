/*
 * Checked exception that Spring MVC turns into an HTTP 400 response, through @ResponseStatus, when
 * a handler lets it escape.
 */
package pl.lorveria.hackathon.ladybug.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class BadRequestException extends Exception {

    public BadRequestException(String message) {
        super(message);
    }
}
