/*
 * Parses a server XML reply to an access-key request and reports its outcome as a string: empty
 * when the server element's isok attribute is 1, otherwise the text of the error description.
 * Checked parser and XPath exceptions are printed, and their toString becomes the result. Runtime
 * failures, such as a missing server node or a non-numeric isok, propagate to the caller.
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

public class AccessKeyParser {
    /**
     * Shared by all calls and reset at the start of each one, so it holds only the outcome of the
     * last call.
     */
    private static String errorMessage;

    // Returns an empty string on success, otherwise the server's error description or the parse error
    public static String parseAccessKey(String contents) {

        errorMessage = "";

        try {


            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();//XML을 위한 DocumentBuilderFactory 얻기
            // Turning off external entities and external DTD loading stops the parser from
            // fetching outside content named in the reply.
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
            EslsData.ProgressRecord record = new EslsData.ProgressRecord();

            // Only the exact value 1 counts as success; 0 or any other number takes the error
            // branch.
            if (Integer.parseInt(textContent) == 1) {

                NodeList list = (NodeList) xpath.evaluate("//server/accesskey", doc, XPathConstants.NODESET);
                record.key = list.item(0).getTextContent();

            } else { //error message

                NodeList nodeList = (NodeList) xpath.evaluate("//error/errcode", doc, XPathConstants.NODESET);
                // The code and the text come from the first errcode and errordesc under any error
                // element; if either is absent, item(0) is null and the call throws.
                record.position = Integer.parseInt(nodeList.item(0).getTextContent());

                NodeList list = (NodeList) xpath.evaluate("//error/errordesc", doc, XPathConstants.NODESET);
                errorMessage = record.value = list.item(0).getTextContent();
            }

        } catch (SAXException e) {
            e.printStackTrace();
            errorMessage = e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = e.toString();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            errorMessage = e.toString();
        } catch (XPathExpressionException e) {
            e.printStackTrace();
            errorMessage = e.toString();
        }

        return errorMessage;
    }
}
