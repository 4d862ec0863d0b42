/*
 * Decodes escaped text from the server and parses an XML reply that carries a message in errmsg.
 * In both outcomes, the trimmed text of the first server/errmsg becomes a new Reference appended
 * to the shared EslsData reference list. The return value is true only when the server element's
 * isok attribute is 1. Checked parser and XPath exceptions are printed and yield false.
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

public class ErrorXmlParser {

    /**
     * Static result, reset to false on each call and set true only after isok parses as 1, before
     * the message is read.
     */
    private static boolean success;

    /**
     * Same ordering rule as MessageXmlParser: the double "&#45" form is replaced before the single
     * one.
     */
    public static String decodeEntities(String string) {
        // Worked example: "&amp;#59;" passes this step unchanged and only later becomes "&#59;",
        // which then stays, since "&amp;" is decoded after the numeric forms.
        string = string.replace("&#59;", ";");
        string = string.replace("&#39;", "'");
        // Every "../" is removed wherever it appears, so "../a/b" becomes "a/b".
        string = string.replace("../", "");
        string = string.replace("&#45&#45;", "--");
        string = string.replace("&#45;", "-");
        string = string.replace("&#40;", "(");
        string = string.replace("&#41;", ")");
        string = string.replace("&#47;", "/");
        string = string.replace("&amp;", "&");
        string = string.replace("&lt;", "<");
        string = string.replace("&gt;", ">");
        string = string.replace("&quot;", "\"");
        return string;
    }

    public static boolean parseErrorMessage(String contents) {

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

            // Both branches read and store the same element; only the returned flag differs.
            if (Integer.parseInt(textContent) == 1) {

                success = true;

                EslsData.Reference reference = new EslsData.Reference();
                NodeList nodeList = (NodeList) xpath.evaluate("//server/errmsg", doc, XPathConstants.NODESET);

                reference.value = nodeList.item(0).getTextContent().trim();

                EslsData.getReferences().add(reference);

            } else {//error message

                EslsData.Reference reference = new EslsData.Reference();
                NodeList nodeList = (NodeList) xpath.evaluate("//server/errmsg", doc, XPathConstants.NODESET);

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
