/*
 * Seeds the MongoDB collections with sample data when this bean is created. It adds three users
 * with one per role, fifteen categories, five products in the first two categories, and three
 * draft orders for the client user. Each helper builds an entity, sets its fields and saves it
 * through the matching repository. It returns the saved instance so later steps can refer to it.
 * Users come first, then categories, products and orders, because each stage needs objects from
 * the one before.
 */
package pl.lorveria.hackathon.ladybug.populate;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.lorveria.hackathon.ladybug.data.Category;
import pl.lorveria.hackathon.ladybug.data.Order;
import pl.lorveria.hackathon.ladybug.data.OrderItem;
import pl.lorveria.hackathon.ladybug.data.Product;
import pl.lorveria.hackathon.ladybug.data.Role;
import pl.lorveria.hackathon.ladybug.data.Status;
import pl.lorveria.hackathon.ladybug.data.User;
import pl.lorveria.hackathon.ladybug.repository.CategoryRepository;
import pl.lorveria.hackathon.ladybug.repository.OrderRepository;
import pl.lorveria.hackathon.ladybug.repository.ProductRepository;
import pl.lorveria.hackathon.ladybug.repository.UserRepository;

@Component
public class DatabasePopulator {

    @Autowired
    private CategoryRepository categoryRepository;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private ProductRepository productRepository;

    @Autowired
    private OrderRepository orderRepository;

    /**
     * Runs after the repositories are injected. Nothing checks for existing data, so each start
     * adds another full set of records.
     */
    @PostConstruct
    public void populate() {
        // Only the client user is kept, because it owns all three orders below.
        User user = createUser("client", "test", "Client", "Test 1", Role.CLIENT);
        createUser("employee", "test", "Employee", "Test", Role.EMPLOYEE);
        createUser("admin", "test", "Admin", "Test", Role.ADMIN);

        Category cat1 = createCategory("Test 1");
        Category cat2 = createCategory("Test 2");
        createCategory("Test 3");
        createCategory("Test 4");
        createCategory("Test 5");
        createCategory("Test 6");
        createCategory("Test 7");
        createCategory("Test 8");
        createCategory("Test 9");
        createCategory("Test 10");
        createCategory("Test 11");
        createCategory("Test 12");
        createCategory("Test 13");
        createCategory("Test 14");
        createCategory("Test 15");

        // Prices double at each step (1, 2, 4, 8, 16). Products 1 and 2 go under the first
        // category and 3 to 5 under the second.
        Product p1 = createProduct("Testowy produkt 1", cat1, 1);
        Product p2 = createProduct("Testowy produkt 2", cat1, 2);
        Product p3 = createProduct("Testowy produkt 3", cat2, 4);
        Product p4 = createProduct("Testowy produkt 4", cat2, 8);
        Product p5 = createProduct("Testowy produkt 5", cat2, 16);

        // No repository call is made for the items; they reach the database only as part of the
        // order passed to orderRepository.save.
        createOrder(user, Arrays.asList(
                createOrderItem(p1, 10),
                createOrderItem(p2, 20)
        ));
        createOrder(user, Arrays.asList(
                createOrderItem(p3, 1),
                createOrderItem(p4, 10),
                createOrderItem(p5, 100)
        ));
        createOrder(user, Arrays.asList(
                createOrderItem(p1, 1),
                createOrderItem(p3, 3),
                createOrderItem(p5, 5)
        ));

    }

    private OrderItem createOrderItem(Product product, int quantity) {
        OrderItem oi = new OrderItem();
        oi.setProduct(product);
        oi.setQuantity(quantity);
        return oi;
    }

    /**
     * The password is stored exactly as passed, and findByUsernameAndPassword matches against this
     * stored value. insert always creates a new document rather than updating an existing one.
     */
    private User createUser(String name, String password, String firstName, String lastName, Role role) {
        User user = new User();
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setUsername(name);
        user.setPassword(password);
        user.setRole(role);

        return userRepository.insert(user);
    }

    private Category createCategory(String name) {
        Category cat = new Category();
        cat.setName(name);
        return categoryRepository.save(cat);
    }

    /**
     * Every product gets the fixed company value TEST.
     */
    private Product createProduct(String name, Category category, double price) {
        Product p = new Product();
        p.setName(name);
        p.setCategory(category);
        p.setCompany("TEST");
        p.setPrice(price);
        return productRepository.save(p);
    }

    /**
     * Each order starts as DRAFT, with its order date set to the moment of seeding.
     */
    private Order createOrder(User client, List<OrderItem> items) {
        Order o = new Order();
        o.setClient(client);
        o.setItems(items);
        o.setOrderDate(LocalDateTime.now());
        o.setStatus(Status.DRAFT);
        return orderRepository.save(o);
    }
}
