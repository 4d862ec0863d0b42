/*
 * Parses a server reply and, when the first server element's isok attribute parses to 1, rewrites
 * four boolean push preferences from the first push, push1, push2 and push3 elements. Any other
 * isok value leaves every preference unchanged. The static success flag is reset on entry and
 * returned at the end. Each key is built by appending EslsData.footer.url and EslsData.footer.text
 * at the moment of the call, so the stored keys depend on those footer values.
 */
package com.calvaria.sisa.com.cydebex.xml;

import android.content.Context;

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

import app.cydebex.constants.AppConfig;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.PreferenceUtils;

/**
 * Stores four push flags from the server in the "Setting" preferences activity_Setting reads. The
 * elements push, push1, push2 and push3 go to the keys push_start, push_end5, push_end3 and
 * push_end, each followed by EslsData.footer.url and EslsData.footer.text.
 */
public class PushSettingParser implements AppConfig {
  /**
   * Static and shared by all calls; it carries the isok outcome to the return value.
   */
  private static boolean success;

  public static boolean parsePushSettings(Context context, String xmlData) {
    success = false;
    try {

      final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // 외부 엔티티 참조를 허용하지 않음
      try {
        // Both features are in one try, so if the first setFeature throws, the second is never
        // attempted.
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

      // If no server element exists card is null; that NullPointerException, a missing isok
      // attribute, or a non-integer isok (NumberFormatException) is not caught below and reaches
      // the caller.
      card = (Node) xpath.evaluate("//server", doc, XPathConstants.NODE);
      int pass = Integer.parseInt(card.getAttributes().getNamedItem("isok").getTextContent());

      if (pass == 1) {
        success = true;
        // All four keys are removed before any push element is read. If a push element is missing,
        // item(0) throws NullPointerException after the removals, so the keys are left absent
        // rather than keeping their old values.
        PreferenceUtils.remove(context, "Setting",
            "push_start" + EslsData.footer.url + EslsData.footer.text);
        PreferenceUtils.remove(context, "Setting",
            "push_end5" + EslsData.footer.url + EslsData.footer.text);
        PreferenceUtils.remove(context, "Setting",
            "push_end3" + EslsData.footer.url + EslsData.footer.text);
        PreferenceUtils.remove(context, "Setting",
            "push_end" + EslsData.footer.url + EslsData.footer.text);

        NodeList push, push1, push2, push3;
        push = (NodeList) xpath.evaluate("//push", doc, XPathConstants.NODESET);
        push1 = (NodeList) xpath.evaluate("//push1", doc, XPathConstants.NODESET);
        push2 = (NodeList) xpath.evaluate("//push2", doc, XPathConstants.NODESET);
        push3 = (NodeList) xpath.evaluate("//push3", doc, XPathConstants.NODESET);

        // Only the exact text "1" stores true. For example, "0", "true", " 1" with a space, or an
        // empty element all store false.
        PreferenceUtils.putBoolean(context, "Setting",
            "push_start" + EslsData.footer.url + EslsData.footer.text, push.item(0).getTextContent().equals("1"));
        PreferenceUtils.putBoolean(context, "Setting",
            "push_end5" + EslsData.footer.url + EslsData.footer.text, push1.item(0).getTextContent().equals("1"));
        PreferenceUtils.putBoolean(context, "Setting",
            "push_end3" + EslsData.footer.url + EslsData.footer.text, push2.item(0).getTextContent().equals("1"));
        PreferenceUtils.putBoolean(context, "Setting",
            "push_end" + EslsData.footer.url + EslsData.footer.text, push3.item(0).getTextContent().equals("1"));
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

    // This is true whenever isok was 1, even if an XPathExpressionException stopped the writes
    // partway through.
    return success;
  }
}
