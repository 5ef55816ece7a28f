/*
 * MongoDB document for an order that embeds the client User and its items. @Valid makes validation
 * cascade into each OrderItem, so each product reference is checked too.
 */
package pl.lorveria.hackathon.ladybug.data;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.Valid;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

import lombok.Data;

@Data
@Document
public class Order {

    @Id
    private String id;

    private User client;

    @Valid
    private List<OrderItem> items;

    private LocalDateTime orderDate;

    private LocalDateTime completeDate;

    private Status status;
}
