/*
 * Provides standard MongoDB CRUD and paging for products keyed by String id, with no custom
 * queries.
 */
package pl.lorveria.hackathon.ladybug.repository;

import org.springframework.data.mongodb.repository.MongoRepository;

import pl.lorveria.hackathon.ladybug.data.Product;

public interface ProductRepository extends MongoRepository<Product, String> {

}
