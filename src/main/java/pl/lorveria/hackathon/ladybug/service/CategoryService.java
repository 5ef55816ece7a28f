/*
 * Declares the category operations callers rely on: a paged listing, a full listing, lookup by id,
 * and add, update and delete, which report rejected input with BadRequestException.
 */
package pl.lorveria.hackathon.ladybug.service;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import pl.lorveria.hackathon.ladybug.data.Category;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;

public interface CategoryService {

    Page<Category> getCategories(Pageable pageable);

    Category getCategory(String id);

    Category addCategory(Category category) throws BadRequestException;

    Category updateCategory(String id, Category category) throws BadRequestException;

    void deleteCategory(String id) throws BadRequestException;

    List<Category> getAllCategories();
}
