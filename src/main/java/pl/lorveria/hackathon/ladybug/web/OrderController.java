/*
 * Exposes order create, read, update, delete and next-status lookup under /api/orders to users
 * holding the ADMIN, EMPLOYEE or CLIENT authority. Each handler passes the authenticated User from
 * the security context straight to OrderService, which decides what that user may see or change;
 * the controller does no filtering of its own. Request bodies for create and update go through
 * bean validation before the service is called.
 */
package pl.lorveria.hackathon.ladybug.web;

import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import pl.lorveria.hackathon.ladybug.data.Order;
import pl.lorveria.hackathon.ladybug.data.SelectItem;
import pl.lorveria.hackathon.ladybug.data.User;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;
import pl.lorveria.hackathon.ladybug.service.OrderService;

@RestController
@RequestMapping("/api/orders")
public class OrderController {

    @Autowired
    private OrderService orderService;

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE', 'CLIENT')")
    @RequestMapping(value = "/", method = RequestMethod.GET)
    public Page<Order> getOrders(@RequestParam(value = "page", required = false) Integer page,
                                 @RequestParam(value = "size", required = false) Integer size,
                                 @ApiParam(hidden = true) @AuthenticationPrincipal User user) {
        // Paging defaults match the issue listing: zero-based page 0 and 20 items when either
        // parameter is absent.
        return orderService.getOrders(new PageRequest(Optional.ofNullable(page).
                orElse(0), Optional.ofNullable(size).orElse(20)), user);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE', 'CLIENT')")
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public Order getOrder(@PathVariable("id") String id, @AuthenticationPrincipal User user) throws BadRequestException {
        // Finding the order and deciding whether this user may read it are left to OrderService,
        // which reports failures through BadRequestException.
        return orderService.getOrder(id, user);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE', 'CLIENT')")
    @RequestMapping(value = "/", method = RequestMethod.POST)
    public Order createOrder(@RequestBody @Validated Order order, @AuthenticationPrincipal User user) {
        // @Validated runs the Order constraints before this body executes, so invalid input fails
        // the request and addOrder is never reached.
        return orderService.addOrder(order, user);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE', 'CLIENT')")
    @RequestMapping(value = "/{id}", method = RequestMethod.PUT)
    public Order updateOrder(@PathVariable("id") String id, @RequestBody @Validated Order order, @AuthenticationPrincipal User user)
            throws BadRequestException {
        // The id comes from the path separately from the body, leaving OrderService to reconcile
        // the two.
        return orderService.updateOrder(id, order, user);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE', 'CLIENT')")
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    public void deleteOrder(@PathVariable("id") String id, @AuthenticationPrincipal User user) throws BadRequestException {
        // A void handler in a RestController answers with an empty 200 response when no exception
        // is thrown.
        orderService.deleteOrder(id, user);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE', 'CLIENT')")
    @RequestMapping(value = "/{id}/statuses", method = RequestMethod.GET)
    public List<SelectItem> getStatuses(@PathVariable("id") String id, @AuthenticationPrincipal User user) throws BadRequestException {
        // Returns only the statuses this order may move to next, as id and label pairs, unlike
        // /api/select/statuses, which lists every status.
        return orderService.getNextStatuses(id, user);
    }
}
