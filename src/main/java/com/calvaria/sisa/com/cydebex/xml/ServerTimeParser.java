/*
 * Reads the server time from a reply XML stream and appends it to the EslsData tag list. After
 * parsing with external entities resolved to empty input, it checks the server element's isok
 * attribute. Only when isok is 1 does it store the first app/servertime text in a new Tag and set
 * success. Any other isok, or a caught failure, returns false and records nothing.
 */
package com.calvaria.sisa.com.cydebex.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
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

public class ServerTimeParser {
	/**
	 * Set to false at the start of each parse call, so it reports only that call.
	 */
	private static boolean success = false;
	
	public static boolean parse(InputStream strXml) {
		success = false;
		
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// external entities are never loaded
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document doc = builder.parse(new InputSource(strXml));

			XPath xpath = XPathFactory.newInstance().newXPath();
			String expression = "//server";
			Node nServer = (Node) xpath.evaluate(expression.toString(), doc, XPathConstants.NODE);
			// A missing server element or isok, or a non-numeric isok, throws an unchecked
			// exception that the catches below do not handle.
			String strIsOK = nServer.getAttributes().getNamedItem("isok").getTextContent();
			int iIsOK = Integer.parseInt(strIsOK);

			if(iIsOK == 1){
    	    	NodeList nsTimeInfo = ((NodeList) xpath.compile("//app/servertime")
    	    			.evaluate(doc, XPathConstants.NODESET));
    	    	EslsData.Tag tagTimeInfo = new EslsData.Tag();
    	    	// Without an app/servertime element item(0) is null, and the call throws before
    	    	// anything is added.
    	    	tagTimeInfo.value = nsTimeInfo.item(0).getTextContent();
    	    	Log.i("timecheck", tagTimeInfo.value);
    	    	EslsData.getTagList().add(tagTimeInfo);
				success = true;
				
			}
			
		} 
		catch (SAXException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		} 
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		} 
		catch (XPathExpressionException e) {
			e.printStackTrace();
		} 
		
		return success;

	}

}
