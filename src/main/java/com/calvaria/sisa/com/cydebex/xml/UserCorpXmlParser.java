/*
 * Parses a user-corp XML response and, when the first server element's isok is 1, turns each
 * usercorp_item into an EslsData header. The header's name and url come from decoded univ_name and
 * course_name, and its label is the raw url_tail. Every exception, including a missing server
 * element or a non-numeric isok, is caught and printed and makes the method return false. An isok
 * other than 1 or an empty item list returns true with nothing added.
 */
package com.calvaria.sisa.com.cydebex.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.calvaria.sisa.com.cydebex.util.EslsData;

public class UserCorpXmlParser {

	/**
	 * Reset to true at the start of each call and cleared only by the outer catch.
	 */
	private static boolean succeeded;	
	
	/**
	 * Replacements run in this order on purpose: "&#45&#45;" must go before "&#45;". Because
	 * "&#45&#45;" ends in "&#45;", handling the single dash first would leave "&#45-".
	 */
	public static String decodeEntities(String s) {
		String decoded = s ;
		decoded = decoded.replace("&#59;", ";");
		decoded = decoded.replace("&#39;", "'");
		// Drops every "../" outright, so "a/../b" becomes "a/b".
		decoded = decoded.replace("../", "");
		decoded = decoded.replace("&#45&#45;", "--");
		decoded = decoded.replace("&#45;", "-");
		decoded = decoded.replace("&#40;", "(");
		decoded = decoded.replace("&#41;", ")");
		decoded = decoded.replace("&#47;", "/");
		decoded = decoded.replace("&amp;", "&");
		decoded = decoded.replace("&lt;", "<");
		decoded = decoded.replace("&gt;", ">");
		decoded = decoded.replace("&quot;", "\"");		
		return decoded;
	}
	
	public static boolean parseUserCorpItems(String xmlData) {
		succeeded = true;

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
				NodeList dataNodeList = (NodeList) xPath.evaluate("//usercorp_items/usercorp_item", doc, XPathConstants.NODESET);
				// These lists are collected across the whole document and paired with items by
				// index, so an item lacking one of these children shifts the pairing for later
				// items.
				NodeList dataUnivNodeList = (NodeList) xPath.evaluate("//usercorp_item/univ_name", doc, XPathConstants.NODESET);			
				NodeList dataCourseNodeList = (NodeList) xPath.evaluate("//usercorp_item/course_name", doc, XPathConstants.NODESET);			
				NodeList dataUrlNodeList = (NodeList) xPath.evaluate("//usercorp_item/url_tail", doc, XPathConstants.NODESET);			
		
				if (dataNodeList.getLength() > 0) {
					int numItemCount = dataNodeList.getLength();					
					EslsData.Header[] headerSet = new EslsData.Header[numItemCount]; 
					for (int i = 0; i < dataNodeList.getLength(); i++) {
						if (headerSet[i] == null) headerSet[i] = new EslsData.Header();
						// If a list is shorter than the item list, item(i) is null. The catch then
						// blanks all three fields of that header, even ones already set, and
						// parsing continues.
						try {
							headerSet[i].name = decodeEntities(dataUnivNodeList.item(i).getTextContent().toString());
							headerSet[i].url = decodeEntities(dataCourseNodeList.item(i).getTextContent().toString());
							headerSet[i].label = dataUrlNodeList.item(i).getTextContent();
						} catch (Exception e) {
							e.printStackTrace();
							headerSet[i].name = "";
							headerSet[i].url = "";
							headerSet[i].label = "";
						}					
					}
					// Appends without clearing, so headers from earlier calls stay. Since adding
					// follows the loop, a failure before it adds none.
					for (int i = 0; i < numItemCount; i++) {						
						EslsData.getHeaders().add(headerSet[i]);
					}					
				} 
				
			} 			
		} catch (Exception e) {
			e.printStackTrace();
			succeeded = false;
		}		
		return succeeded;
	}
}
