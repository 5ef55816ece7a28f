/*
 * Exercises the category, product and client endpoints over HTTP as the seeded employee and client
 * accounts. The three management tests create a record, read it back, update it, delete it and
 * check the expected 400 messages; the last test checks that a client gets 403 on writes and on
 * the client list. PUT and DELETE go through exchange so that the response status and JSON body
 * can be inspected.
 */
package pl.lorveria.hackathon.ladybug;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import pl.lorveria.hackathon.ladybug.data.Category;
import pl.lorveria.hackathon.ladybug.data.Product;
import pl.lorveria.hackathon.ladybug.data.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CrudControllersTest extends ApiTestBase {

    private static ResponseEntity<JsonNode> put(TestRestTemplate rest, String url, Object body) {
        return rest.exchange(url, HttpMethod.PUT, new HttpEntity<>(body), JsonNode.class);
    }

    private static ResponseEntity<JsonNode> delete(TestRestTemplate rest, String url) {
        // A null entity sends DELETE with no body; unlike the void delete helper, exchange returns
        // the status and error body.
        return rest.exchange(url, HttpMethod.DELETE, null, JsonNode.class);
    }

    @Test
    public void employeeManagesCategories() {
        TestRestTemplate employee = loggedIn("employee", "test");
        Category category = new Category();
        category.setName("Ogród");
        // The id the server assigns on creation is read from the response and used for every later
        // call in this test.
        String id = employee.postForObject("/api/categories/", category, JsonNode.class).get("id").asText();
        assertTrue(employee.getForObject("/api/categories/?page=0&size=100", JsonNode.class).get("content").findValuesAsText("name").contains("Ogród"));
        // Posting the same name a second time is expected to be refused.
        assertBadRequest("Category already exists", employee.postForEntity("/api/categories/", category, JsonNode.class));

        category.setId("other");
        // A body id of "other" does not match the path id, so the update must fail; the id is set
        // back before the valid update.
        assertBadRequest("Invalid id", put(employee, "/api/categories/" + id, category));
        category.setId(id);
        category.setName("Ogród i dom");
        assertEquals("Ogród i dom", put(employee, "/api/categories/" + id, category).getBody().get("name").asText());
        assertEquals("Ogród i dom", employee.getForObject("/api/categories/" + id, JsonNode.class).get("name").asText());

        assertEquals(HttpStatus.OK, delete(employee, "/api/categories/" + id).getStatusCode());
        // A repeated delete must fail, which proves the first one removed the record.
        assertBadRequest("Invalid id", delete(employee, "/api/categories/" + id));
    }

    @Test
    public void employeeManagesProducts() {
        TestRestTemplate employee = loggedIn("employee", "test");
        Product product = new Product();
        product.setName("Grabie");
        // The category is a new, unsaved object carrying only a name; the test expects it to come
        // back nested in the product.
        product.setCategory(new Category());
        product.getCategory().setName("Test 3");
        product.setPrice(25.5);
        String id = employee.postForObject("/api/products/", product, JsonNode.class).get("id").asText();
        JsonNode read = employee.getForObject("/api/products/" + id, JsonNode.class);
        assertEquals("Test 3", read.get("category").get("name").asText());

        product.setId(id);
        product.setPrice(30);
        // Delta 0 demands an exact match, which works because 30 is exactly representable as a
        // double.
        assertEquals(30, put(employee, "/api/products/" + id, product).getBody().get("price").asDouble(), 0);
        assertEquals(HttpStatus.OK, delete(employee, "/api/products/" + id).getStatusCode());

        // The first product in the select list is expected to be one that seeded orders use, so
        // deleting it must be refused.
        String seeded = employee.getForObject("/api/select/products", JsonNode.class).get(0).get("value").asText();
        assertBadRequest("Product exists in orders", delete(employee, "/api/products/" + seeded));
    }

    @Test
    public void employeeManagesClients() {
        User user = new User();
        user.setUsername("managed");
        user.setPassword("managedPassword");
        // Registers a fresh user so the employee manages a record that no other test depends on.
        String id = anonymous().postForObject("/api/user/register", user, JsonNode.class).get("id").asText();

        TestRestTemplate employee = loggedIn("employee", "test");
        // size=1000 makes the first page large enough for the seeded and test-created users, so
        // the seeded client is found whatever the sort order.
        assertTrue(employee.getForObject("/api/clients/?size=1000", JsonNode.class).get("content").findValuesAsText("username").contains("client"));
        assertEquals("managed", employee.getForObject("/api/clients/" + id, JsonNode.class).get("username").asText());
        user.setId(id);
        user.setLastName("Zmieniony");
        assertEquals("Zmieniony", put(employee, "/api/clients/" + id, user).getBody().get("lastName").asText());
        assertEquals(HttpStatus.OK, delete(employee, "/api/clients/" + id).getStatusCode());
        assertBadRequest("Invalid id", delete(employee, "/api/clients/" + id));
    }

    @Test
    public void clientOnlyReads() {
        TestRestTemplate client = loggedIn("client", "test");
        Category category = new Category();
        category.setName("Kliencka");
        // 403 comes from the @PreAuthorize check before any service code runs, while both reads
        // succeed.
        assertEquals(HttpStatus.FORBIDDEN, client.postForEntity("/api/categories/", category, String.class).getStatusCode());
        assertEquals(HttpStatus.OK, client.getForEntity("/api/categories/", String.class).getStatusCode());
        assertEquals(HttpStatus.OK, client.getForEntity("/api/products/", String.class).getStatusCode());
        assertEquals(HttpStatus.FORBIDDEN, client.getForEntity("/api/clients/", String.class).getStatusCode());
    }
}
