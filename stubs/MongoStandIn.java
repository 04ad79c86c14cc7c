/*
 * Stand-in for the MongoDB server, which can't be had here: starts de.bwaldvogel's
 * mongo-java-server with its in-memory backend on localhost (port from -Dmongo.port, 27017 by
 * default) and keeps it running until the process is stopped. Nothing is kept on disk.
 */

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

  public static void main(final String[] args) throws InterruptedException {
    final int port = Integer.getInteger("mongo.port", 27017);
    final MongoServer server = new MongoServer(new MemoryBackend());
    server.bind("localhost", port);
    System.out.println("MongoDB stand-in listening on localhost:" + port);
    Thread.currentThread().join();
  }
}
