/*
 * Base class for end-to-end tests. It starts the full application on a random port, wired to an
 * in-memory MongoDB server instead of a real database, and calls it through TestRestTemplate. The
 * helpers build clients that keep cookies, log in with the /login form, and check 400 responses by
 * their JSON message. Spring caches the application context across test classes with the same
 * configuration, so data written by one test can stay visible to later ones.
 */
package pl.lorveria.hackathon.ladybug;

import com.fasterxml.jackson.databind.JsonNode;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.LocalHostUriTemplateHandler;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.client.TestRestTemplate.HttpClientOption;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.junit.Assert.assertEquals;

/**
 * Runs the whole application on a random port against an in-process MongoDB (mongo-java-server),
 * seeded by DatabasePopulator, and calls it over HTTP.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = {LadybugApplication.class, ApiTestBase.InMemoryMongo.class},
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestBase {

    @TestConfiguration
    static class InMemoryMongo {

        /**
         * destroyMethod stops the server when the context closes; the client bean below reads the
         * address the server actually bound through getLocalAddress.
         */
        @Bean(destroyMethod = "shutdownNow")
        public MongoServer mongoServer() {
            MongoServer server = new MongoServer(new MemoryBackend());
            server.bind();
            return server;
        }

        @Bean
        public MongoClient mongoClient(MongoServer mongoServer) {
            // Takes the place of the auto-configured MongoClient, so the application's
            // repositories talk to the in-memory server.
            return new MongoClient(new ServerAddress(mongoServer.getLocalAddress()));
        }
    }

    @Autowired
    private Environment environment;

    /** A client with its own cookies, so a session that a login opens is kept. */
    protected TestRestTemplate anonymous() {
        TestRestTemplate rest = new TestRestTemplate(HttpClientOption.ENABLE_COOKIES);
        // Resolves relative paths such as "/login" against localhost and the port the server
        // actually took, which it reads from the Environment.
        rest.getRestTemplate().setUriTemplateHandler(new LocalHostUriTemplateHandler(environment));
        return rest;
    }

    protected static MultiValueMap<String, String> loginForm(String username, String password) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", username);
        form.add("password", password);
        return form;
    }

    protected ResponseEntity<JsonNode> login(TestRestTemplate rest, String username, String password) {
        // A MultiValueMap body makes RestTemplate send the credentials form-encoded; the reply is
        // read as JSON, which the tests expect to describe the logged-in user.
        return rest.postForEntity("/login", loginForm(username, password), JsonNode.class);
    }

    protected TestRestTemplate loggedIn(String username, String password) {
        TestRestTemplate rest = anonymous();
        // Fails the calling test at once unless the login answers 200, so later assertions never
        // run without a session.
        assertEquals(HttpStatus.OK, login(rest, username, password).getStatusCode());
        return rest;
    }

    protected static void assertBadRequest(String message, ResponseEntity<JsonNode> response) {
        assertEquals(HttpStatus.BAD_REQUEST, response.getStatusCode());
        // get returns null when the body has no message field, so asText then throws a
        // NullPointerException instead of a clean assertion failure.
        assertEquals(message, response.getBody().get("message").asText());
    }
}
