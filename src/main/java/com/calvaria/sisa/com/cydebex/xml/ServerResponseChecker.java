/*
 * Checks whether an XML server response reports success and keeps its error text in a public
 * static field. isSuccessResponse resets both static fields, then parses the string with an entity
 * resolver that answers every external entity with empty input. It then tests the isok attribute
 * of the first server element. Both fields are shared by all callers, so errorMessage describes
 * only the most recent call.
 */
package com.calvaria.sisa.com.cydebex.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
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

public class ServerResponseChecker
{
    /**
     * Holds the raw first errmsg text, without entity decoding, when isok is not 1. It stays "" on
     * success and on any caught parse failure.
     */
    public static String errorMessage = "";
    
	private static boolean success;
	
	public static boolean isSuccessResponse(String responseStream)
	{
		success = false;
		errorMessage = "";
		
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// external entities are never loaded
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document document = builder.parse(new InputSource(new StringReader(responseStream)));
			javax.xml.xpath.XPath xPath = XPathFactory.newInstance().newXPath();
			Node node1 = (Node)xPath.evaluate("//server", document, XPathConstants.NODE);
			NamedNodeMap map = node1.getAttributes();
			// Only isok equal to 1 sets success to true; any other number, or a caught exception,
			// leaves it false.
			final int trueFalse = Integer.parseInt(map.getNamedItem("isok").getTextContent());
			
			if (trueFalse != 1)
			{
                errorMessage = ((NodeList) xPath.evaluate("//server/errmsg", document, XPathConstants.NODESET)).item(0).getTextContent();
			}
			else
			{
				success = true;
			}
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (XPathExpressionException e)
		{
			e.printStackTrace();
		}
		
		return success;
	}
}
