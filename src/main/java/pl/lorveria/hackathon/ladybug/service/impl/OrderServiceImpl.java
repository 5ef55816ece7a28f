/*
 * Implements order operations over OrderRepository and adjusts each one to the acting user's role.
 * A CLIENT lists, updates and deletes only orders whose client id matches their own, and may also
 * read any DRAFT order. New orders from a client are owned by them and forced to DRAFT. Other
 * roles act on any order. The next-status list offers only statuses declared at or after the
 * order's current one.
 */
package pl.lorveria.hackathon.ladybug.service.impl;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import pl.lorveria.hackathon.ladybug.data.Order;
import pl.lorveria.hackathon.ladybug.data.Role;
import pl.lorveria.hackathon.ladybug.data.SelectItem;
import pl.lorveria.hackathon.ladybug.data.Status;
import pl.lorveria.hackathon.ladybug.data.User;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;
import pl.lorveria.hackathon.ladybug.repository.OrderRepository;
import pl.lorveria.hackathon.ladybug.service.OrderService;

@Service
public class OrderServiceImpl implements OrderService {

    @Autowired
    private OrderRepository orderRepository;


    @Override
    public Page<Order> getOrders(Pageable pageable, User user) {
        // Clients page through their own orders only; every other role pages through all orders.
        if (user.getRole() == Role.CLIENT) {
            return orderRepository.findByClientId(user.getId(), pageable);
        } else {
            return orderRepository.findAll(pageable);
        }
    }

    @Override
    public Order getOrder(String id, User user) throws BadRequestException {
        Order order = orderRepository.findOne(id);
        // A client may read an order only if it is their own or still in DRAFT; any other case is
        // reported as an invalid id rather than as forbidden.
        if (user.getRole() == Role.CLIENT)
            if (order.getStatus() != Status.DRAFT
                    && !Objects.equals(order.getClient().getId(), user.getId())) {
                throw new BadRequestException("Invalid id");
            }
        return order;
    }

    @Override
    public Order addOrder(Order order, User user) {
        // Clearing the id makes insert generate a new id instead of taking one from the request.
        order.setId(null);
        // A client always becomes the order's owner and starts in DRAFT; other roles keep whatever
        // client and status the request carries.
        if (user.getRole() == Role.CLIENT) {
            order.setClient(user);
            order.setStatus(Status.DRAFT);
        }

        // The order date is set on the server, and any completion date in the request is
        // discarded.
        order.setOrderDate(LocalDateTime.now());
        order.setCompleteDate(null);

        orderRepository.insert(order);

        // Reads the new order back using the id that insert assigned, so the stored form is
        // returned.
        return orderRepository.findOne(order.getId());
    }

    @Override
    public Order updateOrder(String id, Order order, User user) throws BadRequestException {

        // The path id must equal the body id; if both are null this passes, and the next check
        // rejects it.
        if (!Objects.equals(order.getId(), id)) {
            throw new BadRequestException("Invalid id");
        }
        if (order.getId() == null) {
            throw new BadRequestException("Invalid id");
        }
        // Only stored orders can be updated, so the save below never creates a new order.
        if (!orderRepository.exists(order.getId())) {
            throw new BadRequestException("Invalid id");
        }

        // The stored order supplies both the owner for the check below and the original order
        // date.
        Order currentOrder = orderRepository.findOne(order.getId());

        if (user.getRole() == Role.CLIENT) {
            // A client may update only their own order, and the owner cannot be changed because
            // the client is reset to the caller.
            if (!Objects.equals(currentOrder.getClient().getId(), user.getId())) {
                throw new BadRequestException("Invalid id");
            }
            order.setClient(user);
        }

        // the original order date is kept regardless of what the request carries
        order.setOrderDate(currentOrder.getOrderDate());

        orderRepository.save(order);

        // Re-reads the order so the response reflects what was stored.
        return orderRepository.findOne(order.getId());

    }

    @Override
    public void deleteOrder(@NotNull String id, User user) throws BadRequestException {
        if (!orderRepository.exists(id)) {
            throw new BadRequestException("Invalid id");
        }
        // orders are cancelled instead of being removed
        Order order = orderRepository.findOne(id);
        // A client may cancel only their own orders; other roles may cancel any order.
        if (user.getRole() == Role.CLIENT && !Objects.equals(order.getClient().getId(), user.getId())) {
            throw new BadRequestException("Invalid id");
        }
        order.setStatus(Status.CANCELED);
        orderRepository.save(order);
    }

    @Override
    public boolean existsByItemsProductId(String id) {
        return orderRepository.existsByItemsProductId(id);
    }

    @Override
    public List<SelectItem> getNextStatuses(String id, User user) throws BadRequestException {
        Order order = orderRepository.findOne(id);
        // A missing order is reported as an invalid id before its status is read.
        if (order == null) {
            throw new BadRequestException("Invalid id");
        }
        Status[] values = Status.values();
        // Clients choose only among DRAFT, ACCEPTED and CANCELED; other roles start from every
        // status.
        if (user.getRole() == Role.CLIENT) {
            values = new Status[]{Status.DRAFT, Status.ACCEPTED, Status.CANCELED};
        }

        // Keeps the statuses whose declaration position is at or after the current status, so
        // earlier statuses are never offered. For example, if the current status is at position 2,
        // the statuses at positions 0 and 1 are dropped. Each remaining status becomes a
        // SelectItem built from its constant name and from getName().
        return Arrays.stream(values).filter(v -> v.ordinal() >= order.getStatus().ordinal()).map(
                v -> new SelectItem(v.name(), v.getName()))
                .collect(Collectors.toList());
    }
}
