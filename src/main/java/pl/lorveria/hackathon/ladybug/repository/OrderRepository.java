/*
 * Provides MongoDB CRUD for orders plus two derived queries.
 */
package pl.lorveria.hackathon.ladybug.repository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.repository.MongoRepository;

import pl.lorveria.hackathon.ladybug.data.Order;

public interface OrderRepository extends MongoRepository<Order, String> {
    /**
     * Returns one page of the orders whose client reference has the given id.
     */
    Page<Order> findByClientId(String clientId, Pageable pageable);
    /**
     * Spring Data resolves the name to the path items.product.id, so this reports whether any
     * order has a line for that product.
     */
    boolean existsByItemsProductId(String productId);
}
