/*
 * Checks the seeded data directly through the repositories, then checks that the seeded admin can
 * log in over HTTP and gets its own user data back as JSON. The repositories come from the running
 * application context, so they read the same in-memory database that the endpoints use.
 */
package pl.lorveria.hackathon.ladybug;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import pl.lorveria.hackathon.ladybug.data.Role;
import pl.lorveria.hackathon.ladybug.data.Status;
import pl.lorveria.hackathon.ladybug.data.User;
import pl.lorveria.hackathon.ladybug.repository.CategoryRepository;
import pl.lorveria.hackathon.ladybug.repository.OrderRepository;
import pl.lorveria.hackathon.ladybug.repository.ProductRepository;
import pl.lorveria.hackathon.ladybug.repository.UserRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LadybugApplicationTests extends ApiTestBase {

    @Autowired
    private UserRepository userRepository;
    @Autowired
    private CategoryRepository categoryRepository;
    @Autowired
    private ProductRepository productRepository;
    @Autowired
    private OrderRepository orderRepository;

    @Test
    public void startsWithSeededDataAndASeededUserLogsIn() {
        assertEquals(Role.CLIENT, userRepository.findByUsernameAndPassword("client", "test").getRole());
        assertEquals(Role.EMPLOYEE, userRepository.findByUsernameAndPassword("employee", "test").getRole());
        assertEquals(Role.ADMIN, userRepository.findByUsernameAndPassword("admin", "test").getRole());
        // Loops 1 to 15 inclusive, covering category names "Test 1" through "Test 15".
        for (int i = 1; i <= 15; i++) {
            assertTrue(categoryRepository.existsByName("Test " + i));
        }
        // Counts by name prefix instead of counting all products, because other tests sharing the
        // context create their own products.
        assertEquals(5, productRepository.findAll().stream().filter(p -> p.getName().startsWith("Testowy produkt")).count());
        User client = userRepository.findByUsername("client");
        // Counts only the seeded client's DRAFT orders, matched by id; the null check stops orders
        // without a client from throwing.
        assertEquals(3, orderRepository.findAll().stream().filter(o -> o.getClient() != null
                && client.getId().equals(o.getClient().getId()) && o.getStatus() == Status.DRAFT).count());

        ResponseEntity<JsonNode> response = login(anonymous(), "admin", "test");
        assertEquals(HttpStatus.OK, response.getStatusCode());
        assertEquals("admin", response.getBody().get("username").asText());
        // The role comes back as its enum name.
        assertEquals("ADMIN", response.getBody().get("role").asText());
    }
}
