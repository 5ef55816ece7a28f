/*
 * Implements product operations over ProductRepository and uses OrderService to stop the deletion
 * of products that orders still reference. Adds and updates read the product back after writing
 * it. Updates and deletes reject unknown or mismatched ids with BadRequestException.
 */
package pl.lorveria.hackathon.ladybug.service.impl;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import pl.lorveria.hackathon.ladybug.data.Product;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;
import pl.lorveria.hackathon.ladybug.repository.ProductRepository;
import pl.lorveria.hackathon.ladybug.service.OrderService;
import pl.lorveria.hackathon.ladybug.service.ProductService;

@Service
public class ProductServiceImpl implements ProductService {

    @Autowired
    private ProductRepository productRepository;

    /**
     * Used only when deleting, to find orders whose items point at a product.
     */
    @Autowired
    private OrderService orderService;


    @Override
    public Page<Product> getProducts(Pageable pageable) {
        return productRepository.findAll(pageable);
    }

    @Override
    public Product getProduct(String id) {
        return productRepository.findOne(id);
    }

    @Override
    public Product addProduct(Product product) {
        // The id is cleared so that insert assigns a new one, which the following read uses to
        // return the stored product.
        product.setId(null);
        productRepository.insert(product);
        return productRepository.findOne(product.getId());
    }

    @Override
    public Product updateProduct(String id, Product product) throws BadRequestException {
        // Path and body ids must match; a pair of nulls passes here and is caught by the null test
        // below.
        if (!Objects.equals(product.getId(), id)) {
            throw new BadRequestException("Invalid id");
        }
        if (product.getId() == null || !productRepository.exists(product.getId())) {
            throw new BadRequestException("Invalid id");
        }

        productRepository.save(product);
        // Returns the product as stored, read back after saving.
        return productRepository.findOne(product.getId());
    }

    @Override
    public void deleteProduct(String id) throws BadRequestException {
        // Existence is checked first, so an unknown id gets the invalid-id message and not the
        // in-use one.
        if (!productRepository.exists(id)) {
            throw new BadRequestException("Invalid id");
        }
        // A product still referenced by any order item cannot be deleted, so existing orders keep
        // pointing at a stored product.
        if (orderService.existsByItemsProductId(id)) {
            throw new BadRequestException("Product exists in orders");
        }
        productRepository.delete(id);
    }

    @Override
    public List<Product> getAllProducts() {
        // Returns all products, unsorted and unpaged.
        return productRepository.findAll();
    }
}
