/*
 * stubs/portal/Portal.java - stand-in of the study app's web servers. Not part of the app: a small
 * working replacement of the servers the code names (the *.example hosts, plus the vod helper's
 * player and licence hosts), for local runs and the Robolectric tests. One JVM serving HTTPS on
 * 127.0.0.1 (port 443 by default) with the certificate stubs/portal.p12; the app's JVM reaches it
 * through -Djdk.net.hosts.file=stubs/hosts and trusts it through -Djavax.net.ssl.trustStore.
 * It dispatches on the last segment of the URL path; the protocol is the one the app's parsers read
 * (../shared/PROTOCOL.md). Data: plain files in stubs/portal/data (see data/README.txt). Stored
 * state (answers, progress, auth numbers, push settings...) goes to the folder given as argument.
 * Requests with encrypt=1 carry AES/CBC values keyed by the app's two assets (src/main/assets).
 * Run from the project root:
 *   javac -d /tmp/portal-classes stubs/portal/*.java
 *   java -cp /tmp/portal-classes Portal /tmp/portal-state [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Portal {

    static final Charset UTF8 = StandardCharsets.UTF_8, EUCKR = Charset.forName("EUC-KR");
    static final SecureRandom RND = new SecureRandom();
    static final String DORMANT_URL = "https://www.learning-portal.example/mobile/dormant_release.asp";
    static final String FILES_URL = "https://files.download-host.example/solution/downloads/";
    static Path root, data, state;
    static byte[] aesKey, aesIv, jwtKey = new byte[32];

    public static void main(String[] args) throws Exception {
        root = Paths.get(System.getProperty("portal.root", ".")).toAbsolutePath().normalize();
        data = root.resolve("stubs/portal/data");
        state = Paths.get(args[0]);
        Files.createDirectories(state);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        aesKey = Files.readAllBytes(root.resolve("src/main/assets/cipher_key.dat"));
        aesIv = Files.readAllBytes(root.resolve("src/main/assets/cipher_iv.dat"));
        jwtKey = Files.readAllBytes(root.resolve("stubs/media/jwt.key"));
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(root.resolve("stubs/portal.p12"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", Portal::handle);
        fileHost(ctx, port);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        SocketGen.start(5131); // the socket generation of the exam server (stubs/portal/SocketGen.java)
        System.out.println("portal: listening on 127.0.0.1:" + port + ", state in " + state.toAbsolutePath());
    }

    // ---------------------------------------------------------------- request / response

    static final class Req {
        String path, name;
        boolean head;
        Map<String, String> p = new LinkedHashMap<>();
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    static final class Res {
        int code = 200; String type; byte[] body;
        Res(String type, byte[] body) { this.type = type; this.body = body; }
    }

    static void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            r.name = r.path.substring(r.path.lastIndexOf('/') + 1).toLowerCase();
            r.head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF8);
            parseForm(query, r.p);
            parseForm(body, r.p);
            if ("1".equals(r.p.get("encrypt"))) {
                for (Map.Entry<String, String> e : r.p.entrySet()) {
                    if (!e.getKey().equals("encrypt")) e.setValue(decrypt(e.getValue()));
                }
            }
            synchronized (Portal.class) { res = dispatch(r); }
            log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + r.path + " " + r.p + " -> " + res.code);
            if (r.head) {
                ex.getResponseHeaders().set("Content-Type", res.type);
                ex.getResponseHeaders().set("Content-Length", String.valueOf(res.body.length));
                ex.sendResponseHeaders(res.code, -1);
                ex.close();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res("text/plain; charset=utf-8", ("error: " + e).getBytes(UTF8));
            res.code = 500;
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            String v = pair.substring(i + 1);
            try { v = URLDecoder.decode(v, UTF8); } catch (IllegalArgumentException ignored) { }
            into.put(pair.substring(0, i), v);
        }
    }

    /** A value the app encrypted (Base64 of AES/CBC, the URL-encoding already taken off). */
    static String decrypt(String v) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesIv));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(v.replace(' ', '+'))), UTF8);
        } catch (Exception e) {
            return v;
        }
    }

    /** The app's CryptoUtil.encryptAes: AES/CBC, Base64 without line breaks, URL-encoded. */
    static String encrypt(String v) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesIv));
        return URLEncoder.encode(Base64.getEncoder().encodeToString(c.doFinal(v.getBytes(UTF8))), UTF8);
    }

    static Res xml(String s) { return xml(s, UTF8); }
    static Res xml(String s, Charset cs) {
        String enc = cs == UTF8 ? "utf-8" : "euc-kr";
        return new Res("text/xml; charset=" + enc, ("<?xml version=\"1.0\" encoding=\"" + enc + "\"?>" + s).getBytes(cs));
    }
    static Res text(String type, String s) { return new Res(type + "; charset=utf-8", s.getBytes(UTF8)); }
    static Res html(String title, String body) {
        return text("text/html", "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>");
    }
    static Res notFound(String what) { Res r = text("text/plain", "not found: " + what); r.code = 404; return r; }

    static String ok(String inner) { return "<server isok=\"1\">" + inner + "</server>"; }
    static String fail(String code, String msg) { return "<server isok=\"0\"><errcode>" + code + "</errcode><errmsg>" + esc(msg) + "</errmsg></server>"; }
    static String t(String tag, Object v) { return "<" + tag + ">" + esc(String.valueOf(v)) + "</" + tag + ">"; }
    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    static String json(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":\"")
             .append(kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return b.append('}').toString();
    }

    // ---------------------------------------------------------------- data and state files

    /** Records of a data file: "key=value" lines, blank line between records, "#" comments. */
    static List<Map<String, String>> records(String file) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        Map<String, String> cur = null;
        for (String line : Files.readAllLines(data.resolve(file), UTF8)) {
            if (line.startsWith("#")) continue;
            int i = line.indexOf('=');
            if (line.isBlank() || i < 0) { cur = null; continue; }
            if (cur == null) out.add(cur = new LinkedHashMap<>());
            cur.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
        }
        return out;
    }
    static Map<String, String> find(String file, String key, String value) throws IOException {
        for (Map<String, String> m : records(file)) if (value.equalsIgnoreCase(m.getOrDefault(key, ""))) return m;
        return null;
    }
    static boolean listHas(String list, String v) {
        for (String s : list.split("\\|")) if (s.trim().equals(v) && !v.isEmpty()) return true;
        return false;
    }
    static String[] split(String v, int n) {
        String[] p = (v == null ? "" : v).split("\\|", -1), out = new String[n];
        for (int i = 0; i < n; i++) out[i] = i < p.length ? p[i] : "";
        return out;
    }

    static Properties load(String name) throws IOException {
        Properties p = new Properties();
        Path f = state.resolve(name + ".properties");
        if (Files.exists(f)) try (Reader r = Files.newBufferedReader(f, UTF8)) { p.load(r); }
        return p;
    }
    static void save(String name, Properties p) throws IOException {
        try (Writer w = Files.newBufferedWriter(state.resolve(name + ".properties"), UTF8)) { p.store(w, "portal stand-in state"); }
    }
    static void log(String line) {
        try {
            Files.writeString(state.resolve("portal.log"), LocalDateTime.now() + " " + line + "\n", UTF8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) { }
    }
    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
    static String authNumber() { return String.format("%06d", RND.nextInt(1000000)); }

    // ---------------------------------------------------------------- dispatch

    static Res dispatch(Req r) throws Exception {
        if (r.path.startsWith("/solution/downloads/")) return file(data.resolve("files"), r.name);
        if (r.path.startsWith("/media/")) return file(data.resolve("media"), r.name);
        if (r.path.startsWith("/logo/") || r.path.startsWith("/photo/")) return file(data.resolve("media"), "photo.png");
        switch (r.name) {
            case "": return file(data.resolve("html"), "intro.html");
            case "userloginmobile.asp": return new Res("text/plain; charset=utf-8", encrypt(accountLogin(r)).getBytes(UTF8));
            case "personal_ok.asp": return xml(eula(r));
            case "auth_email.asp": case "auth_sms_site.asp": case "auth_app.asp": return text("application/json", auth(r));
            case "esls_toeic_univinfo.asp": return xml(schoolSearch(r));
            case "usermobilesite.asp": case "usermobilesite_test.asp": return xml(home(r));
            case "usermyclass.asp": return xml(schedule(r));
            case "server_time.asp": return text("text/plain", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            case "userlogin.asp": return xml(sessionLogin(r));
            case "itemdata.asp": return text("text/plain", itemData(r));
            case "itemdata_ai.asp": return text("application/json", itemAi(r));
            case "answersave.asp": return xml(answerSave(r));
            case "progress_chg.asp": return xml(progress(r), EUCKR);
            case "item_chg.asp": case "ai_like.asp": case "ai_pv.asp": return xml(examNote(r));
            case "ai_err_report.asp": log("error report: " + r.p); return xml(ok(""));
            case "download_list.asp": return xml(downloads(r));
            case "download_click.asp": return xml(downloadClick(r));
            case "book_confirm.asp": return xml(bookConfirm(r));
            case "esls_push_setting.asp": return xml(push(r));
            case "push_update.asp": return xml(pushToken(r));
            case "vod_lecture.asp": case "app_vodlist.asp": return xml(lectures(r), EUCKR);
            case "vod_lesson.asp": return xml(lessons(r), EUCKR);
            case "app_vod_setpoint_clear.asp": return xml(clearPoints(r), EUCKR);
            case "vodinfo.asp": case "app_vodinfo.asp": return xml(vodToken(r), EUCKR);
            case "si": return player(r);
            case "licensemanager.do": return new Res("application/octet-stream", ("license stand-in " + hex(8)).getBytes(UTF8));
            case "preerror": log("player error report: " + r.p); return text("text/plain", "ok");
            case "version_chk.asp": return xml(version(r));
            case "notice_list_new.asp": return notices(r);
            case "report_list.asp": case "report_show.asp": return report(r);
            case "dormant_release.asp": return dormantRelease(r);
            case "find_id.asp": case "find_pw.asp": return findAccount(r);
            default: {
                String page = r.name.replaceFirst("\\.(asp|do)$", "") + ".html";
                if (Files.exists(data.resolve("html").resolve(page))) {
                    return text("text/html", Files.readString(data.resolve("html").resolve(page), UTF8)
                            .replace("{user}", esc(r.get("userid"))).replace("{curricode}", esc(r.get("curricode"))));
                }
                return notFound(r.path);
            }
        }
    }

    /** A file of a data folder, with its exact Content-Length (HEAD gives the length only). */
    static Res file(Path dir, String name) throws IOException {
        Path f = dir.resolve(name).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) return notFound(name);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
        return new Res(type, Files.readAllBytes(f));
    }

    // ---------------------------------------------------------------- account

    static Map<String, String> user(String id) throws IOException { return id.isEmpty() ? null : find("users.txt", "userid", id); }
    static String[] tel(Map<String, String> u) { return (u.get("tel") + "--").split("-", -1); }

    static String accountLogin(Req r) throws Exception {
        Map<String, String> u = user(r.get("userid"));
        Map<String, String> school = u == null ? null : find("schools.txt", "univcode", u.get("univcode"));
        if (u == null || school == null || !school.get("url_tail").equalsIgnoreCase(r.get("siteurl"))
                || !u.get("password").equalsIgnoreCase(r.get("password"))) {
            return fail("1001", "등록된 수강생 정보가 없거나 아이디 또는 비밀번호가 잘못 되었습니다.");
        }
        Properties st = load("accounts");
        String id = u.get("userid");
        if ("dormant".equals(u.get("state")) && !st.containsKey("released." + id)) {
            return "<server isok=\"0\">" + t("errcode", "9999") + t("errmsg", "1년 이상 로그인하지 않아 휴면 계정으로 전환되었습니다.")
                    + t("encrypt", "1") + t("url", DORMANT_URL) + t("eslscode", u.get("membersn")) + t("univ_code", u.get("univcode"))
                    + t("sitecode", school.get("url_tail")) + t("userid", id) + "</server>";
        }
        String loginKey = hex(8);
        st.setProperty("loginkey." + id, loginKey);
        save("accounts", st);
        String[] tel = tel(u);
        StringBuilder b = new StringBuilder();
        for (String code : u.get("courses").split("\\|")) {
            Map<String, String> c = find("courses.txt", "curricode", code);
            b.append(t("univname", school.get("univname"))).append(t("currname", c.get("currname"))).append(t("curricode", code))
             .append(t("coursecode", c.get("coursecode"))).append(t("sitetype", school.get("sitetype"))).append(t("univcode", u.get("univcode")))
             .append(t("birth", u.get("birth"))).append(t("kname", u.get("kname"))).append(t("coursecnt", c.get("coursecnt")))
             .append(t("eula", st.getProperty("eula." + id, u.get("eula")))).append(t("loginkey", loginKey)).append(t("tgeneration", u.getOrDefault("tgeneration", "0")))
             .append(t("member_sn", u.get("membersn"))).append(t("tel1", tel[0])).append(t("tel2", tel[1])).append(t("tel3", tel[2]))
             .append(t("email", u.get("email"))).append(t("beg", c.getOrDefault("pc_only", ""))).append(t("tsw", c.get("tsw")))
             .append(t("authsms", u.get("authsms"))).append(t("authparam", st.getProperty("auth." + id, u.get("authparam"))));
        }
        return ok(b.toString());
    }

    static String eula(Req r) throws Exception {
        Map<String, String> u = user(r.get("userid")), school = find("schools.txt", "url_tail", r.get("siteurl"));
        if (u == null || school == null || !u.get("univcode").equals(school.get("univcode"))) {
            return fail("1001", "등록된 수강생 정보가 없습니다.");
        }
        Properties st = load("accounts");
        st.setProperty("eula." + u.get("userid"), "Y");
        save("accounts", st);
        return ok("");
    }

    /** Without authnum: issues a number (written to outbox.log); with it: checks it. */
    static String auth(Req r) throws Exception {
        Map<String, String> u = null;
        if (r.name.equals("auth_app.asp")) {
            String tel = r.get("tel1") + "-" + r.get("tel2") + "-" + r.get("tel3");
            u = find("users.txt", "tel", tel);
        } else {
            u = user(r.get("userid"));
            if (u != null && !u.get("univcode").equals(r.get("univcode"))) u = null;
        }
        if (u == null) return json("isok", "0", "errmsg", "등록된 수강생 정보가 없습니다.");
        String id = u.get("userid"), num = r.get("authnum");
        Properties st = load("accounts");
        if (num.isEmpty()) {
            String issued = authNumber();
            st.setProperty("authnum." + id, issued);
            save("accounts", st);
            String to = r.name.equals("auth_email.asp") ? u.get("email") : u.get("tel");
            Files.writeString(state.resolve("outbox.log"), to + " " + issued + "\n", UTF8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return json("isok", "1", "errmsg", "인증번호를 보냈습니다.");
        }
        if (!num.equals(st.getProperty("authnum." + id))) return json("isok", "0", "errmsg", "인증번호가 맞지 않습니다.");
        st.remove("authnum." + id);
        st.setProperty("auth." + id, "Y");
        save("accounts", st);
        return json("isok", "1", "errmsg", "인증되었습니다.");
    }

    static String schoolSearch(Req r) throws Exception {
        String q = r.get("univ_id").toLowerCase();
        StringBuilder b = new StringBuilder();
        for (Map<String, String> s : records("schools.txt")) {
            boolean hit = !q.isEmpty() && (s.get("univname").toLowerCase().contains(q) || s.get("url_tail").equalsIgnoreCase(q));
            for (String k : s.get("keyword").split("\\|")) hit |= !q.isEmpty() && k.toLowerCase().contains(q);
            if (!hit) continue;
            for (Map<String, String> c : records("courses.txt")) {
                if (!c.get("univcode").equals(s.get("univcode"))) continue;
                b.append("<usercorp_item>").append(t("univ_name", s.get("univname"))).append(t("course_name", c.get("currname")))
                 .append(t("url_tail", s.get("url_tail"))).append("</usercorp_item>");
            }
        }
        return b.length() == 0 ? fail("2001", "검색된 학교가 없습니다.") : ok("<usercorp_items>" + b + "</usercorp_items>");
    }

    static Res dormantRelease(Req r) throws Exception {
        Map<String, String> u = user(r.get("userid"));
        if (u == null || !"dormant".equals(u.get("state"))) return html("휴면 해제", "<p>휴면 계정이 아닙니다.</p>");
        Properties st = load("accounts");
        st.setProperty("released." + u.get("userid"), LocalDate.now().toString());
        save("accounts", st);
        return html("휴면 해제", "<p>" + esc(u.get("kname")) + "님의 휴면 상태가 해제되었습니다. 다시 로그인해 주세요.</p>");
    }

    /** activity_SearchIDPW: name + email (+ userid for the password) -> <server isok="1"><userid/></server>. */
    static Res findAccount(Req r) throws Exception {
        String result = "";
        for (Map<String, String> u : records("users.txt")) {
            if (!u.get("email").equalsIgnoreCase(r.get("email")) || !u.get("kname").equals(r.get("name"))) continue;
            if (r.name.equals("find_id.asp")) {
                result = t("userid", u.get("userid"));
            } else if (u.get("userid").equals(r.get("userid"))) {
                Properties st = load("accounts");
                String num = authNumber();
                st.setProperty("authnum." + u.get("userid"), num);
                save("accounts", st);
                Files.writeString(state.resolve("outbox.log"), u.get("email") + " " + num + "\n", UTF8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                result = t("userid", u.get("userid"));
            }
        }
        return xml(result.isEmpty() ? fail("1001", "일치하는 회원 정보가 없습니다.") : ok(result));
    }

    // ---------------------------------------------------------------- home, schedule

    static Map<String, String> course(Map<String, String> u, String curricode) throws IOException {
        return u != null && listHas(u.get("courses"), curricode) ? find("courses.txt", "curricode", curricode) : null;
    }
    static List<Map<String, String>> tests(String curricode) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : records("tests.txt")) if (listHas(t.get("courses"), curricode)) out.add(t);
        return out;
    }
    static String block(String tag, boolean on, String... lines) {
        StringBuilder b = new StringBuilder("<" + tag + " isok=\"" + (on ? 1 : 0) + "\"><message>");
        for (String l : lines) b.append(t("line", l));
        return b.append("</message></").append(tag).append(">").toString();
    }

    static String home(Req r) throws Exception {
        Map<String, String> u = user(r.get("userid")), c = course(u, r.get("curricode"));
        if (c == null) return fail("3001", "수강 정보가 없습니다.");
        LocalDate end = LocalDate.parse(c.get("end"));
        int done = 0, tests = 0, lectures = 0, files = 0, notices = 0;
        for (Map<String, String> t : tests(c.get("curricode"))) {
            tests++;
            if ("Y".equals(exam(u.get("userid"), t.get("seqno"), false).getProperty("finished"))) done++;
        }
        for (Map<String, String> l : records("lectures.txt")) if (l.containsKey("code") && listHas(l.get("courses"), c.get("curricode"))) lectures++;
        for (Map<String, String> d : records("downloads.txt")) if (d.get("curricode").equals(c.get("curricode"))) files++;
        for (Map<String, String> n : records("notices.txt")) if (listHas(n.get("curricode"), c.get("curricode"))) notices++;
        return ok("<user_info>" + t("membersn", u.get("membersn")) + t("usercorp", u.get("univcode")) + "<deny kind=\"0\"></deny></user_info>"
                + block("period_info", true, "학습기간 " + c.get("beg") + " ~ " + c.get("end"), "남은 기간 " + Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end)) + "일")
                + block("exam_info", tests > 0, "모의고사 " + tests + "회 중 " + done + "회 응시 완료")
                + block("vod_info", lectures > 0, "동영상 강의 " + lectures + "개")
                + block("report_info", true, "성적표 " + done + "건")
                + block("noti_info", true, "공지사항 " + notices + "건")
                + block("qna_info", true, "질문과 답변")
                + block("download_info", files > 0, "학습자료 " + files + "개"));
    }

    static String schedule(Req r) throws Exception {
        Map<String, String> u = user(r.get("userid")), c = course(u, r.get("curricode"));
        if (c == null) return fail("3001", "수강 정보가 없습니다.");
        Map<String, StringBuilder> groups = new LinkedHashMap<>();
        Map<String, Map<String, String>> heads = new LinkedHashMap<>();
        for (Map<String, String> t : tests(c.get("curricode"))) {
            heads.putIfAbsent(t.get("group"), t);
            Properties ex = exam(u.get("userid"), t.get("seqno"), false);
            String st = ex.isEmpty() ? t.getOrDefault("state", "0001") : "Y".equals(ex.getProperty("finished")) ? "0003" : "0002";
            String score = "Y".equals(ex.getProperty("finished")) ? " score=\"" + score(t.get("seqno"), ex) + "\"" : "";
            groups.computeIfAbsent(t.get("group"), k -> new StringBuilder())
                  .append("<item state=\"").append(st).append('"').append(score).append('>').append(t("titlename", t.get("titlename")))
                  .append(t("goodstitle", t.get("goodstitle"))).append(t("goodscode", t.get("goodscode"))).append(t("seqno", t.get("seqno")))
                  .append(LocalDate.now().isBefore(LocalDate.parse(t.get("frdate"))) || LocalDate.now().isAfter(LocalDate.parse(t.get("todate"))) ? t("message", "응시 기간이 아닙니다.") : "").append("</item>");
        }
        StringBuilder b = new StringBuilder("<schedule>");
        for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
            Map<String, String> h = heads.get(g.getKey());
            // the list shows a test with its review entry in one row: a test listed alone gets its review (goodscode 9)
            if (g.getValue().indexOf("<item ") == g.getValue().lastIndexOf("<item ")) {
                Properties ex = exam(u.get("userid"), h.get("seqno"), false);
                g.getValue().append("<item state=\"").append(ex.isEmpty() ? "0001" : "Y".equals(ex.getProperty("finished")) ? "0003" : "0002").append("\">")
                        .append(t("titlename", h.get("titlename"))).append(t("goodstitle", "오답문제풀이")).append(t("goodscode", "9"))
                        .append(t("seqno", h.get("seqno"))).append("</item>");
            }
            b.append("<group extend=\"0\">").append(t("frdate", h.get("frdate"))).append(t("todate", h.get("todate")))
             .append(t("frdate_real", h.get("frdate"))).append(t("todate_real", h.get("todate"))).append(t("frdate_extend", h.get("frdate")))
             .append(t("todate_extend", h.get("todate"))).append(t("frtime", h.get("frtime"))).append(t("totime", h.get("totime")))
             .append(t("rps", h.get("rps"))).append(t("limit", h.get("limit"))).append("<items>").append(g.getValue()).append("</items></group>");
        }
        return ok(b.append("</schedule>").toString());
    }

    // ---------------------------------------------------------------- exam session

    /** Items of a test in the order the app wants them: by part, then file order. */
    static List<Map<String, String>> items(String seqno) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> q : records("questions.txt")) if (listHas(q.get("tests"), seqno)) out.add(q);
        out.sort((a, b) -> a.get("part").compareTo(b.get("part")));
        return out;
    }

    /** The stored record of a user's test (exam_<applyexamid>); created on demand. */
    static Properties exam(String userid, String seqno, boolean create) throws IOException {
        Properties index = load("exams");
        String id = index.getProperty(userid + "." + seqno);
        if (id == null && !create) return new Properties();
        if (id == null) {
            id = String.valueOf(500001 + Integer.parseInt(index.getProperty("count", "0")));
            index.setProperty("count", String.valueOf(Integer.parseInt(index.getProperty("count", "0")) + 1));
            index.setProperty(userid + "." + seqno, id);
            save("exams", index);
            Properties p = new Properties();
            p.setProperty("applyexamid", id);
            p.setProperty("userid", userid);
            p.setProperty("seqno", seqno);
            save("exam_" + id, p);
        }
        return load("exam_" + id);
    }

    static int score(String seqno, Properties ex) throws IOException {
        int n = 0;
        for (Map<String, String> q : items(seqno)) if (q.get("correct").equals(ex.getProperty("ans." + q.get("itemid")))) n++;
        return n;
    }

    static String sessionLogin(Req r) throws Exception {
        Map<String, String> u = user(r.get("memberid"));
        if (u == null || !u.get("univcode").equals(r.get("univcode")) || !u.get("birth").equals(r.get("birth")) || !u.get("kname").equals(r.get("kname"))) {
            return fail("19010", "수강생 정보가 맞지 않습니다.");
        }
        Map<String, String> test = find("tests.txt", "seqno", r.get("seqno")), c = null;
        for (String code : u.get("courses").split("\\|")) {
            Map<String, String> cc = find("courses.txt", "curricode", code);
            if (test != null && listHas(test.get("courses"), code) && cc.get("coursecode").equals(r.get("coursecode"))) c = cc;
        }
        if (c == null) return fail("19101", "학습이 생성되지 않았습니다.\r\n관리자에게 문의해 주세요.");
        LocalDate today = LocalDate.now();
        if (today.isBefore(LocalDate.parse(test.get("frdate"))) || today.isAfter(LocalDate.parse(test.get("todate")))) {
            return fail("19103", "응시 기간이 아닙니다.");
        }
        Properties ex = exam(u.get("userid"), test.get("seqno"), true);
        String id = ex.getProperty("applyexamid");
        ex.setProperty("pakey", ex.getProperty("akey", ""));
        ex.setProperty("akey", hex(8));
        ex.setProperty("version", r.get("version"));
        save("exam_" + id, ex);
        boolean finished = "Y".equals(ex.getProperty("finished"));
        List<Map<String, String>> items = items(test.get("seqno"));
        StringBuilder part = new StringBuilder(), para = new StringBuilder(), item = new StringBuilder(), answ = new StringBuilder(),
                modify = new StringBuilder(), correct = new StringBuilder(), check = new StringBuilder(), like = new StringBuilder();
        for (Map<String, String> q : items) {
            String qid = q.get("itemid");
            part.append(q.get("part"));
            para.append(q.get("para"));
            item.append(qid);
            answ.append(ex.getProperty("ans." + qid, "N"));
            modify.append(q.get("modify"));
            correct.append(finished ? q.get("correct") : "N");
            check.append(ex.getProperty("chk." + qid, "0"));
            like.append(ex.getProperty("like." + qid, "N"));
        }
        // one entry per part from part 1 to the test's last part (the app reads them by part number - 1);
        // a part the test does not have comes as part 0000 (no part to sit for the app's readers) with no
        // items and no time, in the state of the next part the test has, so an unfinished listening part
        // before it counts as passed only once that next part has begun, as in a test of all parts
        Map<String, String> etime = new LinkedHashMap<>();
        for (String pe : test.get("etime").split("\\|")) etime.put(pe.split(":")[0], pe.split(":")[1]);
        StringBuilder progress = new StringBuilder("<progress_info>");
        int last = 0;
        for (String code : etime.keySet()) last = Math.max(last, Integer.parseInt(code));
        for (int p = 1; p <= last; p++) {
            String code = String.format("%04d", p);
            int n = 0, solved = 0;
            for (Map<String, String> q : items) {
                if (!q.get("part").equals(code)) continue;
                n++;
                if (!"N".equals(ex.getProperty("ans." + q.get("itemid"), "N"))) solved++;
            }
            String sat = code;
            for (int q = p; !etime.containsKey(sat); q++) sat = String.format("%04d", q + 1);
            progress.append("<parts>").append(t("part", sat.equals(code) ? code : "0000")).append(t("etime", etime.getOrDefault(code, "0"))).append(t("probnum", n))
                    .append(t("state", finished ? "0003" : ex.getProperty("state." + sat, "0001"))).append(t("utime", ex.getProperty("utime." + code, "0")))
                    .append(t("solvnum", solved)).append("</parts>");
        }
        progress.append("</progress_info>");
        Map<String, String> school = find("schools.txt", "univcode", u.get("univcode"));
        return ok(t("applyexamid", id) + t("username", u.get("kname")) + t("regno", u.get("userid")) + t("usercorp", u.get("univcode"))
                + t("univname", school.get("univname")) + t("guest", "N") + t("use_ai", test.get("use_ai")) + t("akey", ex.getProperty("akey"))
                + t("pakey", ex.getProperty("pakey")) + t("frdate", test.get("frdate").replace("-", "")) + t("coursecode", c.get("coursecode"))
                + t("goodscode", test.get("goodscode")) + t("goodsname", test.get("goodsname"))
                + t("usercorpurl", "https://www.portal.example/logo/" + u.get("univcode") + ".png")
                + t("uphotourl", "https://www.portal.example/photo/" + u.get("userid") + ".png") + t("seqno", test.get("seqno"))
                + t("mode", finished ? "2" : "1") + t("partlist", part) + t("paralist", para) + t("itemlist", item) + t("answlist", answ)
                + t("modifylist", modify) + t("correctlist", correct) + t("checklist", check) + t("ai_likelist", like) + progress);
    }

    /** The stored exam of applyexamid when akey is its current key; else the error reply in "error". */
    static Properties session(Req r) throws IOException {
        Properties ex = load("exam_" + r.get("applyexamid").replaceAll("[^0-9]", ""));
        if (ex.isEmpty()) ex.setProperty("error", fail("19101", "학습이 생성되지 않았습니다.\r\n관리자에게 문의해 주세요."));
        else if (!ex.getProperty("akey", "").equals(r.get("akey"))) ex.setProperty("error", fail("16010", "다른 곳에서 동일한 사용자로 접속하였습니다."));
        return ex;
    }

    static String answerSave(Req r) throws Exception {
        Properties ex = session(r);
        if (ex.containsKey("error")) return ex.getProperty("error");
        String qid = r.get("itemid"), answer = r.get("answer").toUpperCase();
        if (answer.isEmpty()) answer = "N";
        Map<String, String> q = null;
        for (Map<String, String> m : items(ex.getProperty("seqno"))) if (m.get("itemid").equals(qid)) q = m;
        if (q == null || !q.get("part").equals(r.get("part")) || !answer.matches("[ABCDN]")) return fail("19020", "잘못된 답안입니다.");
        if ("Y".equals(ex.getProperty("finished")) && !answer.equals(ex.getProperty("ans." + qid, "N"))) return fail("19102", "이미 완료된 시험입니다.");
        ex.setProperty("ans." + qid, answer);
        if (!r.get("ischeck").isEmpty()) ex.setProperty("chk." + qid, r.get("ischeck"));
        if (!r.get("usedtime").isEmpty()) ex.setProperty("utime." + q.get("part"), r.get("usedtime"));
        save("exam_" + ex.getProperty("applyexamid"), ex);
        return ok("");
    }

    /** step 1 enters a part, 2 ends it, 3 submits the test, 5 is the heartbeat; no step = a study set's completion. */
    static String progress(Req r) throws Exception {
        Properties ex = session(r);
        if (ex.containsKey("error")) return ex.getProperty("error");
        String step = r.get("step"), part = r.get("part");
        if (!r.get("usedtime").isEmpty() && !part.isEmpty()) ex.setProperty("utime." + part, r.get("usedtime"));
        if (step.equals("1") && !"0003".equals(ex.getProperty("state." + part))) ex.setProperty("state." + part, "0002");
        if (step.equals("2")) ex.setProperty("state." + part, "0003");
        if (step.equals("3") || step.isEmpty()) {
            ex.setProperty("finished", "Y");
            ex.setProperty("finishdate", LocalDateTime.now().toString());
        }
        save("exam_" + ex.getProperty("applyexamid"), ex);
        return ok("");
    }

    /** item_chg (review number), ai_like (like state) and ai_pv (page views) of a stored exam. */
    static String examNote(Req r) throws Exception {
        Properties ex = r.name.equals("item_chg.asp") ? session(r) : load("exam_" + r.get("applyexamid").replaceAll("[^0-9]", ""));
        if (ex.containsKey("error")) return ex.getProperty("error");
        if (ex.isEmpty()) return fail("19101", "학습이 생성되지 않았습니다.");
        String qid = r.get("itemid");
        if (r.name.equals("item_chg.asp")) ex.setProperty("reviewno", r.get("reviewno"));
        else if (r.name.equals("ai_like.asp")) ex.setProperty("like." + qid, r.get("state").isEmpty() ? "N" : r.get("state").substring(0, 1));
        else ex.setProperty("pv." + qid, String.valueOf(Integer.parseInt(ex.getProperty("pv." + qid, "0")) + 1));
        save("exam_" + ex.getProperty("applyexamid"), ex);
        return ok("");
    }

    // ---------------------------------------------------------------- item data

    static String rec(String title, int type, String value) {
        return String.format("%02d%s%d%08d%s", title.length(), title, type, value.length(), value);
    }
    static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(UTF8)); }
    static String media(String name) throws IOException {
        return name == null || name.isEmpty() ? "" : Base64.getEncoder().encodeToString(Files.readAllBytes(data.resolve("media").resolve(name)));
    }
    static String each(String tag, String list, int n) {
        StringBuilder b = new StringBuilder();
        for (String s : split(list, n)) b.append(t(tag, s));
        return b.toString();
    }

    /** Record stream of one passage (itemkind 0002) or question (0001); "00" alone = no such item. */
    static String itemData(Req r) throws Exception {
        String id = r.get("itemid");
        if (r.get("itemkind").equals("0002")) {
            Map<String, String> p = find("passages.txt", "paraid", id);
            if (p == null) return "00";
            return rec("isok", 1, "1")
                    + rec("paragraph", 1, b64("<?xml version=\"1.0\" encoding=\"utf-8\"?><paragraph>" + t("direct", p.get("direct")) + each("para", p.get("para"), 3) + "</paragraph>"))
                    + rec("paragraphexplain", 1, b64("<?xml version=\"1.0\" encoding=\"utf-8\"?><explain>" + each("tran", p.get("tran"), 3) + each("voca", p.get("voca"), 3) + "</explain>"))
                    + rec("audiodirect", 2, media(p.get("audiodirect"))) + rec("audiopara", 2, media(p.get("audio")))
                    + rec("imgpara01", 2, media(p.get("img1"))) + rec("imgpara02", 2, media(p.get("img2"))) + rec("imgpara03", 2, media(p.get("img3")))
                    + rec("imgtran01", 2, media(p.get("timg1"))) + rec("imgtran02", 2, media(p.get("timg2"))) + rec("imgtran03", 2, media(p.get("timg3"))) + "00";
        }
        Map<String, String> q = find("questions.txt", "itemid", id);
        if (q == null) return "00";
        return rec("isok", 1, "1") + rec("part", 1, q.get("part")) + rec("correct", 1, q.get("correct")) + rec("entrydate", 1, q.get("modify"))
                + rec("aiflag", 1, q.containsKey("ai") ? "Y" : "N") + rec("audioproblem", 2, media(q.get("audio"))) + rec("imageproblem", 2, media(q.get("image")))
                + rec("problem", 1, b64("<?xml version=\"1.0\" encoding=\"utf-8\"?><problem>" + t("question", q.get("question")) + each("ex", q.get("ex"), 4) + "</problem>"))
                + rec("problemexplain", 1, b64("<?xml version=\"1.0\" encoding=\"utf-8\"?><explain>" + t("question", q.get("question")) + each("ex", q.get("ex"), 4)
                        + t("expl", q.get("expl")) + t("voca", q.get("voca")) + "</explain>"))
                + "00";
    }

    static String itemAi(Req r) throws Exception {
        Map<String, String> q = find("questions.txt", "itemid", r.get("itemid"));
        if (q == null) return json("isok", "0", "errmsg", "문항이 없습니다.");
        String[] ai = split(q.getOrDefault("ai", "||||" + q.get("expl")), 5);
        return json("isok", "1", "ex_a", ai[0], "ex_b", ai[1], "ex_c", ai[2], "ex_d", ai[3], "ex_etc", ai[4]);
    }

    // ---------------------------------------------------------------- downloads, book, push

    static String downloads(Req r) throws Exception {
        Map<String, StringBuilder> groups = new LinkedHashMap<>();
        for (Map<String, String> d : records("downloads.txt")) {
            if (!d.get("curricode").equals(r.get("curricode"))) continue;
            groups.computeIfAbsent(d.get("group"), k -> new StringBuilder()).append("<item>").append(t("seq", d.get("seq")))
                  .append(t("titlename", d.get("titlename"))).append(t("downloadurl", FILES_URL + d.get("file"))).append("</item>");
        }
        if (groups.isEmpty()) return fail("4001", "학습자료가 없습니다.");
        StringBuilder b = new StringBuilder("<studydata>");
        for (Map.Entry<String, StringBuilder> g : groups.entrySet()) b.append("<group>").append(t("groupname", g.getKey())).append("<items>").append(g.getValue()).append("</items></group>");
        return ok(b.append("</studydata>").toString());
    }

    /**
     * files.download-host.example (127.0.0.3 in stubs/hosts): the study files over TLS from a plain socket that writes its
     * own status line and headers, so the length goes out as "Content-Length", as web servers spell it (the JDK's
     * HttpsServer writes "Content-length"; the app's download looks the header up by its exact name).
     */
    static void fileHost(SSLContext ctx, int port) throws IOException {
        java.net.ServerSocket listener = ctx.getServerSocketFactory().createServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.3"));
        new Thread(() -> {
            while (true) {
                try { java.net.Socket s = listener.accept(); new Thread(() -> fileRequest(s)).start(); } catch (IOException e) { return; }
            }
        }).start();
    }

    static void fileRequest(java.net.Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            String[] line = headerLine(in).split(" ");
            while (!headerLine(in).isEmpty()) { } // the request's headers are not needed
            Req r = new Req();
            r.path = java.net.URI.create(line[1]).getPath();
            r.name = r.path.substring(r.path.lastIndexOf('/') + 1).toLowerCase();
            r.head = line[0].equalsIgnoreCase("HEAD");
            Res res;
            synchronized (Portal.class) { res = r.path.startsWith("/solution/downloads/") ? dispatch(r) : notFound(r.path); }
            log(line[0] + " files.download-host.example" + r.path + " -> " + res.code);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + res.code + (res.code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + res.type
                    + "\r\nContent-Length: " + res.body.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF8));
            // 16-byte chunks 100 ms apart, so a download can be cancelled midway
            for (int off = 0; !r.head && off < res.body.length; off += 16) {
                out.write(res.body, off, Math.min(16, res.body.length - off));
                out.flush();
                Thread.sleep(100);
            }
            out.flush();
        } catch (Exception e) {
            log("file host: " + e);
        }
    }

    static String headerLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) if (c != '\r') b.append((char) c);
        return b.toString();
    }

    static String downloadClick(Req r) throws Exception {
        Properties st = load("downloads");
        String k = "clicks." + r.get("curricode") + "." + r.get("seq");
        st.setProperty(k, String.valueOf(Integer.parseInt(st.getProperty(k, "0")) + 1));
        save("downloads", st);
        return ok("");
    }

    static String bookConfirm(Req r) throws Exception {
        Map<String, String> s = find("serials.txt", "serialno", r.get("serialno"));
        if (user(r.get("userid")) == null || s == null || !s.get("curricode").equals(r.get("curricode"))) return fail("5001", "교재 인증번호가 올바르지 않습니다.");
        Properties st = load("serials");
        String owner = st.getProperty(s.get("serialno").toUpperCase());
        if (owner != null && !owner.equals(r.get("userid"))) return fail("5002", "이미 사용된 교재 인증번호입니다.");
        st.setProperty(s.get("serialno").toUpperCase(), r.get("userid"));
        save("serials", st);
        return ok("<msg kind=\"1\">" + esc(s.get("message")) + "</msg>");
    }

    /** With push flags: stores them for the device (one set per device, whatever appid names); without: answers the stored ones (default on). */
    static String push(Req r) throws Exception {
        Properties st = load("push");
        String k = r.get("deviceid").isEmpty() ? r.get("userid") : r.get("deviceid");
        String[] names = {"push", "push1", "push2", "push3"};
        if (r.p.containsKey("push")) {
            for (String n : names) {
                if (!r.get(n).matches("[01]")) return fail("6001", "알림 설정 값이 올바르지 않습니다.");
                st.setProperty(k + "." + n, r.get(n));
            }
            save("push", st);
            return ok("");
        }
        StringBuilder b = new StringBuilder();
        for (String n : names) b.append(t(n, st.getProperty(k + "." + n, "1")));
        return ok(b.toString());
    }

    static String pushToken(Req r) throws Exception {
        Properties st = load("push");
        st.setProperty("token." + r.get("AppId") + "." + r.get("Platform"), r.get("DeviceId"));
        save("push", st);
        return ok("");
    }

    // ---------------------------------------------------------------- vod

    static Map<String, String> member(String membersn) throws IOException { return membersn.isEmpty() ? null : find("users.txt", "membersn", membersn); }

    static String lectures(Req r) throws Exception {
        Map<String, String> u = member(r.get("membersn")), c = course(u, r.get("currcode"));
        if (c == null) return fail("7001", "수강 정보가 없습니다.");
        StringBuilder b = new StringBuilder();
        for (Map<String, String> l : records("lectures.txt")) {
            if (!l.containsKey("code") || !listHas(l.get("courses"), c.get("curricode"))) continue;
            b.append("<item>").append(t("title", l.get("title"))).append(t("step", l.get("step"))).append(t("code", l.get("code")))
             .append(t("statemessage", l.get("statemessage"))).append(t("state", l.get("state"))).append(t("service", l.get("service")))
             .append(t("message", l.get("message"))).append("</item>");
        }
        return ok(b + "<vod_lecture>" + t("univ_code", u.get("univcode")) + t("curricode", c.get("curricode")) + t("coursecnt", c.get("coursecnt"))
                + t("student", u.get("userid")) + t("esls_code", u.get("membersn")) + "</vod_lecture>");
    }

    static String lessons(Req r) throws Exception {
        Map<String, String> u = member(r.get("membersn")), c = course(u, r.get("currcode"));
        if (c == null) return fail("7001", "수강 정보가 없습니다.");
        Properties st = load("vod");
        StringBuilder b = new StringBuilder();
        for (Map<String, String> l : records("lectures.txt")) {
            if (!r.get("code").equals(l.get("lecture"))) continue;
            String k = u.get("userid") + "." + l.get("lecture") + "." + l.get("seq");
            String[] points = l.get("points").split("\\|");
            int passed = st.containsKey(k + ".cleared") ? 0 : Integer.parseInt(st.getProperty(k, l.getOrDefault("passed", "0")));
            b.append("<item extend=\"").append(l.get("extend")).append("\" warning=\"").append(st.containsKey(k + ".cleared") ? "0" : l.get("warning"))
             .append(l.containsKey("democode") ? "\" democode=\"" + esc(l.get("democode")) : "").append("\">").append(t("seq", l.get("seq")))
             .append(t("frdate_real", l.getOrDefault("extfrdate", l.get("frdate")))).append(t("todate_real", l.getOrDefault("exttodate", l.get("todate")))).append(t("frdate_s", l.get("frdate")))
             .append(t("todate_s", l.get("todate"))).append(t("title", l.get("title"))).append(t("state", passed >= points.length ? "0003" : passed > 0 ? "0002" : "0001"))
             .append(t("url", "https://www.lecture-server.example/media/lc_talk.wav")).append(t("cid", l.get("cid"))).append(t("vodtime", l.get("vodtime")))
             .append("<checkpoint current=\"").append(passed).append("\" count=\"").append(points.length).append("\"/>");
            for (int i = 0; i < points.length; i++) b.append("<point checked=\"").append(i < passed ? 1 : 0).append("\">").append(esc(points[i])).append("</point>");
            b.append(t("message", l.getOrDefault("message", ""))).append(t("mckey", l.get("cid"))).append(t("otisok", "1")).append("</item>");
        }
        return b.length() == 0 ? fail("7002", "강의 목록이 없습니다.") : ok(b.toString());
    }

    static String clearPoints(Req r) throws Exception {
        Map<String, String> u = user(r.get("student"));
        if (u == null || course(u, r.get("curricode")) == null) return fail("7001", "수강 정보가 없습니다.");
        Properties st = load("vod");
        st.remove(u.get("userid") + "." + r.get("code") + "." + r.get("seq"));
        st.setProperty(u.get("userid") + "." + r.get("code") + "." + r.get("seq") + ".cleared", "1");
        save("vod", st);
        return ok("");
    }

    /** userid is "<id>_<loginkey>": a token for the player (stubs/media), signed with stubs/media/jwt.key. */
    static String vodToken(Req r) throws Exception {
        String uid = r.get("userid"), id = uid.contains("_") ? uid.substring(0, uid.lastIndexOf('_')) : uid;
        String key = load("accounts").getProperty("loginkey." + id);
        if (key == null || !uid.equals(id + "_" + key)) return fail("7003", "로그인 정보가 만료되었습니다. 다시 로그인해 주세요.");
        boolean known = false;
        for (Map<String, String> l : records("lectures.txt")) known |= r.get("mckey").equals(l.get("cid"));
        if (!known) return fail("7004", "강의 정보가 없습니다.");
        Base64.Encoder e = Base64.getUrlEncoder().withoutPadding();
        String unsigned = e.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(UTF8)) + "."
                + e.encodeToString(json("sub", id, "cid", r.get("mckey"), "exp", String.valueOf(System.currentTimeMillis() / 1000 + 3600)).getBytes(UTF8));
        return ok(t("jwt", unsigned + "." + e.encodeToString(sign(unsigned))));
    }
    static byte[] sign(String s) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
        return mac.doFinal(s.getBytes(UTF8));
    }

    static Res player(Req r) throws Exception {
        String[] parts = r.get("jwt").split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(sign(parts[0] + "." + parts[1]), Base64.getUrlDecoder().decode(parts[2]))) {
            Res res = html("player", "<p>잘못된 재생 요청입니다.</p>");
            res.code = 403;
            return res;
        }
        String claims = new String(Base64.getUrlDecoder().decode(parts[1]), UTF8);
        if (Long.parseLong(claims.replaceAll(".*\"exp\":\"(\\d+)\".*", "$1")) < System.currentTimeMillis() / 1000) {
            Res res = html("player", "<p>재생 시간이 지났습니다. 다시 시도해 주세요.</p>");
            res.code = 403;
            return res;
        }
        return html("player", "<h3>" + esc(r.get("title")) + "</h3><p>" + esc(claims) + "</p><audio controls src=\"/media/lc_talk.wav\"></audio>");
    }

    // ---------------------------------------------------------------- version, pages

    static String version(Req r) throws Exception {
        Map<String, String> v = find("version.txt", "appid", r.get("appid"));
        if (v == null) return fail("8001", "등록되지 않은 앱입니다.");
        StringBuilder b = new StringBuilder(t("appver", v.get("appver")) + t("latestVer", v.get("latestVer")) + t("osver_min", v.get("osver_min")));
        for (String n : load("version").getProperty("notice", v.get("notice")).split("\\|")) {
            if (n.contains(":")) b.append("<notice>").append(t("noticeid", n.substring(0, n.indexOf(':')))).append(t("message", n.substring(n.indexOf(':') + 1))).append("</notice>");
        }
        if (!v.get("db_version").isEmpty()) b.append("<source_db>").append(t("version", v.get("db_version"))).append(t("url", FILES_URL + v.get("db_file"))).append("</source_db>");
        for (String id : v.get("banner").split("\\|")) if (!id.isEmpty()) b.append("<banner>").append(t("bannerid", id)).append("</banner>");
        return ok(b.toString());
    }

    static Res notices(Req r) throws Exception {
        StringBuilder b = new StringBuilder("<h3>공지사항</h3><ul>");
        for (Map<String, String> n : records("notices.txt")) {
            if (listHas(n.get("curricode"), r.get("curricode"))) b.append("<li><b>").append(esc(n.get("title"))).append("</b> ").append(esc(n.get("date"))).append("<p>").append(esc(n.get("body"))).append("</p></li>");
        }
        return html("notice", b.append("</ul>").toString());
    }

    /** report_list: the user's finished tests; report_show: per-part results of one test. */
    static Res report(Req r) throws Exception {
        String id = r.get("userid").isEmpty() ? r.get("memberid").replaceFirst("^U\\d{4}", "") : r.get("userid"); // memberid = univcode + userid
        Map<String, String> u = user(id);
        if (u == null) return html("report", "<p>수강생 정보가 없습니다.</p>");
        StringBuilder b = new StringBuilder("<h3>" + esc(u.get("kname")) + " 성적표</h3><table>");
        for (Map<String, String> test : records("tests.txt")) {
            if (r.name.equals("report_show.asp") && !test.get("seqno").equals(r.get("seqno"))
                    && !exam(id, test.get("seqno"), false).getProperty("applyexamid", "-").equals(r.get("applyid"))) continue;
            Properties ex = exam(id, test.get("seqno"), false);
            if (!"Y".equals(ex.getProperty("finished"))) continue;
            b.append("<tr><th>").append(esc(test.get("titlename"))).append("</th><td>").append(score(test.get("seqno"), ex)).append(" / ")
             .append(items(test.get("seqno")).size()).append("</td></tr>");
            if (!r.name.equals("report_show.asp")) continue;
            for (Map<String, String> q : items(test.get("seqno"))) {
                String a = ex.getProperty("ans." + q.get("itemid"), "N");
                b.append("<tr><td>Part ").append(Integer.parseInt(q.get("part"))).append(" ").append(q.get("itemid")).append("</td><td>")
                 .append(a).append(a.equals(q.get("correct")) ? " O" : " X (" + q.get("correct") + ")").append("</td></tr>");
            }
        }
        return html("report", b.append("</table>").toString());
    }
}
