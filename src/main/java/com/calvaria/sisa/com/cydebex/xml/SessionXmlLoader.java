/*
 * Loads a session reply into static shared state. loadFromXml parses a string or stream and checks
 * the server element's isok flag. It then resets the pending list, the contents record and the
 * content detail list, copies header elements and per-part progress into EslsData.contentsRecord,
 * and calls buildPartList. buildPartList turns the packed list strings of the server element into
 * one ContentDetail per partlist entry, groups items that share a paragraph description, marks
 * pending items and records each progress part's index range and totals. The server element passes
 * between the two steps in a static field, so buildPartList must run only after loadFromXml has
 * set it.
 */
package com.calvaria.sisa.com.cydebex.xml;

import androidx.annotation.Nullable;

import app.cydebex.constants.ReportConstants;
import app.cydebex.constants.StatusCodes;

import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses a session response into shared EslsData and AppState fields. All state here is static;
 * each load starts its paragraph grouping afresh.
 */
public class SessionXmlLoader implements ReportConstants, StatusCodes {

    /**
     * Server element of the current reply; loadFromXml sets it before buildPartList reads its list
     * strings.
     */
    private static Element eServer;
    /**
     * Value returned by loadFromXml: false at the start of each load, true once isok equals 1.
     */
    private static boolean loaded;
    private static EslsData.ContentDetail contentDetail;
    /**
     * Description of the paragraph group being tracked; it is reset at each build so no group
     * carries over from an earlier load.
     */
    private static String mediaDescriptionId = "000000";
    /**
     * In the forward pass startIdx is the index of the item that opened the current group. In the
     * backward pass it is the width being matched, and endIdx is that group's last index.
     */
    private static int startIdx = -1, endIdx = -1;

    private static void buildPartList() {

        // Each part takes four characters of partlist, so a 12-character list gives 3 parts; the
        // other lists are read at the same part index through safeSubstring with their own size
        // argument.
        int partCount = CommonUtil.getElementText(eServer, "partlist").length() / 4;
        mediaDescriptionId = "000000";

        for (int pos = 0; pos < partCount; pos++) {
            contentDetail = new EslsData.ContentDetail();
            contentDetail.media2 = new EslsData.SecureMedia();
            contentDetail.payload2 = new EslsData.EncryptedPayload();
            contentDetail.user = new EslsData.UserInfo();

            // endDate holds the part number as text. It must parse to a value from 1 to the length
            // of EslsData.counts because it is used as counts[endDate - 1]; any other value throws
            // out of this method and the load returns false.
            contentDetail.endDate = CommonUtil.safeSubstring(CommonUtil.getElementText(eServer, "partlist"), 4, pos);
            contentDetail.media2.description = CommonUtil.safeSubstring(CommonUtil.getElementText(eServer, "paralist"), 6, pos);
            contentDetail.payload2.type = CommonUtil.safeSubstring(CommonUtil.getElementText(eServer, "itemlist"), 6, pos);
            contentDetail.label = CommonUtil.safeSubstring(CommonUtil.getElementText(eServer, "answlist"), 1, pos);
            contentDetail.extra = CommonUtil.safeSubstring(CommonUtil.getElementText(eServer, "modifylist"), 8, pos);
            contentDetail.category = CommonUtil.safeSubstring(CommonUtil.getElementText(eServer, "correctlist"), 1, pos);
            contentDetail.section = CommonUtil.safeSubstring(CommonUtil.getElementText(eServer, "checklist"), 1, pos);
            contentDetail.mode = CommonUtil.safeSubstring(CommonUtil.getElementText(eServer, "ai_likelist"), 1, pos);
            contentDetail.note = contentDetail.label;

            // Part numbers 1 to 4 share one startDate and higher ones the other, matching the 1 to
            // 4 and 5 to 7 split in the totals loop below.
            if (Integer.parseInt(contentDetail.endDate) > 4) {
                contentDetail.startDate = "0002";
            } else {
                contentDetail.startDate = "0001";
            }

            // counts keeps a running tally per part number, so sequence is the item's position
            // within its part. From a zero tally, the third item with endDate 0002 gets sequence
            // 3.
            EslsData.counts[Integer.parseInt(contentDetail.endDate) - 1]++;

            contentDetail.limit = pos + 1;
            contentDetail.sequence = EslsData.counts[Integer.parseInt(contentDetail.endDate) - 1];
            contentDetail.enabled = true;
            contentDetail.visible = false;
            contentDetail.locked = false;

            // An all-zero description means no shared paragraph, so the item forms its own group
            // with width and height equal to its index.
            if (contentDetail.media2.description.equals("000000")) {
                contentDetail.cached = false;
                contentDetail.offline = true;
                contentDetail.media2.width = pos;
                contentDetail.media2.height = pos;
            } else if (contentDetail.media2.description.equals(mediaDescriptionId)) {
                contentDetail.cached = false;
                contentDetail.offline = true;
                contentDetail.media2.width = startIdx;
                contentDetail.media2.height = pos;
            } else {
                contentDetail.offline = false;
                contentDetail.cached = true;
                contentDetail.media2.width = pos;
                contentDetail.media2.height = pos;

                startIdx = pos;
                mediaDescriptionId = contentDetail.media2.description;
            }

            // Integer.parseInt("0002") is 2. A zero from queryStatusA marks the item favorite and
            // offline and clears cached, overriding the group-start flags above.
            if (AppState.pendingTrack.queryStatusA(contentDetail, Integer.parseInt("0002")) == 0) {
                contentDetail.favorite = true;
                contentDetail.offline = true;
                contentDetail.cached = false;
                if (AppState.pendingTrack.canSaveA(contentDetail, Integer.parseInt("0002"))) {
                    contentDetail.offline = true;
                    contentDetail.cached = false;
                }
            }

            if (AppState.pendingTrack.queryStatusB(contentDetail, Integer.parseInt("0002")) == 0) {
                contentDetail.locked = true;
                contentDetail.visible = true;
                contentDetail.enabled = false;
                if (AppState.pendingTrack.canSaveB(contentDetail, Integer.parseInt("0002"))) {
                    contentDetail.visible = true;
                    contentDetail.enabled = false;
                }
            }

            // enabled stays true unless queryStatusB returned zero, so without that result every
            // item's index goes into the pending list.
            if (contentDetail.cached || contentDetail.enabled) {
                AppState.pending.add(String.valueOf(pos));
            }

            EslsData.getContentDetails().add(contentDetail);
        }

        // walk backwards so every item of a shared paragraph gets the group's last index
        endIdx = partCount - 1;
        // On an empty part list this get throws and the load fails. Example: widths 0,0,0,3,3 give
        // heights 2,2,2,4,4. Once the item load is cancelled, each height stays equal to the item's
        // own index.
        startIdx = EslsData.getContentDetails().get(endIdx).media2.width;
        for (int idx = endIdx; (idx >= 0 && AppState.itemLoadRunning); idx--) {
            if (EslsData.getContentDetails().get(idx).media2.width == startIdx) {
                EslsData.getContentDetails().get(idx).media2.height = endIdx;
            } else {
                // A change of width means this item is the last one of an earlier group, so its
                // own index becomes the end for the rest of that group.
                EslsData.getContentDetails().get(idx).media2.height = idx;
                startIdx = EslsData.getContentDetails().get(idx).media2.width;
                endIdx = idx;
            }
        }

        // Each progress part i is matched to the run of items whose endDate equals options[i],
        // starting where the previous run ended. weights[i] and scores[i] receive the first and
        // last index of that run. Example: endDates 0001, 0001, 0002 with options 0001, 0002 give
        // the ranges 0 to 1 and 2 to 2.
        try {
            int ctr = 0, pos = 0;
            for (int i = 0; i < EslsData.contentsRecord.options.length; i++) {
                // Totals are added to the values AppState2 already holds, and this method does not
                // reset them; part numbers outside 1 to 7 add nothing.
                switch (Integer.parseInt(EslsData.contentsRecord.options[i])) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        AppState2.scoreCount += Integer.parseInt(EslsData.contentsRecord.hints[i]);
                        AppState2.lastIndex += Integer.parseInt(EslsData.contentsRecord.hints[i]) * Integer.parseInt(EslsData.contentsRecord.answers[i]);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        AppState2.retryCount += Integer.parseInt(EslsData.contentsRecord.hints[i]);
                        AppState2.lastPage += Integer.parseInt(EslsData.contentsRecord.answers[i]);
                        break;
                }
                for (pos = ctr; pos < partCount; pos++) {
                    // Matching uses exact strings, so an option must be written exactly like the
                    // endDate text. A part with no matching items gets scores[i] equal to
                    // weights[i] minus 1.
                    if (!EslsData.contentsRecord.options[i].equals(EslsData.getContentDetails().get(pos).endDate)) {
                        break;
                    }
                }
                EslsData.contentsRecord.weights[i] = ctr;
                EslsData.contentsRecord.scores[i] = pos - 1;
                ctr = pos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when isok is 1, the header elements can be read and nothing escapes
     * buildPartList. A string is parsed in preference to the stream when both are given, and the
     * stream is not closed here.
     */
    public static boolean loadFromXml(@Nullable String xmlData, @Nullable InputStream inputStream) {
        Document doc = null;
        NodeList nodeList;
        loaded = false;

        try {
            if (xmlData != null) {
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                try {
                    // refuse external entities; parsers without these features keep their defaults
                    builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder builder = builderFactory.newDocumentBuilder();

                InputSource source = new InputSource(new StringReader(xmlData));
                doc = builder.parse(source);
            } else if (inputStream != null) {
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                try {
                    // refuse external entities; parsers without these features keep their defaults
                    builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder builder = builderFactory.newDocumentBuilder();

                InputSource source = new InputSource(inputStream);
                doc = builder.parse(source);
            } else return false;

            XPath xPath = XPathFactory.newInstance().newXPath();
            Node xNode = (Node) xPath.evaluate("//server", doc, XPathConstants.NODE);

            // State is reset only after isok is 1, so a rejected reply leaves the previous session
            // data in place. A reply without a server element or isok attribute throws, and the
            // load returns false.
            if (Integer.parseInt(xNode.getAttributes().getNamedItem("isok").getTextContent()) == 1) {
                loaded = true;
            } else return false;

            AppState.pending = new ArrayList<>();

            EslsData.contentsRecord = new EslsData.ContentsRecord();
            EslsData.getContentDetails().clear();

            // A failure on any header element returns false, though the pending list, record and
            // detail list have already been reset.
            try {
                nodeList = (NodeList) xPath.evaluate("//server", doc, XPathConstants.NODESET);
                eServer = (Element) nodeList.item(0);
                EslsData.contentsRecord.name = CommonUtil.getElementText(eServer, "applyexamid");
                EslsData.contentsRecord.category = CommonUtil.getElementText(eServer, "username");
                EslsData.contentsRecord.description = CommonUtil.getElementText(eServer, "regno");
                EslsData.contentsRecord.author = CommonUtil.getElementText(eServer, "usercorp");
                EslsData.contentsRecord.publisher = CommonUtil.getElementText(eServer, "univname");
                EslsData.contentsRecord.edition = CommonUtil.getElementText(eServer, "guest");
                EslsData.contentsRecord.sourceCode = CommonUtil.getElementText(eServer, "use_ai");
                EslsData.contentsRecord.grade = CommonUtil.getElementText(eServer, "akey");
                EslsData.contentsRecord.date = CommonUtil.getElementText(eServer, "pakey");
                EslsData.contentsRecord.version = CommonUtil.getElementText(eServer, "frdate");
                EslsData.contentsRecord.language = CommonUtil.getElementText(eServer, "coursecode");
                EslsData.contentsRecord.format = CommonUtil.getElementText(eServer, "goodscode");
                EslsData.contentsRecord.url = CommonUtil.getElementText(eServer, "goodsname");

                try {
                    // If usercorpurl cannot be read, a default logo address is used and the load
                    // goes on.
                    EslsData.contentsRecord.thumbnail = CommonUtil.getElementText(eServer, "usercorpurl");
                } catch (Exception e) {
                    EslsData.contentsRecord.thumbnail = "https://www.portal.example/logo/default/";
                }

                EslsData.contentsRecord.duration = CommonUtil.getElementText(eServer, "uphotourl");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            try {
                // Each parts element fills slot i of the record's arrays in document order. A
                // failure here, including more parts than the arrays hold, is printed and the load
                // continues with the slots already filled.
                nodeList = (NodeList) xPath.evaluate("//progress_info/parts", doc, XPathConstants.NODESET);
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element eNode = (Element) nodeList.item(i);
                    EslsData.contentsRecord.options[i] = CommonUtil.getElementText(eNode, "part");
                    EslsData.contentsRecord.answers[i] = CommonUtil.getElementText(eNode, "etime");
                    EslsData.contentsRecord.hints[i] = CommonUtil.getElementText(eNode, "probnum");
                    EslsData.contentsRecord.tags[i] = CommonUtil.getElementText(eNode, "state");
                    EslsData.contentsRecord.keywords[i] = CommonUtil.getElementText(eNode, "utime");
                    EslsData.contentsRecord.labels[i] = CommonUtil.getElementText(eNode, "solvnum");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // seqno and mode fall back to an empty string and "1" when they cannot be read.
                EslsData.contentsRecord.sourceTitle = CommonUtil.getElementText(eServer, "seqno");
            } catch (Exception e) {
                EslsData.contentsRecord.sourceTitle = "";
            }

            try {
                EslsData.contentsRecord.sourceUrl = CommonUtil.getElementText(eServer, "mode");
            } catch (Exception e) {
                EslsData.contentsRecord.sourceUrl = "1";
            }

            // An empty exam info list throws here, and the load returns false.
            if (EslsData.getExamInfos().get(0).count == 1) {
                try {
                    EslsData.contentsRecord.subject = CommonUtil.getElementText(eServer, "version");
                    EslsData.contentsRecord.level = CommonUtil.getElementText(eServer, "url");

                } catch (Exception e) {
                    e.printStackTrace();
                    EslsData.contentsRecord.subject = "";
                    EslsData.contentsRecord.level = "";
                }
            }

            // Runs last because it reads eServer and the freshly cleared detail list; an exception
            // escaping it, such as from an out-of-range part number, makes the load return false.
            buildPartList();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return loaded;
    }
}
