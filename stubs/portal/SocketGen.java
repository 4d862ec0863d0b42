/*
 * stubs/portal/SocketGen.java - the portal stand-in's socket side: the exam server of the app's
 * "socket generation" (users whose login reply carries tgeneration 1), spoken by the app's
 * eSLSUtil on media.server.example:5131 (the hosts file maps it to 127.0.0.1). Not part of the app.
 * Started by Portal.main; works on the same data files and stored answers/progress as Portal's
 * HTTP side (it calls Portal's handlers). Framing (../shared/PROTOCOL.md section 13): 432-byte
 * little-endian headers; greeting (status 0x07D1 at offset 4), request header (command at offset 4,
 * size at 48) + ASCII payload, reply header (size at 48) + reply, then the client's ack header.
 * Commands: 73 course list, 21 session login, 51 item data, 62/22 answers, 23 progress step,
 * 63 finish check, 64 review number. Item data (51) is the record stream with one leading flag byte;
 * its text records are UTF-16LE bytes left unencrypted, which is what the stand-in native library
 * (stubs/native/eSLSUtil.c, bytes passed through) hands back to the app.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SocketGen {

    static final int HEADER = 432;

    /** Listens on 127.0.0.1:port; one connection per request, each on its own thread. */
    static void start(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s)).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "socket-gen");
        accept.setDaemon(true);
        accept.start();
        System.out.println("portal: socket generation on 127.0.0.1:" + port);
    }

    static byte[] header(int style, int size) {
        ByteBuffer b = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort(0, (short) 7409).putShort(4, (short) style).putShort(40, (short) 1).putShort(44, (short) 1).putInt(48, size);
        return b.array();
    }

    static void serve(Socket s) {
        try (s) {
            s.setSoTimeout(15000);
            OutputStream out = s.getOutputStream();
            DataInputStream in = new DataInputStream(s.getInputStream());
            out.write(header(0x07D1, 0));
            out.flush();
            byte[] head = new byte[HEADER];
            in.readFully(head);
            ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            int cmd = h.getShort(4);
            byte[] payload = new byte[h.getInt(48)];
            in.readFully(payload);
            String request = new String(payload, StandardCharsets.US_ASCII);
            byte[] reply;
            synchronized (Portal.class) { reply = answer(cmd, request); }
            Portal.log("socket " + cmd + " " + request + " -> " + reply.length + " bytes");
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            all.write(header(cmd, reply.length));
            all.write(reply);
            out.write(all.toByteArray());
            out.flush();
            in.readNBytes(HEADER); // the client's ack
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static byte[] answer(int cmd, String request) throws Exception {
        if (cmd == 51) return itemData(request);
        Element c = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(request))).getDocumentElement();
        String xml;
        switch (cmd) {
            case 73: xml = courseList(c); break;
            case 21: xml = sessionLogin(c); break;
            case 22: case 62: xml = answers(c); break;
            case 23: xml = Portal.progress(req(c, "progress_chg.asp", "applyexamid", "akey", "step", "section", "part", "usedtime")); break;
            case 63: xml = Portal.progress(req(c, "progress_chg.asp", "applyexamid", "akey")); break;
            case 64: xml = Portal.examNote(req(c, "item_chg.asp", "applyexamid", "akey", "reviewno")); break;
            default: xml = Portal.fail("10010", "unknown command " + cmd);
        }
        return ("<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + xml).getBytes(Portal.EUCKR);
    }

    static String text(Element e, String tag) {
        NodeList l = e.getElementsByTagName(tag);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    static Portal.Req req(Element e, String name, String... tags) {
        Portal.Req r = new Portal.Req();
        r.name = name;
        r.path = "/socket/" + name;
        for (String t : tags) r.p.put(t, text(e, t));
        return r;
    }

    static boolean socketUser(Map<String, String> u) {
        return u != null && "1".equals(u.get("tgeneration"));
    }

    /** 73: the tests of the member's course, each with the applyexamid its session logs in with. */
    static String courseList(Element c) throws Exception {
        Map<String, String> u = Portal.member(text(c, "membersn")), course = Portal.course(u, text(c, "currcode"));
        if (!socketUser(u) || course == null || !course.get("coursecode").equals(text(c, "coursecode"))) {
            return Portal.fail("3001", "수강 정보가 없습니다.");
        }
        Map<String, StringBuilder> groups = new LinkedHashMap<>();
        Map<String, Map<String, String>> heads = new LinkedHashMap<>();
        for (Map<String, String> t : Portal.tests(course.get("curricode"))) {
            heads.putIfAbsent(t.get("group"), t);
            Properties ex = Portal.exam(u.get("userid"), t.get("seqno"), true);
            boolean finished = "Y".equals(ex.getProperty("finished"));
            String state = finished ? "0003" : ex.containsKey("akey") ? "0002" : "0001";
            groups.computeIfAbsent(t.get("group"), k -> new StringBuilder())
                  .append("<testitem restrict=\"\">").append(Portal.t("state", state))
                  .append(Portal.t("score", finished ? Portal.score(t.get("seqno"), ex) : 0)).append(Portal.t("titlename", t.get("titlename")))
                  .append(Portal.t("testname", t.get("goodstitle"))).append(Portal.t("goodscode", t.get("goodscode")))
                  .append(Portal.t("applyexamid", ex.getProperty("applyexamid"))).append(Portal.t("review", "0"))
                  .append(Portal.t("result_chk", finished ? "Y" : "N")).append(Portal.t("word_score", "0")).append(Portal.t("word_state", "0001"))
                  .append("</testitem>");
        }
        StringBuilder b = new StringBuilder("<schedule>");
        for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
            Map<String, String> h = heads.get(g.getKey());
            b.append("<scheduleitem>").append(Portal.t("extend", "0")).append(Portal.t("frdate", h.get("frdate")))
             .append(Portal.t("todate", h.get("todate"))).append(Portal.t("frdate_real", h.get("frdate"))).append(Portal.t("frtime", h.get("frtime")))
             .append(Portal.t("totime", h.get("totime"))).append(Portal.t("rps", h.get("rps"))).append("<testitems>").append(g.getValue()).append("</testitems></scheduleitem>");
        }
        return Portal.ok(b.append("</schedule>").toString());
    }

    /** 21: the HTTP session login of the stored exam applyexamid, for the member univcode+userid. */
    static String sessionLogin(Element c) throws Exception {
        Properties ex = Portal.load("exam_" + text(c, "applyexamid").replaceAll("[^0-9]", ""));
        Map<String, String> u = Portal.user(ex.getProperty("userid", ""));
        if (!socketUser(u) || !text(c, "memberid").equals(u.get("univcode") + u.get("userid"))) {
            return Portal.fail("19101", "학습이 생성되지 않았습니다.\r\n관리자에게 문의해 주세요.");
        }
        Map<String, String> test = Portal.find("tests.txt", "seqno", ex.getProperty("seqno"));
        Portal.Req r = new Portal.Req();
        r.name = "userlogin.asp";
        r.p.put("memberid", u.get("userid"));
        r.p.put("univcode", u.get("univcode"));
        r.p.put("birth", u.get("birth"));
        r.p.put("kname", u.get("kname"));
        r.p.put("seqno", ex.getProperty("seqno"));
        r.p.put("version", text(c, "version"));
        for (String code : u.get("courses").split("\\|")) {
            if (Portal.listHas(test.get("courses"), code)) r.p.put("coursecode", Portal.find("courses.txt", "curricode", code).get("coursecode"));
        }
        return Portal.sessionLogin(r);
    }

    /** 22 and 62: every <item> of <response> saved as answersave.asp would save it. */
    static String answers(Element c) throws Exception {
        NodeList items = c.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            Portal.Req r = req((Element) items.item(i), "answersave.asp", "part", "seqno", "itemid", "answer", "solvpos", "ischeck");
            r.p.put("applyexamid", text(c, "applyexamid"));
            r.p.put("akey", text(c, "akey"));
            Node used = c.getElementsByTagName("usedtime").item(0);
            r.p.put("usedtime", used == null ? "" : used.getTextContent().trim());
            String result = Portal.answerSave(r);
            if (!result.startsWith("<server isok=\"1\"")) return result;
        }
        return Portal.ok("");
    }

    /** 51: "0051" + testkind + itemkind (0002 passage, 0001 question) + id + modify stamp. */
    static byte[] itemData(String request) throws Exception {
        String kind = request.substring(8, 12), id = request.substring(12, 18);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (kind.equals("0002")) {
            Map<String, String> p = Portal.find("passages.txt", "paraid", id);
            if (p == null) return "000".getBytes(StandardCharsets.US_ASCII);
            b.write('1');
            rec(b, "isok", 1, "1".getBytes(StandardCharsets.US_ASCII));
            rec(b, "paragraph", 2, utf16("<paragraph>" + Portal.t("direct", p.get("direct")) + Portal.each("para", p.get("para"), 3) + "</paragraph>"));
            rec(b, "paragraphexplain", 2, utf16("<explain>" + Portal.each("tran", p.get("tran"), 3) + Portal.each("voca", p.get("voca"), 3) + "</explain>"));
            String[][] media = {{"audiodirect", "audiodirect"}, {"audiopara", "audio"}, {"imgpara01", "img1"}, {"imgpara02", "img2"},
                    {"imgpara03", "img3"}, {"imgtran01", "timg1"}, {"imgtran02", "timg2"}, {"imgtran03", "timg3"}};
            for (String[] m : media) rec(b, m[0], 2, media(p.get(m[1])));
        } else {
            Map<String, String> q = Portal.find("questions.txt", "itemid", id);
            if (q == null) return "000".getBytes(StandardCharsets.US_ASCII);
            b.write('1');
            String[][] plain = {{"isok", "1"}, {"part", q.get("part")}, {"correct", q.get("correct")}, {"entrydate", q.get("modify")},
                    {"aiflag", q.containsKey("ai") ? "Y" : "N"}};
            for (String[] f : plain) rec(b, f[0], 1, f[1].getBytes(StandardCharsets.US_ASCII));
            rec(b, "audioproblem", 2, media(q.get("audio")));
            rec(b, "imageproblem", 2, media(q.get("image")));
            rec(b, "problem", 2, utf16("<problem>" + Portal.t("question", q.get("question")) + Portal.each("ex", q.get("ex"), 4) + "</problem>"));
            rec(b, "problemexplain", 2, utf16("<explain>" + Portal.t("question", q.get("question")) + Portal.each("ex", q.get("ex"), 4)
                    + Portal.t("expl", q.get("expl")) + Portal.t("voca", q.get("voca")) + "</explain>"));
        }
        b.write("00".getBytes(StandardCharsets.US_ASCII));
        return b.toByteArray();
    }

    static void rec(ByteArrayOutputStream b, String title, int type, byte[] value) throws IOException {
        b.write(String.format("%02d%s%d%08d", title.length(), title, type, value.length).getBytes(StandardCharsets.US_ASCII));
        b.write(value);
    }

    /** Text as the app's native Decrypt2 hands it back: UTF-16LE (the stand-in library adds no cipher). */
    static byte[] utf16(String xml) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_16LE);
    }

    static byte[] media(String name) throws IOException {
        return name == null || name.isEmpty() ? new byte[0] : Files.readAllBytes(Portal.data.resolve("media").resolve(name));
    }
}
