/*
 * Exercises the order endpoints as the seeded client, employee and admin and as a newly registered
 * second client. The tests check that the server, not the request, sets the owner, status and
 * order date, and that a client lists only his own orders while an employee sees all. They also
 * check that the allowed next statuses depend on the role, that the select lists return the
 * expected labels, and that unknown products and other clients' orders are refused. Product ids
 * are taken from /api/select/products, so every test depends on seeded data.
 */
package pl.lorveria.hackathon.ladybug;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import pl.lorveria.hackathon.ladybug.data.Order;
import pl.lorveria.hackathon.ladybug.data.OrderItem;
import pl.lorveria.hackathon.ladybug.data.Product;
import pl.lorveria.hackathon.ladybug.data.Status;
import pl.lorveria.hackathon.ladybug.data.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class OrderControllerTest extends ApiTestBase {

    /**
     * The request carries only the product id; the tests expect an unknown id to be refused with
     * 400.
     */
    private static OrderItem item(String productId, int quantity) {
        Product product = new Product();
        product.setId(productId);
        OrderItem item = new OrderItem();
        item.setProduct(product);
        item.setQuantity(quantity);
        return item;
    }

    /**
     * Collects one text field from each element of a JSON array in order, for example the value of
     * every select item.
     */
    private static List<String> values(JsonNode selectItems, String field) {
        List<String> values = new ArrayList<>();
        selectItems.forEach(item -> values.add(item.get(field).asText()));
        return values;
    }

    private List<String> productIds(TestRestTemplate rest) {
        return values(rest.getForObject("/api/select/products", JsonNode.class), "value");
    }

    @Test
    public void clientCreatesReadsUpdatesAndCancelsHisOrder() {
        TestRestTemplate client = loggedIn("client", "test");
        List<String> products = productIds(client);
        Order order = new Order();
        order.setItems(Arrays.asList(item(products.get(0), 2), item(products.get(1), 3)));
        // The request asks for COMPLETED, but the assertions below expect the server to store
        // DRAFT instead.
        order.setStatus(Status.COMPLETED);

        JsonNode created = client.postForObject("/api/orders/", order, JsonNode.class);
        assertEquals("DRAFT", created.get("status").asText());
        // The owner comes from the session: the request body sets no client at all.
        assertEquals("client", created.get("client").get("username").asText());
        assertTrue(created.get("orderDate").asText().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        String id = created.get("id").asText();
        assertEquals(2, client.getForObject("/api/orders/" + id, JsonNode.class).get("items").size());

        order.setId(id);
        order.setStatus(Status.DRAFT);
        order.setItems(Arrays.asList(item(products.get(0), 7)));
        // RestTemplate's put returns nothing, so exchange is used to read the updated order.
        JsonNode updated = client.exchange("/api/orders/" + id, HttpMethod.PUT, new HttpEntity<>(order), JsonNode.class).getBody();
        assertEquals(7, updated.get("items").get(0).get("quantity").asInt());
        // The body carries no orderDate, yet the stored date must stay unchanged after the update.
        assertEquals(created.get("orderDate"), updated.get("orderDate"));

        // DELETE keeps the order; the next read expects it to still exist with status CANCELED.
        client.delete("/api/orders/" + id);
        assertEquals("CANCELED", client.getForObject("/api/orders/" + id, JsonNode.class).get("status").asText());
    }

    @Test
    public void clientListsOnlyHisOrdersAndAnEmployeeListsAll() {
        TestRestTemplate employee = loggedIn("employee", "test");
        Order order = new Order();
        order.setItems(Arrays.asList(item(productIds(employee).get(2), 1)));
        order.setStatus(Status.ACCEPTED);
        String employeeOrderId = employee.postForObject("/api/orders/", order, JsonNode.class).get("id").asText();

        // size=1000 puts all the orders these tests make onto one page, so the exclusion check
        // sees them all.
        JsonNode clientOrders = loggedIn("client", "test").getForObject("/api/orders/?size=1000", JsonNode.class).get("content");
        // At least the three seeded drafts; other tests sharing the context may add more.
        assertTrue(clientOrders.size() >= 3);
        clientOrders.forEach(o -> assertEquals("client", o.get("client").get("username").asText()));
        assertFalse(values(clientOrders, "id").contains(employeeOrderId));
        assertTrue(values(employee.getForObject("/api/orders/?size=1000", JsonNode.class).get("content"), "id").contains(employeeOrderId));
    }

    @Test
    public void nextStatusesDependOnTheRole() {
        TestRestTemplate client = loggedIn("client", "test");
        // Takes the first order on the default first page; the expected statuses below show it
        // must be a DRAFT.
        String draftId = client.getForObject("/api/orders/", JsonNode.class).get("content").get(0).get("id").asText();
        assertEquals(Arrays.asList("DRAFT", "ACCEPTED", "CANCELED"),
                values(client.getForObject("/api/orders/" + draftId + "/statuses", JsonNode.class), "value"));
        // An admin gets all six statuses, the same six that selectLists expects as labels.
        assertEquals(6, loggedIn("admin", "test").getForObject("/api/orders/" + draftId + "/statuses", JsonNode.class).size());
    }

    @Test
    public void selectLists() {
        TestRestTemplate rest = loggedIn("client", "test");
        List<String> categories = values(rest.getForObject("/api/select/categories", JsonNode.class), "label");
        List<String> sorted = new ArrayList<>(categories);
        // sort(null) uses natural String order, where "Test 10" comes before "Test 2"; the check
        // only needs the server to use the same order.
        sorted.sort(null);
        assertEquals(sorted, categories);
        for (int i = 1; i <= 15; i++) {
            assertTrue(categories.contains("Test " + i));
        }
        List<String> statuses = values(rest.getForObject("/api/select/statuses", JsonNode.class), "label");
        assertEquals(Arrays.asList("Robocze", "Zaakceptowane", "Wysłane do pakowania", "Dowóz", "Zakończone", "Anulowane"), statuses);
        assertTrue(values(rest.getForObject("/api/select/clients", JsonNode.class), "label").contains("Client Test 1"));
        assertTrue(values(rest.getForObject("/api/select/products", JsonNode.class), "label").contains("Testowy produkt 5"));
    }

    @Test
    public void refusals() {
        Order order = new Order();
        order.setItems(Arrays.asList(item("no-such-product", 1)));
        TestRestTemplate client = loggedIn("client", "test");
        // The test expects the unknown product id to be caught by @Valid on items and
        // @ExistingProduct on each item, giving 400.
        assertEquals(HttpStatus.BAD_REQUEST, client.postForEntity("/api/orders/", order, String.class).getStatusCode());
        // Only "not OK" is asserted, so any refusal of an anonymous call passes, whether it is a
        // 401, a 403 or a redirect.
        assertNotEquals(HttpStatus.OK, anonymous().getForEntity("/api/orders/", String.class).getStatusCode());

        String draftId = client.getForObject("/api/orders/", JsonNode.class).get("content").get(0).get("id").asText();
        User other = new User();
        other.setUsername("otherClient");
        other.setPassword("otherClientPassword");
        // The registration response is not checked; loggedIn below fails the test if this account
        // cannot sign in.
        anonymous().postForEntity("/api/user/register", other, String.class);
        TestRestTemplate otherClient = loggedIn("otherClient", "otherClientPassword");
        order.setId(draftId);
        order.setItems(new ArrayList<>());
        // Another client's update and cancel both get the same "Invalid id" refusal.
        assertBadRequest("Invalid id", otherClient.exchange("/api/orders/" + draftId, HttpMethod.PUT, new HttpEntity<>(order), JsonNode.class));
        assertBadRequest("Invalid id", otherClient.exchange("/api/orders/" + draftId, HttpMethod.DELETE, null, JsonNode.class));
        // Reading it again as the owner shows that the refused calls changed neither the owner nor
        // the status.
        JsonNode stored = client.getForObject("/api/orders/" + draftId, JsonNode.class);
        assertEquals("client", stored.get("client").get("username").asText());
        assertEquals("DRAFT", stored.get("status").asText());
    }
}
