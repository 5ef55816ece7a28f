package pl.lorveria.hackathon.ladybug.data;

import java.beans.ConstructorProperties;

import lombok.Getter;

public enum Status {
    DRAFT("Robocze"),
    ACCEPTED("Zaakceptowane"),
    SEND_TO_PACKING("Wysłane do pakowania"),
    DELIVERY("Dowóz"),
    COMPLETED("Zakończone"),
    CANCELED("Anulowane");

    @Getter
    private String name;

    @ConstructorProperties("name")
    Status(String name) {
        this.name = name;
    }
}
