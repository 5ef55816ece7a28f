// Stand-in for a MongoDB server (not MongoDB itself): it serves the MongoDB protocol from memory
// through mongo-java-server, so that Ladybug can run where no MongoDB can be installed.
package pl.lorveria.hackathon.ladybug.stub;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Listens on localhost, port 27017 unless the system property mongo.port says otherwise,
 * and runs until it is stopped. All data is lost when it stops.
 */
public class MongoStandIn {

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.getInteger("mongo.port", 27017);
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("localhost", port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
        System.out.println("MongoDB stand-in listening on localhost:" + port);
        Thread.currentThread().join();
    }
}
