/*
 * Parses the main server reply into EslsData lists. parse3 checks the first server element's isok
 * attribute. For 1 it runs eight section parsers in a fixed order, each appending to its own
 * EslsData list; for any other value it stores the trimmed errmsg text as a Reference. Seven of
 * the section parsers share one pattern: one object per message element holding that message's
 * line texts after decodeEntities, with only the first object given a title taken from its section
 * element's isok attribute. Nothing here clears those lists, so repeated calls accumulate entries.
 */
package com.calvaria.sisa.com.cydebex.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.EslsData.Chapter;
import com.calvaria.sisa.com.cydebex.util.EslsData.Course;
import com.calvaria.sisa.com.cydebex.util.EslsData.Group;
import com.calvaria.sisa.com.cydebex.util.EslsData.Reference;
import com.calvaria.sisa.com.cydebex.util.EslsData.Section;
import com.calvaria.sisa.com.cydebex.util.EslsData.Subtopic;
import com.calvaria.sisa.com.cydebex.util.EslsData.Tier;
import com.calvaria.sisa.com.cydebex.util.EslsData.Topic;
import com.calvaria.sisa.com.cydebex.util.EslsData.Unit;

public class ServerMessageParser {
  /**
   * Static, so it is shared across calls; parse3 resets it on entry.
   */
  private static boolean success;

  /**
   * Entity처리를 해주는 메서드
   *
   * @param line 변환되기 전 문자열
   * @return 변환 된 문자열
   */
  public static String decodeEntities(final String line) {
    // Each replace runs on the output of the one before, so order matters. "&#45&#45;" must come
    // before "&#45;", or "&#45&#45;" would become "&#45-". Earlier output can also feed later
    // patterns: "&amp;lt;" ends up as "&<". A null line throws NullPointerException.
    return line.replace("&#59;", ";")
        .replace("&#39;", "'")
        .replace("../", "")
        .replace("&#45&#45;", "--")
        .replace("&#45;", "-")
        .replace("&#40;", "(")
        .replace("&#41;", ")")
        .replace("&#47;", "/")
        .replace("&amp;", "&")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&quot;", "\"");
  }

  /**
   * Builds one Chapter per download_info/message element and appends them to
   * EslsData.getChapters() only after the loop, so an exception partway through adds none of them.
   * With no message elements max is 0 and nothing is added.
   */
  private static void parseDownloadInfo(XPath xpath, Document doc) throws XPathExpressionException {
    NodeList messageList, lineList;
    // DownloadInfo > Message > Entries 처리
    messageList = (NodeList) xpath.evaluate("//download_info/message", doc, XPathConstants.NODESET);
    final int max = messageList.getLength();
    final Chapter[] chapters = new Chapter[max];
    for (int i = 0; i < messageList.getLength(); i++) {
      // The array was just created, so every slot is null here and each index gets a new Chapter.
      if (chapters[i] == null) {
        chapters[i] = new Chapter();
      }
      chapters[i].entries = null;
      // Only chapters[0] gets a title; the later chapters are never assigned one here.
      if (i == 0) {
        // The absolute path //download_info returns the first download_info in the document, not
        // the parent of message i. A missing isok attribute throws NullPointerException, which is
        // not caught and propagates out of parse3.
        Node course = (Node) xpath.evaluate("//download_info", doc, XPathConstants.NODE);
        chapters[i].title = course.getAttributes().getNamedItem("isok").getTextContent();
      }

      // The path is relative to message i, so each chapter gets only the lines of its own
      // message.
      lineList = (NodeList) xpath.evaluate("line", messageList.item(i), XPathConstants.NODESET);
      chapters[i].entries = new ArrayList<String>();
      for (int j = 0; j < lineList.getLength(); j++) {
        // Each line is decoded on its own, for example "a&#45;b" is stored as "a-b".
        chapters[i].entries.add(decodeEntities(lineList.item(j).getTextContent().toString()));
      }
    }

    // Chapter 처리
    for (int i = 0; i < max; i++) {
      EslsData.getChapters().add(chapters[i]);
    }
  }

  /**
   * Same pattern as parseDownloadInfo, applied to exam_info with Tier; each Tier gets the lines
   * of its own exam_info message.
   */
  private static void parseExamInfo(XPath xpath, Document doc) throws XPathExpressionException {
    NodeList messageList, lineList;

    messageList = (NodeList) xpath.evaluate("//exam_info/message", doc, XPathConstants.NODESET);
    final int max = messageList.getLength();
    final Tier[] tiers = new Tier[max];
    for (int i = 0; i < messageList.getLength(); i++) {
      if (tiers[i] == null) {
        tiers[i] = new Tier();
      }
      tiers[i].entries = null;
      if (i == 0) {
        Node course = (Node) xpath.evaluate("//exam_info", doc, XPathConstants.NODE);
        tiers[i].title = course.getAttributes().getNamedItem("isok").getTextContent();
      }

      lineList = (NodeList) xpath.evaluate("line", messageList.item(i), XPathConstants.NODESET);
      tiers[i].entries = new ArrayList<String>();
      for (int j = 0; j < lineList.getLength(); j++) {
        tiers[i].entries.add(decodeEntities(lineList.item(j).getTextContent().toString()));
      }
    }

    // Tier 처리
    for (int i = 0; i < max; i++) {
      // Tiers are added only after every message was processed, so a failure in any message leaves
      // getTiers() untouched.
      EslsData.getTiers().add(tiers[i]);
    }
  }

  /**
   * Same pattern as parseDownloadInfo, applied to noti_info with Unit; each Unit gets the lines
   * of its own noti_info message.
   */
  private static void parseNotiInfo(XPath xpath, Document doc) throws XPathExpressionException {
    NodeList messageList, lineList;
    // Noti_Info > Message > Entries 처리
    messageList = (NodeList) xpath.evaluate("//noti_info/message", doc, XPathConstants.NODESET);
    final int max = messageList.getLength();
    final Unit[] units = new Unit[max];
    for (int i = 0; i < messageList.getLength(); i++) {
      if (units[i] == null) {
        units[i] = new Unit();
      }
      units[i].entries = null;
      if (i == 0) {
        Node course = (Node) xpath.evaluate("//noti_info", doc, XPathConstants.NODE);
        // As in the other section parsers, the title comes from isok on the first noti_info in the
        // document.
        units[i].title = course.getAttributes().getNamedItem("isok").getTextContent();
      }

      lineList = (NodeList) xpath.evaluate("line", messageList.item(i), XPathConstants.NODESET);
      units[i].entries = new ArrayList<String>();
      for (int j = 0; j < lineList.getLength(); j++) {
        units[i].entries.add(decodeEntities(lineList.item(j).getTextContent().toString()));
      }
    }

    // Unit 처리
    for (int i = 0; i < max; i++) {
      EslsData.getUnits().add(units[i]);
    }
  }

  /**
   * Same pattern as parseDownloadInfo, applied to period_info with Group; each Group gets the lines
   * of its own period_info message.
   */
  private static void parsePeriodInfo(XPath xpath, Document doc) throws XPathExpressionException {
    NodeList messageList, lineList;
    // 수강기간 메시지 처리

    messageList = (NodeList) xpath.evaluate("//period_info/message", doc, XPathConstants.NODESET);
    final int max = messageList.getLength();
    final Group[] groups = new Group[max];
    for (int i = 0; i < messageList.getLength(); i++) {
      if (groups[i] == null) {
        groups[i] = new Group();
      }
      groups[i].entries = null;
      if (i == 0) {
        Node course = (Node) xpath.evaluate("//period_info", doc, XPathConstants.NODE);
        groups[i].title = course.getAttributes().getNamedItem("isok").getTextContent();
      }

      lineList = (NodeList) xpath.evaluate("line", messageList.item(i), XPathConstants.NODESET);
      groups[i].entries = new ArrayList<String>();
      for (int j = 0; j < lineList.getLength(); j++) {
        groups[i].entries.add(decodeEntities(lineList.item(j).getTextContent().toString()));
      }
    }

    // Group 처리
    for (int i = 0; i < max; i++) {
      // Added in message order, so index 0 of the newly added groups is the one carrying the
      // title.
      EslsData.getGroups().add(groups[i]);
    }
  }

  /**
   * Same pattern as parseDownloadInfo, applied to qna_info with Section; each Section gets the
   * lines of its own qna_info message.
   */
  private static void parseQnaInfo(XPath xpath, Document doc) throws XPathExpressionException {
    NodeList messageList, lineList;
    // Qna_Info > Message > Entries 처리
    messageList = (NodeList) xpath.evaluate("//qna_info/message", doc, XPathConstants.NODESET);
    final int max = messageList.getLength();
    final Section[] sections = new Section[max];

    for (int i = 0; i < messageList.getLength(); i++) {
      if (sections[i] == null) {
        sections[i] = new Section();
      }
      sections[i].entries = null;
      if (i == 0) {
        Node course = (Node) xpath.evaluate("//qna_info", doc, XPathConstants.NODE);
        sections[i].title = course.getAttributes().getNamedItem("isok").getTextContent();
      }

      lineList = (NodeList) xpath.evaluate("line", messageList.item(i), XPathConstants.NODESET);
      sections[i].entries = new ArrayList<String>();
      for (int j = 0; j < lineList.getLength(); j++) {
        sections[i].entries.add(decodeEntities(lineList.item(j).getTextContent().toString()));
      }
    }

    // Section 처리
    for (int i = 0; i < max; i++) {

      EslsData.getSections().add(sections[i]);
    }
  }

  /**
   * Same pattern as parseDownloadInfo, applied to report_info with Topic; each Topic gets the lines
   * of its own report_info message.
   */
  private static void parseReportInfo(XPath xpath, Document doc) throws XPathExpressionException {
    NodeList messageList, lineList;
    // report_info > Message > Entries 처리
    messageList = (NodeList) xpath.evaluate("//report_info/message", doc, XPathConstants.NODESET);
    final int max = messageList.getLength();
    final Topic[] topics = new Topic[max];
    for (int i = 0; i < messageList.getLength(); i++) {
      if (topics[i] == null) {
        topics[i] = new Topic();
      }
      topics[i].entries = null;
      if (i == 0) {
        Node course = (Node) xpath.evaluate("//report_info", doc, XPathConstants.NODE);
        topics[i].title = course.getAttributes().getNamedItem("isok").getTextContent();
      }

      lineList = (NodeList) xpath.evaluate("line", messageList.item(i), XPathConstants.NODESET);
      topics[i].entries = new ArrayList<String>();
      for (int j = 0; j < lineList.getLength(); j++) {
        topics[i].entries.add(decodeEntities(lineList.item(j).getTextContent().toString()));
      }
    }

    // Topic 처리
    for (int i = 0; i < max; i++) {
      EslsData.getTopics().add(topics[i]);
    }
  }

  /**
   * Builds one Course per user_info element under server. membersn, usercorp and deny are gathered
   * from all user_info elements as flat lists and matched by index i, so each user_info is
   * expected to hold exactly one of each. For example, with two user_info elements but one
   * membersn, membersnList.item(1) is null and the NullPointerException propagates out of parse3.
   */
  private static void parseUserInfo(XPath xpath, Document doc) throws XPathExpressionException {
    NodeList userList, membersnList, usercorpList, denyList;

    // User_Info process
    userList = (NodeList) xpath.evaluate("//server/user_info", doc, XPathConstants.NODESET);
    membersnList = (NodeList) xpath.evaluate("//user_info/membersn", doc, XPathConstants.NODESET);
    usercorpList = (NodeList) xpath.evaluate("//user_info/usercorp", doc, XPathConstants.NODESET);
    // 접근제어 조건이 없을 경우 오류 발생시킴
    denyList = (NodeList) xpath.evaluate("//user_info/deny", doc, XPathConstants.NODESET);

    // The count uses //server/user_info, while the other lists use //user_info, so a user_info
    // outside server would still add an entry to those lists and shift the index matching.
    final int max = userList.getLength();
    final Course[] courses = new Course[max];
    for (int i = 0; i < userList.getLength(); i++) {
      if (courses[i] == null) {
        courses[i] = new Course();
      }
      courses[i].code = membersnList.item(i).getTextContent();
      courses[i].name = usercorpList.item(i).getTextContent();
      // A missing deny (item(i) null) and a deny without a kind attribute both land in the catch,
      // leaving type empty and value unset. In the second case type was already decoded and is
      // then overwritten with "".
      try {
        courses[i].type = decodeEntities(denyList.item(i).getTextContent().toString());
        // This selects the deny element at index i.
        Node course = denyList.item(i);
        courses[i].value = course.getAttributes().getNamedItem("kind").getTextContent();
      } catch (Exception e) {
        courses[i].type = "";
      }
    }

    // Course 처리
    for (int i = 0; i < max; i++) {
      // Courses are appended only after all of them are built, so a NullPointerException on any
      // index adds none of them.
      EslsData.getCourses().add(courses[i]);
    }
  }

  /**
   * Same pattern as parseDownloadInfo, applied to vod_info with Subtopic; each Subtopic gets the
   * lines of its own vod_info message.
   */
  private static void parseVodInfo(XPath xpath, Document doc) throws XPathExpressionException {
    NodeList messageList, lineList;
    // vod_info > Message > Entries 처리
    messageList = (NodeList) xpath.evaluate("//vod_info/message", doc, XPathConstants.NODESET);
    final int max = messageList.getLength();
    final Subtopic[] subtopics = new Subtopic[max];

    for (int i = 0; i < messageList.getLength(); i++) {
      if (subtopics[i] == null) {
        subtopics[i] = new Subtopic();
      }
      subtopics[i].entries = null;
      if (i == 0) {
        Node course = (Node) xpath.evaluate("//vod_info", doc, XPathConstants.NODE);
        subtopics[i].title = course.getAttributes().getNamedItem("isok").getTextContent();
      }

      lineList = (NodeList) xpath.evaluate("line", messageList.item(i), XPathConstants.NODESET);
      subtopics[i].entries = new ArrayList<String>();
      for (int j = 0; j < lineList.getLength(); j++) {
        subtopics[i].entries.add(decodeEntities(lineList.item(j).getTextContent().toString()));
      }
    }

    // Subtopics are appended only after the whole loop, so a failure in any message leaves
    // getSubtopics() untouched.
    for (int i = 0; i < max; i++) {

      EslsData.getSubtopics().add(subtopics[i]);
    }
  }

  /**
   * 서버로부터 수신된 페이지를 파싱
   *
   * @param xmlData XML Data
   * @return 성공시 <b>true</b>, 실패시 <b>false</b>
   */
  public static boolean parse3(final String xmlData) {
    // Reset on every call so that a false result from a failed or rejected reply is not hidden by
    // an earlier success.
    success = false;
    try {
      final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // 외부 엔티티 참조를 허용하지 않음
      try {
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (final ParserConfigurationException ignored) {
        // 해당 기능을 지원하지 않는 파서는 기본 설정으로 진행
      }
      final DocumentBuilder builder = dbf.newDocumentBuilder();
      final InputSource source = new InputSource(new StringReader(xmlData));
      final Document doc = builder.parse(source);
      final XPathFactory xpFactory = XPathFactory.newInstance();
      final XPath xpath = xpFactory.newXPath();
      Node card;

      // A missing server element leaves card null. That NullPointerException, a missing isok
      // attribute, or a non-integer isok (NumberFormatException) is not among the caught
      // exceptions and reaches the caller.
      card = (Node) xpath.evaluate("//server", doc, XPathConstants.NODE);
      int pass = Integer.parseInt(card.getAttributes().getNamedItem("isok").getTextContent());

      if (pass == 1) {
        // Set before the section parsers run. An XPathExpressionException from any of them is
        // caught below and the method still returns true, with the lists holding whatever the
        // earlier parsers appended.
        success = true;
        // Each parser reads the whole document on its own, so this order only decides which lists
        // were already filled if a later parser throws.
        parseUserInfo(xpath, doc);

        parsePeriodInfo(xpath, doc);

        parseExamInfo(xpath, doc);

        parseVodInfo(xpath, doc);

        parseReportInfo(xpath, doc);

        parseNotiInfo(xpath, doc);

        parseQnaInfo(xpath, doc);

        parseDownloadInfo(xpath, doc);

      } else {
        // The rejected path still returns false. If no errmsg element exists, item(0) is null and
        // the NullPointerException propagates instead, so no Reference is added.
        Reference reference = new Reference();
        NodeList cNodes = (NodeList) xpath.evaluate("//server/errmsg", doc, XPathConstants.NODESET);
        reference.value = cNodes.item(0).getTextContent().trim();
        EslsData.getReferences().add(reference);
      }
    } catch (final SAXException e) {
      e.printStackTrace();
    } catch (final IOException e) {
      e.printStackTrace();
    } catch (final ParserConfigurationException e) {
      e.printStackTrace();
    } catch (final XPathExpressionException e) {
      e.printStackTrace();
    }
    return success;
  }
}
