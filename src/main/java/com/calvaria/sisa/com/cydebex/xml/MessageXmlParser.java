/*
 * Parses a server XML reply that carries a message and stores the result in the shared EslsData
 * lists. When the server element's isok attribute is 1, the entity-decoded text of the first
 * server/msg becomes an Option key, with the msg element's kind attribute as its value, and true
 * is returned. Otherwise the trimmed errmsg text is appended as a Reference and false is returned.
 * Checked parser and XPath exceptions are printed and yield false.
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

public class MessageXmlParser {

    private static boolean success;

    /**
     * The order of replacements matters. "&#45&#45;" must be handled before "&#45;", because
     * otherwise its trailing "&#45;" becomes "-" first, leaving "&#45-", and the double form never
     * matches.
     */
    public static String decodeEntities(String string) {
        // Example trace: "a&#45&#45;b&#59;" becomes "a&#45&#45;b;" here and then "a--b;" at the
        // double-dash step.
        string = string.replace("&#59;", ";");
        string = string.replace("&#39;", "'");
        string = string.replace("../", "");
        string = string.replace("&#45&#45;", "--");
        string = string.replace("&#45;", "-");
        string = string.replace("&#40;", "(");
        string = string.replace("&#41;", ")");
        string = string.replace("&#47;", "/");
        // Because "&amp;" is decoded after the numeric forms, "&amp;lt;" becomes "&lt;" here and
        // then "<" on the next step.
        string = string.replace("&amp;", "&");
        string = string.replace("&lt;", "<");
        string = string.replace("&gt;", ">");
        string = string.replace("&quot;", "\"");
        return string;
    }

    public static boolean parseMessage(String contents) {

        success = false;

        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();//XML을 위한 DocumentBuilderFactory 얻기
            try {
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
                // These features are parser-specific; a parser without them keeps its defaults.
            }
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();//그리고 Builder 얻기
            Document doc = dBuilder.parse(new InputSource(new StringReader(contents)));
            XPathFactory xpf = XPathFactory.newInstance();
            XPath xpath = xpf.newXPath();

            Node node = (Node) xpath.evaluate("//server", doc, XPathConstants.NODE);
            Node nodeIsOk = node.getAttributes().getNamedItem("isok");
            String textContent = nodeIsOk.getTextContent();

            if (Integer.parseInt(textContent) == 1) {

                success = true;

                // The list takes the first msg directly under a server element, while nodeMsg
                // takes the first msg anywhere; when the reply has one msg, both are the same
                // element.
                NodeList nodeList = (NodeList) xpath.evaluate("//server/msg", doc, XPathConstants.NODESET);
                Node nodeMsg = (Node) xpath.evaluate("//msg", doc, XPathConstants.NODE);
                EslsData.Option option = new EslsData.Option();

                option.key = decodeEntities(nodeList.item(0).getTextContent().toString());
                // A msg without a kind attribute makes getNamedItem return null, and the resulting
                // NullPointerException propagates to the caller.
                option.value = nodeMsg.getAttributes().getNamedItem("kind").getTextContent();

                EslsData.getOptions().add(option);
            } else {//error message

                EslsData.Reference reference = new EslsData.Reference();

                NodeList nodeList = (NodeList) xpath.evaluate("//server/errmsg", doc, XPathConstants.NODESET);
                // Unlike the success text, errmsg is trimmed but not entity-decoded.
                reference.value = nodeList.item(0).getTextContent().trim();

                EslsData.getReferences().add(reference);
            }

        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }

        return success;
    }
}
