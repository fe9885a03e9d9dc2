// Stand-in for the app's own server (ad config, update info, start data and the files they name):
// answers GET and POST with the bytes of the file at the asked path inside the given folder.
// Run: java stubs/server/AppServer.java <port> <folder>   (e.g. 18090 stubs/server/sample)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("AppServer on port " + args[0] + " serving " + args[1]);
    }

    /** Starts serving folder on localhost:port; stop it with stop(0). */
    public static HttpServer start(int port, File folder) throws IOException {
        final File root = folder.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                byte[] body;
                int status;
                if (file.isFile() && file.toPath().startsWith(root.toPath())) {
                    status = 200;
                    body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                } else {
                    status = 404;
                    body = "not found".getBytes("UTF-8");
                }
                exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
