/*
 * Backs the ExistingProduct constraint: a Product passes only when it is non-null, carries an id
 * and that id is found by ProductRepository, so a reference to an unsaved product is rejected
 * during bean validation.
 */
package pl.lorveria.hackathon.ladybug.validator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.lorveria.hackathon.ladybug.data.Product;
import pl.lorveria.hackathon.ladybug.repository.ProductRepository;

@Service
public class ExistingProductValidator implements ConstraintValidator<ExistingProduct, Product> {

    @Autowired
    private ProductRepository productRepository;

    @Override
    public void initialize(ExistingProduct constraint) {
    }

    @Override
    public boolean isValid(Product value, ConstraintValidatorContext context) {
        // The short-circuit order keeps the repository from being queried with a null id, and a
        // null Product fails rather than passing, so the constraint doubles as a required check.
        return value != null && value.getId() != null && productRepository.exists(value.getId());
    }

}
