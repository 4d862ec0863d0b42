/*
 * Checks an XML server response read from a stream and, on failure, records the server's error
 * code and message in the shared EslsData reference list. checkResponse parses with external
 * entities resolved to empty input and reads isok from the first server element. Any value other
 * than 1 calls readErrorInfo, which replaces the list contents with one entry. Checked parse and
 * XPath failures are logged and give false without touching the list.
 */
package com.calvaria.sisa.com.cydebex.xml;

import java.io.IOException;
import java.io.InputStream;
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

import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.Logger;

import app.cydebex.constants.ReportConstants;
import app.cydebex.constants.StatusCodes;

public class ServerXmlChecker implements ReportConstants, StatusCodes
{
	private static boolean success;
	
	/**
	 * Replaces "&#45&#45;" before "&#45;" because the longer form ends with the shorter one. It
	 * also deletes every "../" before the named entities are decoded.
	 */
	public static String decodeEntities(String value)
	{
		return value.replace("&#59;", ";").replace("&#39;", "\'").replace("../", "").replace("&#45&#45;", "--").replace("&#45;", "-").replace("&#40;", "(").replace("&#41;", ")").replace("&#47;", "/").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
	}
	
	/**
	 * Clears EslsData's reference list first, so after a failed check the list holds exactly one
	 * Reference: the errcode text as name and the decoded errmsg as value. If either element is
	 * missing, the exception is swallowed and both fields become "". An entry is still added in
	 * that case, so the list is never left empty by this method.
	 */
	private static void readErrorInfo(javax.xml.xpath.XPath xPath, Document document) throws XPathExpressionException
	{
		EslsData.getReferences().clear();
		EslsData.Reference tempRef = new EslsData.Reference();
		
		try
		{
			Node node1 = ((NodeList)xPath.evaluate("//server/errcode", document, XPathConstants.NODESET)).item(0);
			tempRef.name = node1.getTextContent();
			Node node2 = ((NodeList)xPath.evaluate("//server/errmsg", document, XPathConstants.NODESET)).item(0);
			tempRef.value = decodeEntities(node2.getTextContent().toString());
			Logger.error("errorMSG1", tempRef.value);
		}
		catch (Exception err)
		{
			tempRef.name = "";
			tempRef.value = "";
		}
		
		EslsData.getReferences().add(tempRef);
	}
	
	public static boolean checkResponse(InputStream responseStream)
	{
		success = false;
		
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// external entities are never loaded
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document document = builder.parse(new InputSource(responseStream));
			javax.xml.xpath.XPath xPath = XPathFactory.newInstance().newXPath();
			Node node1 = (Node)xPath.evaluate("//server", document, XPathConstants.NODE);
			NamedNodeMap map = node1.getAttributes();
			// Only isok equal to 1 counts as success. A non-numeric value throws
			// NumberFormatException, which the catch blocks below do not cover.
			final int trueFalse = Integer.parseInt(map.getNamedItem("isok").getTextContent());
			
			if(trueFalse != 1)
			{
				success = false;
				// Reuses the already parsed document and XPath object, so the error details come
				// from the same response without a second parse.
				readErrorInfo(xPath, document);
			}
			else
			{
				success = true;
			}
		}
		catch (SAXException e)
		{
			e.printStackTrace();
			success = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			success = false;
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			success = false;
		}
		catch (XPathExpressionException e)
		{
			e.printStackTrace();
			success = false;
		}
		
		return success;
	}
}
