/*
 * Feeds selection lists to the client: each endpoint fetches all records of one kind and maps them
 * to SelectItem pairs of an identifier and a display label. Every endpoint requires an
 * authenticated user, and since no method is set on the mappings each answers any HTTP method.
 * Results are returned whole, without paging.
 */
package pl.lorveria.hackathon.ladybug.web;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import pl.lorveria.hackathon.ladybug.data.SelectItem;
import pl.lorveria.hackathon.ladybug.data.Status;
import pl.lorveria.hackathon.ladybug.service.CategoryService;
import pl.lorveria.hackathon.ladybug.service.ClientService;
import pl.lorveria.hackathon.ladybug.service.ProductService;

@RestController
public class SelectItemController {

    @Autowired
    private CategoryService categoryService;
    @Autowired
    private ClientService clientService;
    @Autowired
    private ProductService productService;

    @PreAuthorize("isAuthenticated()")
    @RequestMapping("/api/select/categories")
    public List<SelectItem> getCategories() {
        // Categories keep their stored id and name; the list follows whatever order
        // getAllCategories returns.
        return categoryService.getAllCategories().stream().
                map(item -> new SelectItem(item.getId(), item.getName())).collect(Collectors.toList());
    }

    @PreAuthorize("isAuthenticated()")
    @RequestMapping("/api/select/statuses")
    public List<SelectItem> getStatuses() {
        // The enum constant name serves as the id and getName() as the label, so an id sent back
        // can be turned into the constant with Status.valueOf; order follows the enum declaration.
        return Arrays.stream(Status.values()).
                map(status -> new SelectItem(status.name(), status.getName())).collect(Collectors.toList());

    }

    @PreAuthorize("isAuthenticated()")
    @RequestMapping("/api/select/clients")
    public List<SelectItem> getClients() {
        // The label is first and last name joined by one space; a null part appears as the text
        // null.
        return clientService.getAllClients().stream().
                map(user -> new SelectItem(user.getId(), user.getFirstName() + " " + user.getLastName()))
                .collect(Collectors.toList());
    }

    @PreAuthorize("isAuthenticated()")
    @RequestMapping("/api/select/products")
    public List<SelectItem> getProducts() {
        // Products map id to id and name to label, one item per product returned by
        // getAllProducts.
        return productService.getAllProducts().stream().
                map(product -> new SelectItem(product.getId(), product.getName()))
                .collect(Collectors.toList());
    }
}
