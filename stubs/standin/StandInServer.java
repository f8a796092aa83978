// Stand-in for the two servers the app reads, which can't be reached from here: the verse-of-the-day
// feed (an Atom feed whose first entry's title is the day's reference, chosen by the date) and the
// versions server (GET /versions lists "code<tab>name" of each file in the versions folder; GET
// /versions/CODE sends that file). Start: java -cp target/classes standin.StandInServer [port] [folder]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

public class StandInServer {
    /** References that the bundled version holds. */
    private static final String[] REFERENCES = {"John 3:16", "1 John 4:8", "Psalm 23:1", "Genesis 1:1"};

    /** The day's reference. */
    public static String reference(LocalDate day) {
        return REFERENCES[day.getDayOfYear() % REFERENCES.length];
    }

    public static HttpServer start(int port, final File versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/votd/get/", exchange -> {
            String reference = reference(LocalDate.now());
            send(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<feed xmlns=\"http://www.w3.org/2005/Atom\">\n"
                    + "<title>Bible Gateway's Verse of the Day</title>\n<updated>" + LocalDate.now() + "</updated>\n"
                    + "<entry>\n<title>" + reference + "</title>\n</entry>\n</feed>\n");
        });
        server.createContext("/versions", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/versions")) {
                StringBuilder list = new StringBuilder();
                String[] files = versions.list();
                Arrays.sort(files);
                for (String file : files) {
                    try (BufferedReader reader = Files.newBufferedReader(new File(versions, file).toPath())) {
                        list.append(file.replace(".txt", "")).append('\t').append(reader.readLine()).append('\n');
                    }
                }
                send(exchange, 200, list.toString());
                return;
            }
            File file = new File(versions, path.substring("/versions/".length()) + ".txt");
            if (file.getParentFile().equals(versions) && file.isFile()) {
                send(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "Not found");
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File versions = new File(args.length > 1 ? args[1] : "stubs/versions").getAbsoluteFile();
        start(port, versions);
        System.out.println("Stand-in server on http://localhost:" + port);
    }
}
