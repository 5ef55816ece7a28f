/*
 * Lists the user roles, each with a display label read through a Lombok getter.
 */
package pl.lorveria.hackathon.ladybug.data;

import lombok.Getter;

public enum Role {

    EMPLOYEE("Pracownik"), ADMIN("Admin"), CLIENT("Klient");

    @Getter
    private String role;

    Role(String role) {
        this.role = role;
    }
}
