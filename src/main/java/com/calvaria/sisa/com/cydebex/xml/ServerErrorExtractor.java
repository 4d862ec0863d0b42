/*
 * Parses an XML server response and turns a reported failure into a user-facing message.
 * extractErrorMessage builds a DOM with external entity and DTD loading turned off, finds the
 * first server element and reads its isok attribute. A value of 1 counts as success and yields an
 * empty string. Any other value takes the first errmsg element, decodes it through
 * decodeXmlEntities and may swap it for a fixed Korean text. Checked parse and XPath failures are
 * logged, and their exception message is returned in place of an error text.
 */
package com.calvaria.sisa.com.cydebex.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ServerErrorExtractor
{
    private static String message;
    
    /**
     * Undoes a fixed set of numeric and named entities and deletes every "../" sequence. The
     * double-hyphen form is replaced before "&#45;" because "&#45&#45;" ends with "&#45;". Done
     * the other way round, "&#45&#45;" would first become "&#45-" and never match.
     */
    public static String decodeXmlEntities(String value)
    {
        return value.replace("&#59;", ";").replace("&#39;", "'").replace("../", "").replace("&#45&#45;", "--").replace("&#45;", "-").replace("&#40;", "(").replace("&#41;", ")").replace("&#47;", "/").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
    }
    
    public static String extractErrorMessage(String responseString)
    {
        // Starts empty, so a response whose isok is 1 returns "".
        String message = "";
        String temp = "";
        
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (ParserConfigurationException e)
            {
                // These features are parser-specific; a parser without them keeps its defaults.
            }
            // Entity references stay as nodes in the tree instead of being replaced by their text
            // during parsing.
            factory.setExpandEntityReferences(false);
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(responseString)));
            javax.xml.xpath.XPath xPath = XPathFactory.newInstance().newXPath();
            Node node1 = (Node)xPath.evaluate("//server", document, XPathConstants.NODE);
            NamedNodeMap map = node1.getAttributes();
            // A non-numeric isok throws NumberFormatException, which none of the catch blocks
            // below handle, so it reaches the caller.
            final int trueFalse = Integer.parseInt(map.getNamedItem("isok").getTextContent());
            
            if (trueFalse != 1)
            {
                temp = decodeXmlEntities(((NodeList) xPath.evaluate("//server/errmsg", document, XPathConstants.NODESET)).item(0).getTextContent().toString());
                // An empty errmsg falls back to a generic network-failure text.
                message = temp.equals("") ? "네트워크 통신 실패." : temp;
                
                // Any errmsg that contains the substring "out" anywhere is replaced by the fixed
                // message about study being allowed only in the designated period. This check runs
                // after the empty-text fallback, so it decides the final text.
                if (temp.contains("out"))
                {
                    message = "지정된 기간에만 학습 가능합니다.";
                }
            }
        }
        catch (SAXException e)
        {
            e.printStackTrace();
            // On parse failures the caller receives the exception text in the same return value as
            // a server message, so a non-empty result alone does not tell the two cases apart.
            message = e.getMessage();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            message = e.getMessage();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
            message = e.getMessage();
        }
        catch (XPathExpressionException e)
        {
            e.printStackTrace();
            message = e.getMessage();
        }
        
        return message;
    }
}
