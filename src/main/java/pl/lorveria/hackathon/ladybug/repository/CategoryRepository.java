/*
 * Provides MongoDB CRUD for categories keyed by String id, plus a derived query that tests whether
 * a category name already exists.
 */
package pl.lorveria.hackathon.ladybug.repository;

import org.springframework.data.mongodb.repository.MongoRepository;

import pl.lorveria.hackathon.ladybug.data.Category;

public interface CategoryRepository extends MongoRepository<Category, String> {
    boolean existsByName(String name);
}
