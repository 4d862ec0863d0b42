/*
 * Parses a server reply string into a DOM and reads the isok attribute of the first server
 * element. Only when that value equals 1 does it build one Settings2 from the first student_check,
 * sms and email elements and append it to EslsData.getSettings(). The result is held in the static
 * success field, which each call resets to false first and returns at the end.
 */
package com.calvaria.sisa.com.cydebex.xml;

import java.io.IOException;
import java.io.StringReader;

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
import com.calvaria.sisa.com.cydebex.util.EslsData.Settings2;

public class CheckResultParser {
  /**
   * Static, so every call shares this one flag; it only carries the outcome from the isok check to
   * the return.
   */
  private static boolean success;

  public static boolean parseCheckResult(String xmlData) {
    success = false;
    try {
      final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // 외부 엔티티 참조를 허용하지 않음
      try {
        // Both features sit in one try, so if the first setFeature throws, the second is skipped
        // as well.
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

      // XPathConstants.NODE yields the first server element in document order, or null when there
      // is none. A null card, or a missing isok attribute, throws NullPointerException, and a
      // non-integer isok throws NumberFormatException; none of the catch clauses below handle
      // these, so they reach the caller.
      card = (Node) xpath.evaluate("//server", doc, XPathConstants.NODE);
      int pass = Integer.parseInt(card.getAttributes().getNamedItem("isok").getTextContent());

      if (pass == 1) {
        // Set before the elements are read, so an XPathExpressionException from the lookups below
        // is caught and the method still returns true.
        success = true;
        NodeList user, sms, email;
        user = (NodeList) xpath.evaluate("//student_check", doc, XPathConstants.NODESET);
        sms = (NodeList) xpath.evaluate("//sms", doc, XPathConstants.NODESET);
        email = (NodeList) xpath.evaluate("//email", doc, XPathConstants.NODESET);

        Settings2 setting2 = new Settings2();
        // Unlike sms and email, this is not guarded: with no student_check element item(0) is
        // null, the NullPointerException propagates, and no Settings2 is added.
        setting2.key = user.item(0).getTextContent();
        try {
          // With no sms element item(0) is null, and the NullPointerException is caught so that
          // name becomes empty instead of failing the parse.
          setting2.name = sms.item(0).getTextContent();
        } catch (Exception e) {
          setting2.name = "";
        }

        try {
          setting2.type = email.item(0).getTextContent();
        } catch (Exception e) {
          setting2.type = "";
        }

        // Appended, not replaced: each successful call adds one more entry to the shared list.
        EslsData.getSettings().add(setting2);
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
