// Backend stand-in (test scope): a small HTTP server on 127.0.0.1 that serves the endpoints the
// app calls, with real logic over the data of seed.json beside it. Tokens and captchas it issues
// are checked on later calls; a call with an unknown bearer token gets 401.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** One endpoint's logic; it returns the reply. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** The endpoints of one area, registered on start. */
    public interface Endpoints {
        void register(StubServer server);
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** The server's data, loaded from seed.json and changed by the calls. */
    public final JsonObject data;
    /** Access token → user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Captcha key → code. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** What the server sent "to a phone or mailbox" instead: target → last code. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** GQ invokes (POST hitf/v1/rest/invoke?...&interfaceCode=X) by interface code. */
    public final Map<String, Handler> invokes = new ConcurrentHashMap<>();
    /** Every request line it answered, in order, e.g. "POST /hipsst/...". */
    public final List<String> log = new ArrayList<>();

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newFixedThreadPool(4));
        route("POST", "hitf/v1/rest/invoke", false, call -> invokes.getOrDefault(call.param("interfaceCode"),
                c -> Reply.json(404, message("unknown interface"))).handle(call));
        for (Endpoints endpoints : new Endpoints[]{
                new BaseEndpoints(),
                new ContactsEndpoints(),
                new LoginEndpoints(),
                new AppEndpoints(),
        }) {
            endpoints.register(this);
        }
    }

    /** Starts a server on the port, or on a free one when port is 0. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + server.getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Adds an endpoint. The path is a regex over the request path without its leading slash;
     * groups are handed on as Call.path(i). A non-public endpoint needs a known bearer token.
     */
    public void route(String method, String pathRegex, boolean isPublic, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), isPublic, handler));
    }

    /** Issues a token for the user. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** Issues a captcha sent to the target; returns its key. */
    public String issueCaptcha(String target) {
        String key = UUID.randomUUID().toString();
        String code = String.format("%06d", (int) (Math.random() * 1_000_000));
        captchas.put(key, code);
        sentCodes.put(target, code);
        return key;
    }

    /** True once for the right key and code; a checked captcha is used up. */
    public boolean checkCaptcha(String key, String code) {
        return key != null && code != null && captchas.remove(key, code);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            synchronized (log) {
                log.add(exchange.getRequestMethod() + " /" + path);
            }
            Reply reply = Reply.json(404, message("not found: " + path));
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(path);
                if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) continue;
                Call call = new Call(this, exchange, matcher);
                if (!route.isPublic && call.userId() == null) {
                    reply = Reply.json(401, message("invalid token"));
                } else {
                    // One call at a time changes or reads the data; tests read it under the same lock.
                    synchronized (data) {
                        reply = route.handler.handle(call);
                    }
                }
                break;
            }
            send(exchange, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, Reply.json(500, message(String.valueOf(e))));
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        if (reply.body.length == 0) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** {"failed":true,"code":...,"message":...} as the app's Response beans read it. */
    public static JsonObject failure(String code, String message) {
        JsonObject object = message(message);
        object.addProperty("failed", true);
        object.addProperty("code", code);
        return object;
    }

    public static JsonObject message(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("message", message);
        return object;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean isPublic;
        final Handler handler;

        Route(String method, Pattern pattern, boolean isPublic, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.isPublic = isPublic;
            this.handler = handler;
        }
    }

    /** One request: its query, body (JSON, form or multipart parts), path groups and user. */
    public static final class Call {
        public final StubServer server;
        public final HttpExchange exchange;
        private final Matcher matcher;
        public final byte[] body;
        private final Map<String, String> params = new LinkedHashMap<>();

        Call(StubServer server, HttpExchange exchange, Matcher matcher) throws IOException {
            this.server = server;
            this.exchange = exchange;
            this.matcher = matcher;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(out);
            body = out.toByteArray();
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(bodyText());
        }

        public String path(int group) {
            return matcher.group(group);
        }

        /** A query, form or multipart parameter, or null. */
        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return JsonParser.parseString(bodyText()).getAsJsonObject();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String token() {
            String auth = header("Authorization");
            if (auth != null && auth.toLowerCase().startsWith("bearer ")) return auth.substring(7);
            return param("access_token");
        }

        /** The user of the call's token, or null when the token is missing or unknown. */
        public String userId() {
            String token = token();
            return token == null ? null : server.tokens.get(token);
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.UTF_8);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
                if (!name.find()) continue;
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                params.put(name.group(1), value);
            }
        }
    }

    /** A reply: status, content type, extra headers and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, JsonElement element) {
            return new Reply(status, "application/json;charset=UTF-8", GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply ok(JsonElement element) {
            return json(200, element);
        }

        public static Reply ok(Object object) {
            return json(200, GSON.toJsonTree(object));
        }

        public static Reply empty(int status) {
            return new Reply(status, "application/json;charset=UTF-8", new byte[0]);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
