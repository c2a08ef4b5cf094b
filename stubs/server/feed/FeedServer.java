/*
 * Stand-in for the app's servers on feed.example, which can't be had here: the notification feed
 * and the SOAP image service. Run `java stubs/server/feed/FeedServer.java PORT` from the project
 * root and give the app's JVM -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT; it then answers
 * every feed.example URL. Its data files lie beside it: notifications.json (the feed),
 * catalogue.tsv (the service's images, a line each: design_id, db_date_time, image_url_1,
 * category_id, update_flag, color_1, color_2, image_name) and placeholder.png (every image).
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class FeedServer {

    static final String NAMESPACE = "http://feed.example/";
    static final String SERVICE = "/DpStatusService.asmx";
    static final String METHOD = "GetNewImages";
    static final String FEED = "/mm_json/HindiDpNotification.json";
    static final String[] FIELDS = {"design_id", "db_date_time", "image_url_1", "category_id",
            "update_flag", "color_1", "color_2", "image_name"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Path.of(args.length > 1 ? args[1] : "stubs/server/feed"));
        System.out.println("feed.example stand-in on localhost:" + port);
    }

    /** Port 0 takes a free one; the server's address tells which. */
    public static HttpServer start(int port, Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dir);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange, Path dir) throws Exception {
        // Through a proxy the request names the whole URL; its path is what counts here.
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        List<String[]> catalogue = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve("catalogue.tsv"))) {
            if (!line.isBlank()) {
                catalogue.add(line.split("\t"));
            }
        }
        if (method.equals("GET") && path.equals(FEED)) {
            send(exchange, 200, "application/json", Files.readAllBytes(dir.resolve("notifications.json")));
        } else if (method.equals("POST") && path.equals(SERVICE)) {
            answerSoap(exchange, catalogue);
        } else if (method.equals("GET") && catalogue.stream().anyMatch(e -> URI.create(e[2]).getPath().equals(path))) {
            send(exchange, 200, "image/png", Files.readAllBytes(dir.resolve("placeholder.png")));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** input_values is "maxdate|count": the entries newer than maxdate ("null": all), oldest first. */
    static void answerSoap(HttpExchange exchange, List<String[]> catalogue) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        org.w3c.dom.Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
        if (request.getElementsByTagNameNS(NAMESPACE, METHOD).getLength() == 0
                || request.getElementsByTagNameNS("*", "input_values").getLength() == 0) {
            String fault = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method or input"
                    + "</faultstring></soap:Fault>";
            send(exchange, 500, "text/xml; charset=utf-8", envelope(fault));
            return;
        }
        String[] input = request.getElementsByTagNameNS("*", "input_values").item(0).getTextContent().split("\\|");
        String maxdate = input[0];
        int count = Integer.parseInt(input[1].trim());
        List<String[]> newer = new ArrayList<>();
        for (String[] entry : catalogue) {
            if (maxdate.equals("null") || entry[1].compareTo(maxdate) > 0) {
                newer.add(entry);
            }
        }
        newer.sort((a, b) -> a[1].compareTo(b[1]));
        StringBuilder json = new StringBuilder("[");
        for (String[] entry : newer.subList(0, Math.min(count, newer.size()))) {
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < FIELDS.length; i++) {
                json.append(i > 0 ? "," : "").append('"').append(FIELDS[i]).append("\":\"")
                        .append(entry[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            json.append('}');
        }
        json.append(']');
        String result = json.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        send(exchange, 200, "text/xml; charset=utf-8", envelope("<" + METHOD + "Response xmlns=\"" + NAMESPACE
                + "\"><" + METHOD + "Result>" + result + "</" + METHOD + "Result></" + METHOD + "Response>"));
    }

    static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
