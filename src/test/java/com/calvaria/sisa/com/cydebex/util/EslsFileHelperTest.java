package com.calvaria.sisa.com.cydebex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * itemdata.asp record stream (PROTOCOL.md section 4), HTTP mode. eSLSUtil's package is
 * instrumented so that Robolectric skips its System.loadLibrary of the absent JNI library, which
 * HTTP mode never calls.
 */
@RunWith(RobolectricTestRunner.class)
public class EslsFileHelperTest {

    @Before
    public void setUp() {
        EslsData.getExamInfos().clear();
        EslsData.getExamInfos().add(new EslsData.ExamInfo());
    }

    /** [2-digit title length][title][type][8-digit size][data] */
    private static String record(String title, int type, String data) {
        return String.format("%02d%s%d%08d%s", title.length(), title, type, data.length(), data);
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] stream(String... records) {
        return (String.join("", records) + "00").getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void questionRecordsFillPayload() throws Exception {
        String problem = "<?xml version='1.0' encoding='euc-kr'?><problem><question>Q?</question>"
                + "<ex>a</ex><ex>b</ex><ex>c</ex><ex>d</ex></problem>";
        EslsData.EncryptedPayload payload = new EslsData.EncryptedPayload();

        assertTrue(EslsFileHelper.parseProblemData(stream(
                record("isok", 1, "1"), record("part", 1, "0005"), record("correct", 1, "2"),
                record("audioproblem", 2, b64("ID3")), record("problem", 1, b64(problem))), payload));

        assertEquals("1", payload.title);
        assertEquals("0005", payload.date);
        assertEquals("2", payload.cipher);
        assertArrayEquals("ID3".getBytes(StandardCharsets.UTF_8), payload.publicKey);
        assertEquals("Q?", payload.category);
        assertArrayEquals(new String[] {"a", "b", "c", "d"}, payload.tags);
    }

    @Test
    public void passageRecordsFillMedia() throws Exception {
        String paragraph = "<paragraph><direct>Read</direct><para>p1</para><para>p2</para><para>p3</para></paragraph>";
        EslsData.SecureMedia media = new EslsData.SecureMedia();

        assertTrue(EslsFileHelper.parseParagraphData(stream(
                record("isok", 1, "1"), record("paragraph", 1, b64(paragraph)),
                record("imgpara01", 2, b64("PNG"))), media));

        assertEquals("Read", media.format);
        assertEquals("p2", media.bitrate);
        assertArrayEquals("PNG".getBytes(StandardCharsets.UTF_8), media.footerBytes);
    }

    @Test
    public void brokenRecordFailsWithCode13004() {
        try {
            EslsFileHelper.parseProblemData(stream(record("part", 1, "0005"), "04isok1x"),
                    new EslsData.EncryptedPayload());
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().endsWith("13004"));
        }
    }
}
