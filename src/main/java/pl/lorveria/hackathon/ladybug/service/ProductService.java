/*
 * Declares product operations: paged and full listings, lookup by id, add, and update and delete,
 * which report rejected input with BadRequestException.
 */
package pl.lorveria.hackathon.ladybug.service;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import pl.lorveria.hackathon.ladybug.data.Product;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;

public interface ProductService {


    Page<Product> getProducts(Pageable pageable);

    Product getProduct(String id);

    Product addProduct(Product product);

    Product updateProduct(String id, Product product) throws BadRequestException;

    void deleteProduct(String id) throws BadRequestException;

    List<Product> getAllProducts();

}
