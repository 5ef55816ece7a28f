package pl.lorveria.hackathon.ladybug.data;

import java.beans.ConstructorProperties;

import lombok.Getter;

public enum Role {

    EMPLOYEE("Pracownik"), ADMIN("Admin"), CLIENT("Klient");

    @Getter
    private String role;

    @ConstructorProperties("role")
    Role(String role) {
        this.role = role;
    }
}
