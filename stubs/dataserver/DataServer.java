// Stand-in for the app's data server at apps.example, which can't be had here. It answers HTTPS on
// this machine's port 443 with the certificate that build/resources.sh makes: the data path returns
// the JSON file it is given, read afresh on each request; any other path is served as a file from
// that file's folder (banner icons named by image_url). It stops when its standard input ends.
// Usage: java -cp target/classes dataserver.DataServer FILE.json target/server.jks
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DataServer {
    static final String DATA_PATH = "/apps/viewin/api/1.0/viewin_telugu_data.php";

    public static void main(String[] args) throws Exception {
        final Path json = Paths.get(args[0]).toAbsolutePath();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                boolean data = path.equals(DATA_PATH);
                Path file = data ? json : json.resolveSibling(path.substring(1));
                byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
                if (data) {
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
        System.out.println("serving " + json + " at https://apps.example" + DATA_PATH);
        while (System.in.read() != -1) {
            // runs until its caller closes standard input
        }
        server.stop(0);
    }
}
