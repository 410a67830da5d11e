/*
 * STAND-IN for the content server that DataService downloads from (the real one can't be had
 * here): it serves the JSON content file it was started with at http://localhost:PORT/content,
 * read anew on each request.
 * Run: java stubs/contentserver/ContentServer.java 8765 stubs/sample-content.json
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {

    private final HttpServer server;

    public ContentServer(int port, final File contentFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/content", exchange -> {
            byte[] body = Files.readAllBytes(contentFile.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ContentServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " at http://localhost:" + args[0] + "/content");
    }
}
