// Stand-in for the ad, config and statistics server behind SdkConfig.baseUrl (a plain stand-in, JDK
// only). Start: java stubs/server/AdServer.java [port], from the project's root; it listens on
// 127.0.0.1 and prints each request it answers.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServer {
    /** The placeholder image, beside this file. */
    private static final String IMAGE = "stubs/server/ad.png";

    private AdServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Port 0 takes a free port; getAddress() tells which. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/config/v1/app", exchange -> {
            String appId = field(read(exchange), "app_id");
            System.out.println("config app_id=" + appId);
            if (appId == null || appId.isEmpty()) {
                send(exchange, 200, "{\"code\":1001,\"msg\":\"app_id is empty\"}");
                return;
            }
            send(exchange, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"expire_interval_time\":3600000,"
                    + "\"ad_config\":[{\"ad_type\":\"banner\",\"pid\":\"banner_main\",\"max_count\":20}]}}");
        });
        server.createContext("/offer/v1/get_offer", exchange -> {
            String body = read(exchange);
            String pid = field(body, "pid");
            String adType = field(body, "ad_type");
            String reqNum = field(body, "req_num");
            int count = reqNum == null ? 1 : Integer.parseInt(reqNum);
            System.out.println("offer pid=" + pid + " ad_type=" + adType + " req_num=" + count);
            StringBuilder ads = new StringBuilder();
            for (int i = 0; i < count; i++) {
                // the first ad has no content, so the SDK shows its title in its place
                ads.append(i == 0 ? "" : ",").append("{\"asset_id\":\"").append(pid).append('-').append(i)
                        .append("\",\"ad_type\":\"").append(adType).append("\",\"pid\":\"").append(pid)
                        .append("\",\"title\":\"").append(adType).append(" ad ").append(i + 1)
                        .append("\",\"content\":\"").append(i == 0 ? "" : "Content of ad " + (i + 1))
                        .append("\",\"images\":[{\"url\":\"").append(base).append("img/ad.png\",\"width\":320,\"height\":50}]")
                        .append(",\"click_url\":\"").append(base).append("click/").append(pid).append('-').append(i)
                        .append("\"}");
            }
            send(exchange, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"ads\":[" + ads + "]}}");
        });
        server.createContext("/stat/", exchange -> {
            String records = read(exchange);
            System.out.println("statistics " + exchange.getRequestURI().getPath() + ":\n" + records.trim());
            send(exchange, 200, "{\"code\":0,\"msg\":\"ok\"}");
        });
        server.createContext("/img/ad.png", exchange -> {
            System.out.println("image " + exchange.getRequestURI().getPath());
            byte[] png = Files.readAllBytes(Paths.get(IMAGE));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        return server;
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The value of a string or number field of the request's JSON, or null. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*(?:\"([^\"]*)\"|(-?\\d+))").matcher(json);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
