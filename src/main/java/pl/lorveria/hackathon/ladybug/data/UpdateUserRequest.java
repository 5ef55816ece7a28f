/*
 * Extends User with one extra oldPassword field; the class-level Lombok annotations add accessors
 * for that field only.
 */
package pl.lorveria.hackathon.ladybug.data;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpdateUserRequest extends User {

    private String oldPassword;
}
