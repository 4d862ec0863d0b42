/*
 * Parses a server response string into a DOM, reads the isok attribute of the first server element
 * and, only when it equals 1, stores a token taken from the first app/servertime text in
 * AppState.token. The method returns true unless a checked parsing or XPath exception is caught
 * and printed, so an isok other than 1 also yields true and leaves the token as it was.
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

import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.EslsData;

public class ServerTimeXmlParser {
	
	//[ parseServerTime ]
	public static boolean parseServerTime(String xmlData) {
		// Set to false on checked parse errors, which are printed, while a missing
		// server node or a non-numeric isok throws out of the method.
		boolean succeeded = true;

		try {
			InputSource source = new InputSource(new StringReader(xmlData));
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// external entities are never loaded
			dBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document doc = dBuilder.parse(source);

			XPathFactory xPathFactory = XPathFactory.newInstance();
			XPath xPath = xPathFactory.newXPath();

			Node peekNode = (Node) xPath.evaluate("//server", doc, XPathConstants.NODE);
			int isOkValue = Integer.parseInt(peekNode.getAttributes().getNamedItem("isok").getTextContent());

			if (isOkValue == 1) {
				// succeeded
				NodeList dataNodeList = (NodeList) xPath.evaluate("//app/servertime", doc, XPathConstants.NODESET);			

				EslsData.Note note = new EslsData.Note();
				// item(0) is null when no app/servertime element exists, and the resulting
				// NullPointerException is not caught here.
				note.text = dataNodeList.item(0).getTextContent();
				
				// Keeps the text before the first space and drops every dash, so a servertime of
				// "12-34 56" becomes the token "1234".
				AppState.token = note.text.split(" ")[0].replace("-", "");
			}
		} catch (SAXException e) {
			e.printStackTrace();
			succeeded = false;
		} catch (IOException e) {
			e.printStackTrace();
			succeeded = false;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			succeeded = false;
		} catch (XPathExpressionException e) {
			e.printStackTrace();
			succeeded = false;
		}
		return succeeded;
	}
}
