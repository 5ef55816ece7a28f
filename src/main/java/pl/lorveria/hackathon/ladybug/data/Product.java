/*
 * MongoDB document for a product. Its Category is stored nested inside the product document rather
 * than by reference, and price is a double.
 */
package pl.lorveria.hackathon.ladybug.data;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

import lombok.Data;

@Data
@Document
public class Product {

    @Id
    private String id;

    private String name;

    private Category category;

    private String company;

    private double price;
}
