/*
 * Builds the XML request strings a client sends to a server and reads the XML the server sends
 * back. The builders take their values from static state in EslsData and AppState2, so that data
 * must be loaded before any of them runs. Most builders pick applyexamid as the video at
 * AppState2.sectionIndex of the exam sheet at AppState2.questionIndex. The parse methods work the
 * other way: they parse a response with DOM and XPath and copy element text into a SecureMedia or
 * EncryptedPayload passed in by the caller, returning false instead of throwing when parsing
 * fails. parseResponseError turns a server reply into a message for the user, or an empty string
 * when there is nothing to report.
 */
package com.calvaria.sisa.com.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.EslsData.ContentDetail;
import com.calvaria.sisa.com.cydebex.util.EslsData.Course;
import com.calvaria.sisa.com.cydebex.util.EslsData.EncryptedPayload;
import com.calvaria.sisa.com.cydebex.util.EslsData.ExamSheet;
import com.calvaria.sisa.com.cydebex.util.EslsData.SecureMedia;
import com.milenix.library.Logger;
import app.cydebex.constants.ReportConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ExamXml implements ReportConstants {
    /**
     * Command number sent by buildMemberCourseXml; the other builders write their command numbers
     * inline.
     */
    public static final short CMD_CODE = 73;

    /**
     * With convert true it escapes the four XML special characters, replacing & first so the
     * ampersands of the entities added after it are not escaped again. With convert false it
     * undoes them, and since &amp; goes first, "&amp;lt;" becomes "&lt;" and then "<". Apostrophes
     * are left alone both ways. This class only calls it with false, on text the DOM parser has
     * already decoded once.
     */
    private static String convertXmlEntities(String str, boolean convert) {
        if (convert) {
            return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
        return str.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
    }

    /**
     * Walks the reply with a pull parser, using the name of the last start tag to decide what each
     * text event means. It returns "" when a server element's first attribute is "1", whatever
     * errors were seen. Otherwise it returns the message it collected, or the code-1000 message
     * when none was found. Null input, or any parse or number failure, is rethrown as a plain
     * Exception carrying the code-1000 message.
     */
    public static String parseResponseError(String xmlData) throws Exception {
        String errMsg = "";
        // Stays "0" unless a server element is seen, so replies without one are always checked for
        // an error message.
        String server_append = "0";
        try {
            // An empty reply is returned as the code-1000 message rather than thrown.
            if (!xmlData.equals("")) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(xmlData));
                int eventType = xpp.getEventType();
                // Keeps the last start-tag name until the next start tag, so any text event after
                // it, even after its end tag, is read as text of that element.
                String nodeValue = "";
                // 1 = END_DOCUMENT, 2 = START_TAG, 4 = TEXT
                for (; eventType != 1; eventType = xpp.next()) {
                    if (eventType != 2) {
                        if (eventType == 4) {
                            int errCode;
                            // The errcode text must be a plain integer, because a parse failure
                            // ends in the catch block below.
                            if (nodeValue.equals("errcode")) {
                                errCode = Integer.parseInt(xpp.getText());
                                // Code 0 skips this switch and so gets the generic message set
                                // below.
                                if (errCode != 0) {
                                    switch (errCode) {
                                        case 10010:
                                            errMsg = "서버에 접속할 수 없습니다.\r\n잠시 후 다시 시도해 주세요.";
                                            // The continue statements jump to the next parser
                                            // event and skip the generic message below. Only 0,
                                            // 19010 and 19020 reach that assignment. Codes not
                                            // listed leave errMsg as it was, so a later errmsg
                                            // element can still fill it.
                                            continue;
                                        case 16010:
                                            errMsg = "다른 곳에서 동일한 사용자로 접속하였습니다.";
                                            continue;
                                        default:
                                            switch (errCode) {
                                                case 19010:
                                                case 19020:
                                                    // This break leaves only the innermost switch, so
                                                    // 19010 and 19020 fall through to the generic
                                                    // message.
                                                    break;
                                                default:
                                                    switch (errCode) {
                                                        case 19101:
                                                            errMsg = "학습이 생성되지 않았습니다.\r\n관리자에게 문의해 주세요.";
                                                            continue;
                                                        case 19102:
                                                            errMsg = "이미 완료된 시험입니다.";
                                                            continue;
                                                        default:
                                                            continue;
                                                    }
                                            }
                                    }
                                }
                                errMsg = "알 수 없는 오류가 발생했습니다.\r\n관리자에게 문의해주세요.";
                            } else if (nodeValue.equals("errmsg")) {
                                String resultMsg = xpp.getText();
                                // Server text is used only when no message has been set yet, so a
                                // message chosen from errcode wins if errcode comes first in the
                                // reply.
                                if (TextUtils.isEmpty(errMsg)) {
                                    errMsg = resultMsg;
                                }
                            }
                        }
                    } else if (xpp.getName().equals("server")) {
                        nodeValue = "server";
                        // Only the first attribute is read, whatever its name is. A server element
                        // without attributes throws, and that ends in the code-1000 exception.
                        server_append = xpp.getAttributeValue(0);
                    } else {
                        nodeValue = xpp.getName();
                    }
                }
                // This check comes after the whole reply has been read, so a server flag of "1"
                // hides every error found.
                if (server_append.equals("1")) {
                    return "";
                }
                if (errMsg.equals("")) {
                    return "데이터를 읽어올 수 없습니다.\nError Code : 1000";
                }
                return errMsg;
            }
            errMsg = "데이터를 읽어올 수 없습니다.\nError Code : 1000";
            return errMsg;
        } catch (Exception e) {
            throw new Exception("데이터를 읽어올 수 없습니다.\nError Code : 1000");
        }
    }

    /**
     * Sends the answers for a range of items. Width and height of the current item's media2 give
     * the first and last list index, both inclusive; for example 3 and 5 send items 3, 4 and 5.
     * Any failure, such as an index outside the list, is logged and rethrown with the code-13001
     * message.
     */
    public static String buildAnswerXml(int currentIndex, short cmd, boolean isStatus) throws Exception {
        String result = "";

        try {
            int kInit = ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).media2.width;
            int kMax = ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).media2.height;

            // For code "0002" with status, only the current item is sent
            if (((ContentDetail) EslsData.getContentDetails().get(currentIndex)).startDate.equals("0002") && isStatus) {
                // A "0002" item in status mode sends only itself, so the range shrinks to that
                // single index.
                kInit = currentIndex;
                kMax = currentIndex;
            }

            result = result + "<?xml version='1.0' encoding='euc-kr'?>";
            result = result + "<client>";

            result = result + "<cmd>" + (int) cmd + "</cmd>";
            result = result + "<applyexamid>" + ((ExamSheet) EslsData.getExamSheets().get(AppState2.questionIndex)).videos.get(AppState2.sectionIndex) + "</applyexamid>";
            result = result + "<akey>" + EslsData.contentsRecord.grade + "</akey>";
            result = result + "<response>";
            // The parameter currentIndex is reused as the loop counter, so the original index is
            // no longer available after this line.
            for (currentIndex = kInit; currentIndex <= kMax; currentIndex++) {

                result = result + "<item>";
                result = result + "<part>" + ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).endDate + "</part>";
                result = result + "<seqno>" + ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).limit + "</seqno>";
                result = result + "<itemid>" + ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).payload2.type + "</itemid>";

                String locked = ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).label;
                String answer;
                // A missing answer is written back into the shared content detail as "N", so the
                // change stays after this call and later builders see "N" too.
                if ((locked == null) || (locked.equals(""))) {
                    ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).label = "N";
                }
                answer = ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).label;

                result = result + "<answer>" + answer + "</answer>";
                // solvpos is added only in status mode; otherwise each item carries part, seqno,
                // itemid, answer and ischeck.
                if (isStatus) {
                    result = result + "<solvpos>" + ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).sequence + "</solvpos>";
                }
                Logger.info("casper", "ischeck=" + ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).section);
                result = result + "<ischeck>" + ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).section + "</ischeck>";

                result = result + "</item>";
            }
            result = result + "</response>";
            // An empty usedtime element is always sent.
            result = result + "<usedtime>" + "</usedtime>";
            result = result + "</client>";

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("데이터를 가져올 수 없습니다.\nError Code : 13001");
        }

        return result;
    }

    /**
     * Has no try block, unlike the other builders, so an empty course list or a bad index reaches
     * the caller as the original exception.
     */
    public static String buildDeviceInfoXml(String androidVersion, String clientIP) {
        String result = "";

        result = result + "<?xml version='1.0' encoding='euc-kr'?>";
        result = result + "<client>";

        result = result + "<cmd>" + 21 + "</cmd>";

        result = result + "<applyexamid>" + ((ExamSheet) EslsData.getExamSheets().get(AppState2.questionIndex)).videos.get(AppState2.sectionIndex) + "</applyexamid>";
        // The member id is the first course's name followed directly by the footer text, with no
        // separator.
        result = result + "<memberid>" + ((Course) EslsData.getCourses().get(0)).name + EslsData.footer.text + "</memberid>";

        result = result + "<clientip>" + clientIP + "</clientip>";
        result = result + "<version>" + androidVersion + "</version>";

        result = result + "<mobile>";

        // OS info is the release string and the API level joined by a dash.
        String osVerInfo = Build.VERSION.RELEASE + "-" + Build.VERSION.SDK_INT;
        result = result + "<os_info>" + osVerInfo + "</os_info>";
        String deviceInfo = Build.BRAND + "-" + Build.MODEL;
        result = result + "<device_info>" + deviceInfo + "</device_info>";

        result = result + "</mobile>";
        result = result + "</client>";

        return result;
    }

    /**
     * Same layout as buildDeviceInfoXml apart from the command number and the SDK string field
     * used for the API level. Failures are rethrown with the code-13001 message.
     */
    public static String buildDeviceInfoSdkXml(String androidVersion, String clientIP) throws Exception {
        String result = "";
        try {
            result = result + "<?xml version='1.0' encoding='euc-kr'?>";
            result = result + "<client>";
            result = result + "<cmd>" + 61 + "</cmd>";

            result = result + "<applyexamid>" + ((ExamSheet) EslsData.getExamSheets().get(AppState2.questionIndex)).videos.get(AppState2.sectionIndex) + "</applyexamid>";
            result = result + "<memberid>" + ((Course) EslsData.getCourses().get(0)).name + EslsData.footer.text + "</memberid>";

            result = result + "<clientip>" + clientIP + "</clientip>";
            result = result + "<version>" + androidVersion + "</version>";

            result = result + "<mobile>";

            String osVerInfo = Build.VERSION.RELEASE + "-" + Build.VERSION.SDK;
            result = result + "<os_info>" + osVerInfo + "</os_info>";
            String deviceInfo = Build.BRAND + "-" + Build.MODEL;
            result = result + "<device_info>" + deviceInfo + "</device_info>";

            result = result + "</mobile>";
            result = result + "</client>";
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("데이터를 가져올 수 없습니다.\nError Code : 13001");
        }
        return result;
    }

    /**
     * Sends the given review number together with the current exam id and the contents record
     * grade as akey.
     */
    public static String buildReviewXml(int reviewNo) throws Exception {
        String result = "";
        try {
            result = result + "<?xml version='1.0' encoding='euc-kr'?>";
            result = result + "<client>";
            result = result + "<cmd>" + 64 + "</cmd>";

            result = result + "<applyexamid>" + ((ExamSheet) EslsData.getExamSheets().get(AppState2.questionIndex)).videos.get(AppState2.sectionIndex) + "</applyexamid>";
            result = result + "<akey>" + EslsData.contentsRecord.grade + "</akey>";

            result = result + "<reviewno>" + reviewNo + "</reviewno>";

            result = result + "</client>";
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("데이터를 가져올 수 없습니다.\nError Code : 13001");
        }
        return result;
    }

    /**
     * Only the exam id and akey are sent; the index argument does not affect the output.
     */
    public static String buildAuthXml(int currentIndex) throws Exception {
        String result = "";
        try {
            result = result + "<?xml version='1.0' encoding='euc-kr'?>";
            result = result + "<client>";
            result = result + "<cmd>" + 63 + "</cmd>";

            result = result + "<applyexamid>" + ((ExamSheet) EslsData.getExamSheets().get(AppState2.questionIndex)).videos.get(AppState2.sectionIndex) + "</applyexamid>";

            result = result + "<akey>" + EslsData.contentsRecord.grade + "</akey>";
            result = result + "</client>";
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("데이터를 읽어올 수 없습니다.\nError Code : 1000");
        }

        return result;
    }

    /**
     * Reports progress for the current item's section and part, with the caller's step value.
     */
    public static String buildSectionXml(int currentIndex, int step) throws Exception {
        String result = "";
        try {
            result = result + "<?xml version='1.0' encoding='euc-kr'?>";
            result = result + "<client>";
            result = result + "<cmd>" + 23 + "</cmd>";

            result = result + "<applyexamid>" + ((ExamSheet) EslsData.getExamSheets().get(AppState2.questionIndex)).videos.get(AppState2.sectionIndex) + "</applyexamid>";
            result = result + "<akey>" + EslsData.contentsRecord.grade + "</akey>";

            result = result + "<step>" + step + "</step>";

            result = result + "<section>" + ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).startDate + "</section>";
            result = result + "<part>" + ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).endDate + "</part>";

            // For any section other than "0001", a used time is added only when the contents
            // record has more than four tags; when it has four or fewer, the usedtime element is
            // left out entirely.
            if (false == ((ContentDetail) EslsData.getContentDetails().get(currentIndex)).startDate.equals("0001")) {
                if (EslsData.contentsRecord.tags.length > 4) {
                    // The part string is a 1-based position, so part "3" reads keywords[2]. A part
                    // that is not numeric ends in the code-13001 exception.
                    int param = Integer.parseInt(((ContentDetail) EslsData.getContentDetails().get(currentIndex)).endDate) - 1;
                    result = result + "<usedtime>" + EslsData.contentsRecord.keywords[param] + "</usedtime>";
                }
            } else {
                result = result + "<usedtime>" + "</usedtime>";
            }

            result = result + "</client>";
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("데이터를 가져올 수 없습니다.\nError Code : 13001");
        }

        return result;
    }

    /**
     * Sends member, curriculum and course codes taken from the first exam info, so that list must
     * not be empty.
     */
    public static String buildMemberCourseXml() throws Exception {
        String result = "";
        try {
            result = result + "<?xml version='1.0' encoding='euc-kr'?>";
            result = result + "<client>";

            result = result + "<cmd>" + CMD_CODE + "</cmd>";

            result = result + "<membersn>" + EslsData.examInfos.get(0).isbn + "</membersn>";
            result = result + "<currcode>" + EslsData.examInfos.get(0).publisher + "</currcode>";
            result = result + "<coursecode>" + EslsData.examInfos.get(0).edition + "</coursecode>";

            result = result + "</client>";
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("데이터를 가져올 수 없습니다.\nError Code : 13001");
        }

        return result;
    }

    /**
     * The suppression covers toUpperCase without a locale below.
     */
    @SuppressLint({"DefaultLocale"})
    public static String buildUnansweredXml() throws Exception {
        String result = "";
        try {
            int unansweredCount = 0;

            // This is the last valid index, so the loop below runs from 0 to size inclusive.
            int size = EslsData.getContentDetails().size() - 1;
            result = result + "<?xml version='1.0' encoding='euc-kr'?>";
            result = result + "<client>";

            result = result + "<cmd>" + 22 + "</cmd>";

            result = result + "<applyexamid>" + ((ExamSheet) EslsData.getExamSheets().get(AppState2.questionIndex)).videos.get(AppState2.sectionIndex) + "</applyexamid>";
            result = result + "<akey>" + EslsData.contentsRecord.grade + "</akey>";

            result = result + "<response>";
            for (int i = 0; i <= size; i++) {
                String locked = ((ContentDetail) EslsData.getContentDetails().get(i)).label;
                // Null, empty and "N" in either case all count as unanswered. Each is normalised
                // to "N" in the shared list before it is written, so "n" is sent as "N".
                if ((locked == null) || (locked.equals("")) || (locked.toUpperCase().equals("N"))) {
                    unansweredCount++;
                    ((ContentDetail) EslsData.getContentDetails().get(i)).label = "N";

                    result = result + "<item>";

                    result = result + "<part>" + ((ContentDetail) EslsData.getContentDetails().get(i)).endDate + "</part>";
                    result = result + "<seqno>" + ((ContentDetail) EslsData.getContentDetails().get(i)).limit + "</seqno>";
                    result = result + "<itemid>" + ((ContentDetail) EslsData.getContentDetails().get(i)).payload2.type + "</itemid>";
                    result = result + "<answer>" + ((ContentDetail) EslsData.getContentDetails().get(i)).label + "</answer>";
                    result = result + "<solvpos>" + ((ContentDetail) EslsData.getContentDetails().get(i)).sequence + "</solvpos>";
                    result = result + "<ischeck>" + ((ContentDetail) EslsData.getContentDetails().get(i)).section + "</ischeck>";

                    result = result + "</item>";
                }
            }
            result = result + "</response>";

            result = result + "<usedtime>" + "</usedtime>";
            result = result + "</client>";
            // The XML is built in full first and only then dropped, so the labels changed above
            // stay changed even when "" is returned.
            if (unansweredCount == 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("데이터를 가져올 수 없습니다.\nError Code : 13001");
        }
        return result;
    }

    /**
     * Fills format and three text fields of the given SecureMedia from paragraph elements. Returns
     * false on any failure; fields already assigned before the failure keep their new values.
     */
    public static boolean parseParagraphXml(String xml, SecureMedia secureMedia) throws Exception {
        try {
            // The declared encoding is rewritten to match the UTF-8 bytes produced next.
            // replaceAll changes every occurrence of that text, including any inside element
            // content.
            xml = xml.replaceAll("euc-kr", "utf-8");
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // external entities are never loaded
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document rootDoc = db.parse(is);
            XPath xpath = XPathFactory.newInstance().newXPath();

            NodeList listDirect = (NodeList) xpath.evaluate("//paragraph/direct", rootDoc, XPathConstants.NODESET);
            // Reset to empty first, so a reply without direct elements leaves "". When there are
            // several, the last one wins.
            secureMedia.format = new String();
            for (int i = 0; i < listDirect.getLength(); i++) {
                secureMedia.format = listDirect.item(i).getTextContent();
            }

            NodeList listPara = (NodeList) xpath.evaluate("//paragraph/para", rootDoc, XPathConstants.NODESET);
            secureMedia.codec = new String();
            secureMedia.bitrate = new String();
            secureMedia.language = new String();
            Logger.info("casper", "listPara=" + listPara.getLength());
            // j counts para elements in document order: the first three go to codec, bitrate and
            // language, and any further ones match no case and are ignored.
            int j = 1;
            for (int i = 0; i < listPara.getLength(); i++) {
                switch (j) {
                    case 1:
                        // Text is decoded once more after the DOM parser has already decoded it,
                        // so double-escaped content such as "&amp;lt;" ends up as "<".
                        secureMedia.codec = convertXmlEntities(listPara.item(i).getTextContent(), false);
                        break;
                    case 2:
                        secureMedia.bitrate = convertXmlEntities(listPara.item(i).getTextContent(), false);
                        break;
                    case 3:
                        secureMedia.language = convertXmlEntities(listPara.item(i).getTextContent(), false);
                }
                j++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fills six SecureMedia fields from the first three tran and the first three voca elements, in
     * document order. Fields with no matching element are left as "". Returns false on any
     * failure.
     */
    public static boolean parseTranXml(String xml, SecureMedia secureMedia) throws Exception {
        try {
            xml = xml.replaceAll("euc-kr", "utf-8");
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // external entities are never loaded
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document rootDoc = db.parse(is);
            XPath xpath = XPathFactory.newInstance().newXPath();

            NodeList listPara = (NodeList) xpath.evaluate("//tran", rootDoc, XPathConstants.NODESET);
            secureMedia.duration = new String();
            secureMedia.resolution = new String();
            secureMedia.channel = new String();
            int j = 1;
            for (int i = 0; i < listPara.getLength(); i++) {
                switch (j) {
                    case 1:
                        secureMedia.duration = convertXmlEntities(listPara.item(i).getTextContent(), false);
                        break;
                    case 2:
                        secureMedia.resolution = convertXmlEntities(listPara.item(i).getTextContent(), false);
                        break;
                    case 3:
                        secureMedia.channel = convertXmlEntities(listPara.item(i).getTextContent(), false);
                }
                j++;
            }
            // These fields are reset before the voca lookup, so a failure in that XPath call
            // leaves them empty instead of holding old values.
            secureMedia.sourceName = new String();
            secureMedia.checksum = new String();
            secureMedia.token = new String();
            NodeList listVoca = (NodeList) xpath.evaluate("//voca", rootDoc, XPathConstants.NODESET);
            int m = 1;
            for (int i = 0; i < listVoca.getLength(); i++) {
                switch (m) {
                    case 1:
                        secureMedia.sourceName = convertXmlEntities(listVoca.item(i).getTextContent(), false);
                        break;
                    case 2:
                        secureMedia.checksum = convertXmlEntities(listVoca.item(i).getTextContent(), false);
                        break;
                    case 3:
                        secureMedia.token = convertXmlEntities(listVoca.item(i).getTextContent(), false);
                }
                m++;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills category from the last question element and tags from the ex elements in order.
     * Returns false on any failure.
     */
    public static boolean parseQuestionXml(String xml, EncryptedPayload payload) throws Exception {
        try {
            xml = xml.replaceAll("euc-kr", "utf-8");
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // external entities are never loaded
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document rootDoc = db.parse(is);
            XPath xpath = XPathFactory.newInstance().newXPath();
            NodeList listQuestion = (NodeList) xpath.evaluate("//question", rootDoc, XPathConstants.NODESET);
            payload.category = new String();
            for (int i = 0; i < listQuestion.getLength(); i++) {
                payload.category = convertXmlEntities(listQuestion.item(i).getTextContent(), false);
            }
            // A fresh array of four, so positions without an ex element stay null. A fifth ex
            // element throws, and the method returns false with the first four tags already
            // stored.
            payload.tags = new String[4];
            NodeList listEx = (NodeList) xpath.evaluate("//ex", rootDoc, XPathConstants.NODESET);
            for (int i = 0; i < listEx.getLength(); i++) payload.tags[i] = convertXmlEntities(listEx.item(i).getTextContent(), false);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Reads hash from the last question element, keys from up to four ex elements, iv from the
     * last expl element and salt from the last voca element.
     */
    public static boolean parseQuestionDetailXml(String xml, EncryptedPayload payload) throws Exception {
        try {
            xml = xml.replaceAll("euc-kr", "utf-8");
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // external entities are never loaded
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document rootDoc = db.parse(is);
            XPath xpath = XPathFactory.newInstance().newXPath();

            NodeList listQuestion = (NodeList) xpath.evaluate("//question", rootDoc, XPathConstants.NODESET);
            payload.hash = new String();
            for (int i = 0; i < listQuestion.getLength(); i++) {
                payload.hash = convertXmlEntities(listQuestion.item(i).getTextContent(), false);
            }

            // Same four-slot rule as parseQuestionXml: missing ex elements leave nulls, and a
            // fifth one makes the method return false.
            payload.keys = new String[4];
            NodeList listAns = (NodeList) xpath.evaluate("//ex", rootDoc, XPathConstants.NODESET);
            for (int i = 0; i < listAns.getLength(); i++) {
                payload.keys[i] = convertXmlEntities(listAns.item(i).getTextContent(), false);
            }

            // Reset before the lookup, so a reply without expl elements leaves iv as "", and the
            // same holds for salt below.
            payload.iv = new String();
            NodeList listExpl = (NodeList) xpath.evaluate("//expl", rootDoc, XPathConstants.NODESET);
            for (int i = 0; i < listExpl.getLength(); i++) payload.iv = convertXmlEntities(listExpl.item(i).getTextContent(), false);
            payload.salt = new String();

            NodeList listVoca = (NodeList) xpath.evaluate("//voca", rootDoc, XPathConstants.NODESET);
            for (int i = 0; i < listVoca.getLength(); i++) {
                payload.salt = convertXmlEntities(listVoca.item(i).getTextContent(), false);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false; }
    }
}
