/*
 * One order line: a product, checked by @ExistingProduct, and how many of it.
 */
package pl.lorveria.hackathon.ladybug.data;

import lombok.Data;
import pl.lorveria.hackathon.ladybug.validator.ExistingProduct;

@Data
public class OrderItem {

    @ExistingProduct
    private Product product;

    private int quantity;
}
