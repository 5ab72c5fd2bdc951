/*
 * Stand-in for the shop's web API, which can't be had here. It serves the paths the app calls,
 * for every API host name (the host-name file stubs/hosts points them at 127.0.0.1): https on
 * 443 with the build's self-signed certificate, http on 80. Catalogue answers are rows of the data
 * file filtered by the request's parameters; customers and orders are what the app sends, kept
 * while it runs. Images are not served, so the app shows its placeholders.
 * java stubs/ShopApi.java <data file> <server.p12>   (root, for ports 443 and 80)
 */
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.regex.*;

public class ShopApi {
    static final char[] STORE_PASSWORD = "stand-in".toCharArray();
    static final String CUSTOMER = "/api/store/posCustomerOnline.php";
    static final String ORDER = "/api/store/PosCustomerShoping.php";
    static final String ORDER_NUMBERS = "/api/shop/posOrderNumber.php";

    /** Each row: its path, then fields; lower-case names filter by request parameter, the rest are sent. */
    final List<Map<String, String>> rows = new ArrayList<>();
    final List<Map<String, String>> customers = new ArrayList<>();
    final List<Map<String, String>> orders = new ArrayList<>();
    int nextOrderNumber = 1001;

    ShopApi(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cells = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            row.put("path", cells[0]);
            for (int i = 1; i < cells.length; i++) {
                int eq = cells[i].indexOf('=');
                row.put(cells[i].substring(0, eq), cells[i].substring(eq + 1));
            }
            rows.add(row);
        }
    }

    public static void main(String[] args) throws Exception {
        ShopApi api = new ShopApi(Paths.get(args[0]));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            keys.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", api::handle);
            server.start();
        }
        System.out.println("shop API stand-in listening on 127.0.0.1:443 and :80");
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        synchronized (this) {
            if (path.equals(CUSTOMER)) answer = customer(params);
            else if (path.equals(ORDER)) answer = order(body);
            else if (path.equals(ORDER_NUMBERS)) answer = orderNumbers(params.get("branch_db"));
            else answer = catalogue(path, params);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The data file's rows for this path whose filters all equal the request's parameters; null for an unknown path. */
    String catalogue(String path, Map<String, String> params) {
        List<String> found = new ArrayList<>();
        boolean known = false;
        for (Map<String, String> row : rows) {
            if (!row.get("path").equals(path)) continue;
            known = true;
            Map<String, String> sent = new LinkedHashMap<>();
            boolean matches = true;
            for (Map.Entry<String, String> field : row.entrySet()) {
                String name = field.getKey();
                if (name.equals("path")) continue;
                if (Character.isLowerCase(name.charAt(0))) matches &= field.getValue().equals(params.get(name));
                else sent.put(name, field.getValue());
            }
            if (matches) found.add(object(sent));
        }
        return known ? "{\"data\":[" + String.join(",", found) + "]}" : null;
    }

    String customer(Map<String, String> params) {
        Map<String, String> customer = new LinkedHashMap<>(params);
        customer.put("CustomerID", String.valueOf(customers.size() + 1));
        customers.add(customer);
        return object(customer);
    }

    /** Keeps the order's JSON body for its branch under a new number, and answers with both. */
    String order(String body) {
        Matcher branch = Pattern.compile("\"branch_db\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        if (!branch.find() || !body.contains("\"line_items\"")) return null;
        Map<String, String> order = new LinkedHashMap<>();
        order.put("OrderNumber", String.valueOf(nextOrderNumber++));
        order.put("branch_db", branch.group(1));
        order.put("order", body);
        orders.add(order);
        return "{\"OrderNumber\":" + quote(order.get("OrderNumber")) + ",\"branch_db\":" + quote(branch.group(1))
                + ",\"order\":" + order.get("order") + "}";
    }

    String orderNumbers(String branchDb) {
        List<String> found = new ArrayList<>();
        for (Map<String, String> order : orders)
            if (order.get("branch_db").equals(branchDb)) found.add("{\"OrderNumber\":" + quote(order.get("OrderNumber")) + "}");
        return "{\"data\":[" + String.join(",", found) + "]}";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static String object(Map<String, String> fields) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (Map.Entry<String, String> field : fields.entrySet())
            json.add(quote(field.getKey()) + ":" + quote(field.getValue()));
        return json.toString();
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
