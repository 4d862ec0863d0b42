/*
 * Extracts a token from a server XML reply: it parses the string with external entities turned off
 * and reads the isok attribute of the first server element. When isok is 1 it returns the text of
 * the first server/jwt element; otherwise it appends the trimmed errmsg text to the shared
 * EslsData reference list and returns an empty string. Any parse or lookup failure is printed and
 * also yields an empty string.
 */
package com.calvaria.sisa.com.cydebex.xml;

import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/*
 * Reads the jwt from a server XML response; on failure the error message is stored as a reference.
 */

public class JwtXmlParser {

    private static String jwt = "";

    public static String extractJwt(String xmlString) {
        // Cleared first so that a rejected or failing reply returns an empty string and not the
        // token from an earlier call.
        jwt = "";

        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            try {
                // refuse external entities; parsers without these features keep their defaults
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder builder = builderFactory.newDocumentBuilder();

            InputSource source = new InputSource(new StringReader(xmlString));
            Document doc = builder.parse(source);

            XPath xPath = XPathFactory.newInstance().newXPath();

            Node xNode = (Node) xPath.evaluate("//server", doc, XPathConstants.NODE);

            // A missing server node or isok attribute throws NullPointerException, and a
            // non-numeric isok throws NumberFormatException; both are caught below.
            if (Integer.parseInt(xNode.getAttributes().getNamedItem("isok").getTextContent()) == 1) {
                jwt = ((NodeList) xPath.evaluate("//server/jwt", doc, XPathConstants.NODESET)).item(0).getTextContent();
            } else {
                EslsData.Reference ref = new EslsData.Reference();
                ref.value = ((NodeList) xPath.evaluate("//server/errmsg", doc, XPathConstants.NODESET)).item(0).getTextContent().trim();
                EslsData.getReferences().add(ref);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jwt;
    }
}
