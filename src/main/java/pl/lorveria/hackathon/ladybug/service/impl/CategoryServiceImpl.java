/*
 * Implements category operations directly over CategoryRepository, which is its only state. Adds
 * reject a name that is already stored. Updates and deletes reject ids that are missing,
 * mismatched or unknown. In every case the BadRequestException is thrown before anything is
 * written.
 */
package pl.lorveria.hackathon.ladybug.service.impl;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

import pl.lorveria.hackathon.ladybug.data.Category;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;
import pl.lorveria.hackathon.ladybug.repository.CategoryRepository;
import pl.lorveria.hackathon.ladybug.service.CategoryService;

@Service
public class CategoryServiceImpl implements CategoryService {

    @Autowired
    private CategoryRepository categoryRepository;

    @Override
    public Page<Category> getCategories(Pageable pageable) {
        return categoryRepository.findAll(pageable);
    }

    @Override
    public Category getCategory(String id) {
        return categoryRepository.findOne(id);
    }

    @Override
    public Category addCategory(Category category) throws BadRequestException {

        // Names must stay unique, so a name that is already stored is refused before the insert.
        if (categoryRepository.existsByName(category.getName())) {
            throw new BadRequestException("Category already exists");
        }
        // Clearing the id makes insert create a new category instead of using an id supplied by
        // the caller.
        category.setId(null);
        return categoryRepository.insert(category);
    }

    @Override
    public Category updateCategory(String id, Category category) throws BadRequestException {
        // The path id and the body id must match; if both are null this check passes, and the next
        // one rejects the null.
        if (!Objects.equals(category.getId(), id)) {
            throw new BadRequestException("Invalid id");
        }
        // Only stored categories may be updated, so save replaces an existing category and does
        // not create one.
        if (category.getId() == null || !categoryRepository.exists(category.getId())) {
            throw new BadRequestException("Invalid id");
        }

        return categoryRepository.save(category);
    }

    @Override
    public void deleteCategory(@NotNull String id) throws BadRequestException {
        // An unknown id is reported as a bad request instead of the delete quietly removing
        // nothing.
        if (!categoryRepository.exists(id)) {
            throw new BadRequestException("Invalid id");
        }
        categoryRepository.delete(id);

    }

    @Override
    public List<Category> getAllCategories() {
        // Returns every category, unpaged and sorted by name in ascending order.
        return categoryRepository.findAll(new Sort(Sort.Direction.ASC, "name"));
    }
}
