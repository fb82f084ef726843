// Stand-in for the SDK's account and payment server (a sign-in and billing service that can't be
// had here). Tests and the example start it in-process on the port of config.xml's url; its state
// lives in memory and its registered apps, pay channels and packages in catalog.json beside it.
// Form POSTs are answered {"ret":0,"msg":...} or {"ret":1,"msg":"<reason>"}. Billing answers
// unpaid unless a test has set paid. A test may also put a network's sign-in page in place of every
// answer, or drop the logo's download halfway.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** Set by a test: what init answers for is_custom and is_ucenter. */
    public static volatile int isCustom = 1;
    public static volatile int isUcenter = 1;
    /** Set by a test: whether billing answers paid. */
    public static volatile boolean paid;
    /** Set by a test: every answer is a sign-in page, as a captive portal gives. */
    public static volatile boolean portal;
    /** Set by a test: the logo's download breaks off halfway. */
    public static volatile boolean cutLogo;

    private static final String CONFIG = "src/main/assets/config/config.xml";
    private static HttpServer server;
    private static String base;
    private static JsonObject catalog;
    private static JsonObject apps;
    private static final Set<String> envSecrets = new HashSet<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static long nextKingnetid = 100001;

    private static class Account {
        final long kingnetid = nextKingnetid++;
        String password;
        String token;
    }

    /** Starts the server on config.xml's url; a second call finds it running. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        String config = new String(Files.readAllBytes(Paths.get(CONFIG)), StandardCharsets.UTF_8);
        Matcher url = Pattern.compile("<url>(.*?)</url>").matcher(config);
        if (!url.find()) {
            throw new IOException("no url in " + CONFIG);
        }
        base = url.group(1);
        try (InputStream in = StubServer.class.getResourceAsStream("catalog.json")) {
            catalog = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        reset();
        URI uri = URI.create(base);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Puts what tests set back as it was: the catalog's apps registered, is_custom and is_ucenter 1, unpaid, whole answers. */
    public static synchronized void reset() {
        apps = catalog.getAsJsonObject("apps").deepCopy();
        isCustom = 1;
        isUcenter = 1;
        paid = false;
        portal = false;
        cutLogo = false;
    }

    /** Set by a test: init refuses this app from now on. */
    public static synchronized void unregister(String packageName) {
        apps.remove(packageName);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> args = parse(exchange.getRequestURI().getRawQuery());
        args.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String type = "text/html; charset=utf-8";
        byte[] body;
        if (portal) {
            body = page("Sign in to this network", "<p>Accept the terms to go on.</p>");
        } else if (path.equals("/logo.png")) {
            type = "image/png";
            try (InputStream in = StubServer.class.getResourceAsStream("logo.png")) {
                body = in.readAllBytes();
            }
            if (cutLogo) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body, 0, body.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("connection dropped");
            }
        } else if (path.equals("/m/mclient/index")) {
            body = page("User centre", "<button onclick='android_usr.onLogout()'>Log out</button>"
                    + "<button onclick='android_usr.onExit()'>Back to the game</button>");
        } else if (path.equals("/m/mapp/protocol")) {
            body = page("User agreement", "<p>Play fair, keep your password to yourself.</p>");
        } else if (path.equals("/m/mapp/webpay")) {
            body = page("Pay", "<script>" + (paid ? "android_pay.onPaySuccess(" + args.get("amount") + ","
                    + args.get("channel") + ")" : "android_pay.onPayFailure()") + "</script>");
        } else {
            JsonObject answer = answer(path, args);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            type = "application/json; charset=utf-8";
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized JsonObject answer(String path, Map<String, String> args) {
        if (path.equals("/m/mapp/init")) {
            JsonElement secret = apps.get(String.valueOf(args.get("packagename")));
            if (secret == null || !secret.getAsString().equals(args.get("secret"))) {
                return fail("unregistered app");
            }
            String envSecret = UUID.randomUUID().toString();
            envSecrets.add(envSecret);
            JsonObject msg = new JsonObject();
            msg.addProperty("is_custom", isCustom);
            msg.addProperty("is_ucenter", isUcenter);
            msg.addProperty("remote_logo", base + "/logo.png");
            msg.addProperty("env_secret", envSecret);
            return ok(msg);
        }
        String account = args.get("account");
        switch (path) {
            case "/m/mapp/login":
            case "/m/mapp/register":
            case "/m/mapp/bind":
                if (!envSecrets.contains(args.get("secret"))) {
                    return fail("bad secret");
                }
                if (account == null) {
                    return fail("no account");
                }
                return account(path, account, accounts.get(account), args);
            default:
                break;
        }
        Account user = null;
        for (Account a : accounts.values()) {
            if (matches(args.get("token"), a.token)) {
                user = a;
                break;
            }
        }
        if (user == null) {
            return path.startsWith("/m/mapp/") ? fail("bad token") : null;
        }
        switch (path) {
            case "/m/mapp/payChannel":
                JsonArray channels = catalog.getAsJsonArray("channels").deepCopy();
                for (JsonElement channel : channels) {
                    JsonObject c = channel.getAsJsonObject();
                    c.addProperty("payurl", base + c.get("payurl").getAsString());
                }
                return ok(channels);
            case "/m/mapp/product":
                return ok(catalog.getAsJsonArray("products"));
            case "/m/mapp/pay":
                if (args.get("productid") == null || args.get("productid").isEmpty()) {
                    return fail("no package chosen");
                }
                return paid ? ok(new JsonObject()) : fail("unpaid");
            default:
                return null;
        }
    }

    /** Login (guest, Facebook, password or token), register and bind. */
    private static JsonObject account(String path, String account, Account user, Map<String, String> args) {
        String password = args.get("password");
        if (path.equals("/m/mapp/register")) {
            if (user != null) {
                return fail("account " + account + " exists");
            }
            user = new Account();
            user.password = password;
        } else if (path.equals("/m/mapp/bind")) {
            Account third = accounts.get(args.get("bindaccount"));
            if (third == null || third.password != null) {
                return fail("no guest or Facebook account to bind");
            }
            if (user != null) {
                return fail("account " + account + " exists");
            }
            accounts.remove(args.get("bindaccount"));
            third.password = password;
            user = third;
        } else if ("1".equals(args.get("is_fb_business")) || account.endsWith("@tourist")) {
            user = user != null ? user : new Account();
        } else if (user == null) {
            return fail("no account " + account);
        } else if (!matches(password, user.password) && !matches(args.get("token"), user.token)) {
            return fail("wrong password");
        }
        user.token = UUID.randomUUID().toString();
        accounts.put(account, user);
        JsonObject msg = new JsonObject();
        msg.addProperty("token", user.token);
        msg.addProperty("username", account);
        msg.addProperty("kingnetid", user.kingnetid);
        return ok(msg);
    }

    private static boolean matches(String given, String stored) {
        return given != null && given.equals(stored);
    }

    private static JsonObject ok(JsonElement msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
        answer.add("msg", msg);
        return answer;
    }

    private static JsonObject fail(String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 1);
        answer.addProperty("msg", reason);
        return answer;
    }

    private static byte[] page(String title, String content) {
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + content
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> args = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                args.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return args;
    }
}
