/*
 * MongoDB document for an account whose role becomes the single authority granted at login. The
 * @NotNull on username and password applies only where validation is triggered.
 */
package pl.lorveria.hackathon.ladybug.data;

import javax.validation.constraints.NotNull;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

import lombok.Data;

@Data
@Document
public class User {

    @Id
    private String id;

    @NotNull
    private String username;

    @NotNull
    private String password;

    private String firstName;

    private String lastName;

    private Role role;
}
