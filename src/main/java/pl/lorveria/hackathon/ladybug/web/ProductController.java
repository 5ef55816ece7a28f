/*
 * REST endpoints under /api/products that delegate to ProductService: any authenticated user may
 * read, and only the ADMIN or EMPLOYEE authorities may write. Refusals such as deleting a product
 * still used in orders come back from the service as BadRequestException and reach the caller as
 * 400 with the message.
 */
package pl.lorveria.hackathon.ladybug.web;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import pl.lorveria.hackathon.ladybug.data.Product;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;
import pl.lorveria.hackathon.ladybug.service.ProductService;

@RestController
@RequestMapping("/api/products")
public class ProductController {

    @Autowired
    private ProductService productService;

    @PreAuthorize("isAuthenticated()")
    @RequestMapping(value = "/", method = RequestMethod.GET)
    public Page<Product> getProducts(@RequestParam(value = "page", required = false) Integer page,
                                     @RequestParam(value = "size", required = false) Integer size) {
        // page defaults to 0 and size to 20 when absent, so a request with no parameters returns
        // the first 20 products.
        return productService.getProducts(new PageRequest(Optional.ofNullable(page).
                orElse(0), Optional.ofNullable(size).orElse(20)));
    }

    @PreAuthorize("isAuthenticated()")
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public Product getProduct(@PathVariable("id") String id) {
        return productService.getProduct(id);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE')")
    @RequestMapping(value = "/", method = RequestMethod.POST)
    public Product createProduct(@RequestBody Product product) {
        return productService.addProduct(product);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE')")
    @RequestMapping(value = "/{id}", method = RequestMethod.PUT)
    public Product updateProduct(@PathVariable("id") String id, @RequestBody Product product) throws BadRequestException {
        // The whole body, with its nested category, goes to the service together with the path id;
        // the tests send the same id in both.
        return productService.updateProduct(id, product);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE')")
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    public void deleteProduct(@PathVariable("id") String id) throws BadRequestException {
        productService.deleteProduct(id);
    }
}
