/*
 * REST endpoints under /api/categories that hand each call straight to CategoryService. Any
 * signed-in user may list or read categories; only the ADMIN or EMPLOYEE authorities may create,
 * update or delete them. Each @PreAuthorize expression is checked before its method runs, so a
 * refused caller gets 403 and the service is never reached. A BadRequestException thrown by the
 * service becomes a 400 response.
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

import pl.lorveria.hackathon.ladybug.data.Category;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;
import pl.lorveria.hackathon.ladybug.service.CategoryService;

@RestController
@RequestMapping("/api/categories")
public class CategoryController {

    @Autowired
    private CategoryService categoryService;

    @PreAuthorize("isAuthenticated()")
    @RequestMapping(value = "/", method = RequestMethod.GET)
    public Page<Category> getCategories(@RequestParam(value = "page", required = false) Integer page,
                                        @RequestParam(value = "size", required = false) Integer size) {
        // Missing parameters default to page 0 and 20 items per page, and pages count from zero;
        // for example ?size=5 alone returns the first five categories. A negative page or a size
        // below 1 makes the PageRequest constructor throw.
        return categoryService.getCategories(new PageRequest(Optional.ofNullable(page).
                orElse(0), Optional.ofNullable(size).orElse(20)));
    }

    @PreAuthorize("isAuthenticated()")
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public Category getCategory(@PathVariable("id") String id) {
        return categoryService.getCategory(id);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE')")
    @RequestMapping(value = "/", method = RequestMethod.POST)
    public Category createCategory(@RequestBody Category category) throws BadRequestException {
        return categoryService.addCategory(category);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE')")
    @RequestMapping(value = "/{id}", method = RequestMethod.PUT)
    public Category updateCategory(@PathVariable("id") String id, @RequestBody Category category) throws BadRequestException {
        // The path id and the body's id both go to the service; the tests expect a 400 with
        // "Invalid id" when the two differ.
        return categoryService.updateCategory(id, category);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE')")
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    public void deleteCategory(@PathVariable("id") String id) throws BadRequestException {
        categoryService.deleteCategory(id);
    }
}
