/*
 * Exercises the user REST endpoints over HTTP: login and logout of a seeded account, registration,
 * profile updates and the error responses for bad input. Each test builds its requests with the
 * local user helper, sends them through clients from the inherited base class, and checks status
 * codes and JSON fields. The seeded accounts "employee" and "client" use the password "test", and
 * each test registers its own username.
 */
package pl.lorveria.hackathon.ladybug;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import pl.lorveria.hackathon.ladybug.data.Role;
import pl.lorveria.hackathon.ladybug.data.UpdateUserRequest;
import pl.lorveria.hackathon.ladybug.data.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class UserControllerTest extends ApiTestBase {

    /**
     * Sets only username and password and passes nulls through unchanged, so the refusals test can
     * send a user that is missing either field.
     */
    private static User user(String username, String password) {
        User user = new User();
        user.setUsername(username);
        user.setPassword(password);
        return user;
    }

    /**
     * Registers without a session and returns the whole response, so callers can check both
     * successful bodies and error messages.
     */
    private ResponseEntity<JsonNode> register(User user) {
        return anonymous().postForEntity("/api/user/register", user, JsonNode.class);
    }

    @Test
    public void seededUserLogsInSeesHimselfAndLogsOut() {
        TestRestTemplate rest = anonymous();
        assertEquals("employee", login(rest, "employee", "test").getBody().get("username").asText());
        assertEquals("employee", rest.getForEntity("/api/user/current", JsonNode.class).getBody().get("username").asText());
        rest.getForEntity("/logout", String.class);
        // The same client's session ended at logout, so asking for the current user must no longer
        // return OK.
        assertNotEquals(HttpStatus.OK, rest.getForEntity("/api/user/current", String.class).getStatusCode());
    }

    @Test
    public void registeredUserIsAClientAndLogsIn() {
        User user = user("registered", "registeredPassword");
        // The request asks for ADMIN, but the assertions below expect CLIENT both in the reply and
        // after logging in, so registration ignores a requested role.
        user.setRole(Role.ADMIN);
        ResponseEntity<JsonNode> response = register(user);
        assertEquals(HttpStatus.OK, response.getStatusCode());
        assertEquals("CLIENT", response.getBody().get("role").asText());
        assertEquals("CLIENT", loggedIn("registered", "registeredPassword")
                .getForObject("/api/user/current", JsonNode.class).get("role").asText());
    }

    @Test
    public void profileUpdateChangesNamesAndNeedsTheOldPasswordForANewOne() {
        register(user("updater", "updaterPassword"));
        TestRestTemplate rest = loggedIn("updater", "updaterPassword");
        UpdateUserRequest request = new UpdateUserRequest();
        request.setFirstName("Jan");
        request.setLastName("Nowak");
        JsonNode updated = rest.exchange("/api/user/update", HttpMethod.PUT, new HttpEntity<>(request), JsonNode.class).getBody();
        assertEquals("Jan", updated.get("firstName").asText());
        assertEquals("Nowak", updated.get("lastName").asText());

        // Setting a new password requires oldPassword to match the current one, so "wrong" must be
        // refused with "Invalid password".
        request.setPassword("updaterNewPassword");
        request.setOldPassword("wrong");
        assertBadRequest("Invalid password", rest.exchange("/api/user/update", HttpMethod.PUT, new HttpEntity<>(request), JsonNode.class));
        request.setOldPassword("updaterPassword");
        assertEquals(HttpStatus.OK, rest.exchange("/api/user/update", HttpMethod.PUT, new HttpEntity<>(request), JsonNode.class).getStatusCode());
        // An empty new password with the now-current old password still returns OK, and the final
        // login shows that the password stays "updaterNewPassword".
        request.setPassword("");
        request.setOldPassword("updaterNewPassword");
        assertEquals(HttpStatus.OK, rest.exchange("/api/user/update", HttpMethod.PUT, new HttpEntity<>(request), JsonNode.class).getStatusCode());
        assertEquals(HttpStatus.OK, login(anonymous(), "updater", "updaterNewPassword").getStatusCode());
    }

    @Test
    public void refusals() {
        // A wrong password yields 401 with a JSON message in the body.
        ResponseEntity<String> badLogin = anonymous().postForEntity("/login", loginForm("admin", "wrong"), String.class);
        assertEquals(HttpStatus.UNAUTHORIZED, badLogin.getStatusCode());
        assertTrue(badLogin.getBody().contains("\"message\":\"Bad credentials\""));

        assertEquals(HttpStatus.BAD_REQUEST, register(user(null, "noUsernamePassword")).getStatusCode());
        assertEquals(HttpStatus.BAD_REQUEST, register(user("noPassword", null)).getStatusCode());
        assertBadRequest("User already exists", register(user("client", "anotherPassword")));
        // "test" is the seeded accounts' password, so registration also refuses a password that
        // another user already has.
        assertBadRequest("Password already exists", register(user("newcomer", "test")));
        // This name has 26 letters, which is over the 20-character limit.
        assertBadRequest("Username is too long, max 20 characters", register(user("abcdefghijklmnopqrstuvwxyz", "longPassword")));
    }
}
