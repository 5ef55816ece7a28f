/*
 * MongoDB document holding a category name under its id; Lombok's @Data generates accessors,
 * equals, hashCode and toString.
 */
package pl.lorveria.hackathon.ladybug.data;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

import lombok.Data;

@Data
@Document
public class Category {

    @Id
    private String id;

    private String name;
}
