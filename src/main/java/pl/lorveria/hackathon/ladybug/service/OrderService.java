/*
 * Declares order operations, most of which take the acting User so that results can depend on that
 * user's role.
 */
package pl.lorveria.hackathon.ladybug.service;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import pl.lorveria.hackathon.ladybug.data.Order;
import pl.lorveria.hackathon.ladybug.data.SelectItem;
import pl.lorveria.hackathon.ladybug.data.User;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;

public interface OrderService {

    Page<Order> getOrders(Pageable pageable, User user);

    Order getOrder(String id, User user) throws BadRequestException;

    Order addOrder(Order order, User user);

    Order updateOrder(String id, Order order, User user) throws BadRequestException;

    void deleteOrder(String id, User user) throws BadRequestException;

    /**
     * Reports whether any order item references the given product id; the product service calls it
     * before deleting a product.
     */
    boolean existsByItemsProductId(String id);

    /**
     * Lists the statuses an order may be moved to next, as seen by the given user.
     */
    List<SelectItem> getNextStatuses(String id, User user) throws BadRequestException;
}
