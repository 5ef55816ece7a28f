/*
 * Lists the states an order can take, each with a display name read through the Lombok-generated
 * getName.
 */
package pl.lorveria.hackathon.ladybug.data;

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

    Status(String name) {
        this.name = name;
    }
}
