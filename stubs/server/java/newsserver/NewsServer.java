// Stand-in for the app's news server, which can't be had here: the JDK's own HTTP server answers
// the app's Android/Php calls and RSS feeds from stubs/server/data.json, by the request's
// parameters, and serves every other path from stubs/server/www. It listens on 127.0.0.1:80 for
// news-site.example, news.example and portal.example alike, and on 127.0.0.1:443 over TLS with the
// key the build makes for news.example (target/tls/server.p12).
package newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsServer {

    static final int PAGE_SIZE = 10;
    private static final Path HOME = Paths.get("stubs", "server");
    private static final Pattern PAGE_FIELD =
            Pattern.compile("name=\"Page\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)");

    private final JsonObject data;
    private final HttpServer http;
    private final HttpsServer https;

    /**
     * Starts both listeners. Call it inside the Robolectric sandbox: the TLS context must come
     * from the security providers that Robolectric installs.
     */
    public NewsServer() throws Exception {
        try (InputStreamReader reader = new InputStreamReader(
                Files.newInputStream(HOME.resolve("data.json")), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https.start();
    }

    /** The plain HTTP listener, for a test that answers one path its own way. */
    public HttpServer http() {
        return http;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private static SSLContext tlsContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(
                Paths.get(System.getProperty("buildDir", "target"), "tls", "server.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            switch (path) {
                case "/Android/Php/GetBannerB.php":
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    Matcher page = PAGE_FIELD.matcher(body);
                    if (!page.find()) {
                        send(exchange, 400, "text/plain", "Page is missing");
                    } else {
                        send(exchange, 200, "application/json; charset=utf-8", itemsPage(Integer.parseInt(page.group(1).trim())));
                    }
                    return;
                case "/Android/Php/get_banner.php":
                    send(exchange, 200, "application/json; charset=utf-8", data.get("banners").toString());
                    return;
                case "/Android/Php/LoadNsfFile.php":
                    send(exchange, 200, "application/json; charset=utf-8", codeFiles(parameter(query, "NewsCode")));
                    return;
                case "/Android/Php/LoadBannerIP.php":
                    JsonElement images = data.getAsJsonObject("bannerImages").get(String.valueOf(parameter(query, "BannerID")));
                    send(exchange, 200, "application/json; charset=utf-8", images == null ? "[]" : images.toString());
                    return;
            }
            if (path.startsWith("/fa/rss/")) {
                JsonElement feed = data.getAsJsonObject("feeds").get(path.substring("/fa/rss/".length()));
                if (feed != null) {
                    send(exchange, 200, "application/rss+xml; charset=utf-8", rss(feed.getAsJsonObject()));
                    return;
                }
            }
            Path file = HOME.resolve("www").resolve(path.substring(1)).normalize();
            if (file.startsWith(HOME.resolve("www")) && Files.isRegularFile(file)) {
                String type = Files.probeContentType(file);
                send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "Not found: " + path);
            }
        } finally {
            exchange.close();
        }
    }

    /** The grid items of one page, in OrderF order; past the last page an empty body. */
    private String itemsPage(int page) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("items")) {
            items.add(item.getAsJsonObject());
        }
        items.sort(Comparator.comparingInt(item -> item.get("OrderF").getAsInt()));
        int from = page * PAGE_SIZE;
        if (from >= items.size()) {
            return "";
        }
        JsonArray result = new JsonArray();
        items.subList(from, Math.min(from + PAGE_SIZE, items.size())).forEach(result::add);
        return result.toString();
    }

    /** The files of one news code; for a code with none, one object of Type NoFile. */
    private String codeFiles(String code) {
        JsonArray result = new JsonArray();
        for (JsonElement file : data.getAsJsonArray("codes")) {
            if (file.getAsJsonObject().get("Codes").getAsString().equals(code)) {
                result.add(file);
            }
        }
        if (result.size() == 0) {
            JsonObject noFile = new JsonObject();
            noFile.addProperty("Codes", code);
            noFile.addProperty("Type", "NoFile");
            result.add(noFile);
        }
        return result.toString();
    }

    private static String rss(JsonObject feed) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
        xml.append("<title>").append(escape(feed.get("title").getAsString())).append("</title>");
        for (JsonElement element : feed.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            xml.append("<item>");
            for (String tag : new String[]{"title", "link", "description", "pubDate"}) {
                xml.append('<').append(tag).append('>').append(escape(item.get(tag).getAsString()))
                        .append("</").append(tag).append('>');
            }
            xml.append("</item>");
        }
        return xml.append("</channel></rss>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name)) {
                    return URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
