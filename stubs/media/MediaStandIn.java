/*
 * stubs/media/MediaStandIn.java - stand-in of the lecture streaming server (v.kr.bratetix.com) and of
 * the DRM licence server (license-global.welmelix.com). Not part of the app. One JVM serving HTTPS
 * with the certificate stubs/portal.p12 on 127.0.0.2:443 by default (the portal stand-in has
 * 127.0.0.1:443); stubs/hosts maps both host names there.
 *   GET /si?jwt=<token>&custom_key=..&title=..  A token that the portal's vodinfo.asp issued (HS256,
 *       signed with the bytes of stubs/media/jwt.key, not expired) gets the lesson's media:
 *       stubs/media/lesson.mp4 (a short placeholder video), with the lesson's content key (the
 *       token's "cid" claim) in the X-Media-Content-Key header, sent at a modest pace (4 KB every
 *       100 ms, so a download can be watched and canceled). Any other token: 403.
 *   Anything on license-global.welmelix.com: 403 (the licence stand-in always refuses).
 * Run from the project root:
 *   javac -d /tmp/media-classes stubs/media/MediaStandIn.java
 *   java -cp /tmp/media-classes MediaStandIn [address] [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MediaStandIn {
    static byte[] jwtKey;
    static Path media;

    public static void main(String[] args) throws Exception {
        Path root = Paths.get(System.getProperty("portal.root", ".")).toAbsolutePath().normalize();
        String address = args.length > 0 ? args[0] : "127.0.0.2";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        jwtKey = Files.readAllBytes(root.resolve("stubs/media/jwt.key"));
        media = root.resolve("stubs/media/lesson.mp4");
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(root.resolve("stubs/portal.p12"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", MediaStandIn::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("media: listening on " + address + ":" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            String path = ex.getRequestURI().getPath();
            String cid = null;
            if (!host.startsWith("license-global.") && path.endsWith("/si")) {
                cid = contentKey(param(ex.getRequestURI().getRawQuery(), "jwt"));
            }
            System.out.println("media: " + ex.getRequestMethod() + " " + host + path + " -> " + (cid == null ? 403 : 200));
            if (cid == null) {
                byte[] b = "refused".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(403, b.length);
                ex.getResponseBody().write(b);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "video/mp4");
            ex.getResponseHeaders().set("X-Media-Content-Key", cid);
            ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : Files.size(media));
            if (!"HEAD".equals(ex.getRequestMethod())) {
                byte[] body = Files.readAllBytes(media);
                try (OutputStream out = ex.getResponseBody()) {
                    for (int off = 0; off < body.length; off += 4096) {
                        out.write(body, off, Math.min(4096, body.length - off));
                        out.flush();
                        Thread.sleep(100);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static String param(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** The "cid" claim of a token signed with jwtKey and not expired, else null. */
    static String contentKey(String jwt) throws Exception {
        if (jwt == null) return null;
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) return null;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
        byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
        if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) return null;
        String claims = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        String exp = claim(claims, "exp");
        if (exp == null || Long.parseLong(exp) < System.currentTimeMillis() / 1000) return null;
        return claim(claims, "cid");
    }

    static String claim(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|(\\d+))").matcher(json);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(3);
    }
}
