/*
 * Parses a server reply XML, from a stream or a string, and reports whether the server element's
 * isok attribute is 1. Both parse methods build a DOM with external entities resolved to empty
 * input and find the server element by XPath. For any other isok value they record one
 * EslsData.Reference built from the first errcode element. parseStream clears the reference list
 * first and takes the message from errmsg, while parseString appends without clearing and picks a
 * fixed Korean message by error code.
 */
package com.calvaria.sisa.com.cydebex.xml;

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

import app.cydebex.constants.ReportConstants;
import app.cydebex.constants.StatusCodes;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.Logger;

public class ResultXmlParser implements ReportConstants, StatusCodes{
	/**
	 * Shared by both parse methods and set to false at the start of each call, so it holds only
	 * the outcome of the most recent call.
	 */
	private static boolean success = false;
	
	public static String unescape(String str)
    {
        // Replacements run in chain order, so "&#45&#45;" must come before "&#45;": reversed,
        // "a&#45&#45;b" would become "a&#45-b" instead of "a--b". Every "../" is removed, e.g.
        // "../img/x" becomes "img/x".
        return str.replace("&#59;", ";").replace("&#39;", "\'").replace("../", "")
        .replace("&#45&#45;", "--").replace("&#45;", "-").replace("&#40;", "(")
        .replace("&#41;", ")").replace("&#47;", "/")
        .replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
        .replace("&quot;", "\"");
    }
	
	public static boolean parseStream(InputStream strXml){
    	
    	success = false;
    	try {
    		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    		// external entities are never loaded
    		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
    		Document doc = builder.parse(new InputSource(strXml));

    		XPath xpath = XPathFactory.newInstance().newXPath();
    		String expression = "//server";
    		Node nServer = (Node) xpath.evaluate(expression.toString(), doc, XPathConstants.NODE);
    		// A missing server element or isok attribute throws a NullPointerException, and a
    		// non-numeric isok makes parseInt throw NumberFormatException; neither is caught here,
    		// so both reach the caller.
    		String strIsOK = nServer.getAttributes().getNamedItem("isok").getTextContent();
    		Logger.info("isok", strIsOK);
    		int iIsOK = Integer.parseInt(strIsOK);
    		
    		if(iIsOK == 1){
    			success = true;
    		}
     		else {
    			success = false;
    			// Clearing first leaves the list holding only this reply's error.
    			EslsData.getReferences().clear();

            	
            	EslsData.Reference errcode = new EslsData.Reference();
            	// Only the first errcode and errmsg elements are read; item(0) on an empty list is
            	// null, so both elements must be present.
            	errcode.name = ((NodeList) xpath.compile("//server/errcode")
    					.evaluate(doc, XPathConstants.NODESET))
    					.item(0).getTextContent();
            	
            	errcode.value = unescape(((NodeList) xpath.compile("//server/errmsg")
    					.evaluate(doc, XPathConstants.NODESET))
    					.item(0).getTextContent().toString());
            	
            	Logger.error("errorMSG", errcode.value);
            	EslsData.getReferences().add(errcode);

    		}
        
    	} catch (SAXException e) {
    		// Each checked failure is written to the URL log and stack trace and leaves success
    		// false, so callers get the same result as a non-1 isok but with no reference added.
    		Logger.appendUrlLog(e.toString());
    		e.printStackTrace();
    		Logger.info("xmlparse", "test1");
    		success = false;
    	} catch (IOException e) {
    		Logger.appendUrlLog(e.toString());
    		e.printStackTrace();
    		Logger.info("xmlparse", "test2");
    		success = false;
    	} catch (ParserConfigurationException e) {
    		Logger.appendUrlLog(e.toString());
    		e.printStackTrace();
    		Logger.info("xmlparse", "test3");
    		success = false;
    	} catch (XPathExpressionException e) {
    		Logger.appendUrlLog(e.toString());
    		e.printStackTrace();
    		Logger.info("xmlparse", "test4");
    		success = false;
    	}
    	return success;
    }
    
    /**
     * Reads the reply from an in-memory string; the flow matches parseStream up to the error
     * branch.
     */
    public static boolean parseString(String strXml){
    	
    	success = false;
    	try {
    		
    		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    		// external entities are never loaded
    		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
    		Document doc = builder.parse(new InputSource(new StringReader(strXml)));
    		
    		XPath xpath = XPathFactory.newInstance().newXPath();
    		String expression = "//server";
    		Node nServer = (Node) xpath.evaluate(expression.toString(), doc, XPathConstants.NODE);
    		String strIsOK = nServer.getAttributes().getNamedItem("isok").getTextContent();
    		Logger.info("xmlparse", strIsOK);
    		int iIsOK = Integer.parseInt(strIsOK);
    		
    		if(iIsOK == 1){
    			success = true;
     		}
     		else {
     			success = false;

            	// The reference list is not cleared here, so each failing reply appends another
            	// entry after any already present.
            	EslsData.Reference errcode = new EslsData.Reference();
            	errcode.name = ((NodeList) xpath.compile("//server/errcode")
    					.evaluate(doc, XPathConstants.NODESET))
    					.item(0).getTextContent();
            	// Unlisted error codes leave the message unset
            	switch(Integer.parseInt(errcode.name)){
            	// errcode must be a decimal integer, or parseInt throws an uncaught
            	// NumberFormatException. Code 19020 falls through to the same message as 19010,
            	// and the server's errmsg text is never read in this method.
            	case 0:
            		errcode.value = "알 수 없는 오류가 발생했습니다.\r\n관리자에게 문의해주세요.";
            		break;
            	case 10010:
            		errcode.value = "서버에 접속할 수 없습니다.\r\n잠시 후 다시 시도해 주세요.";
        			break;
            	case 16010:
        			errcode.value = "다른 곳에서 동일한 사용자로 접속하였습니다.";
        			break;
            	case 19010:
            	case 19020:
            		errcode.value = "알 수 없는 오류가 발생했습니다.\r\n관리자에게 문의해주세요.";
            		break;
            	case 19101:
        			errcode.value = "학습이 생성되지 않았습니다.\r\n관리자에게 문의해 주세요.";
        			break;
            	case 19102:
            		errcode.value = "이미 완료된 시험입니다.";
            		break;
            	}

            	EslsData.getReferences().add(errcode);
    		}
        
    	} catch (SAXException e) {
    		Logger.appendUrlLog(e.toString());
    		e.printStackTrace();
    		success = false;
    	} catch (IOException e) {
    		Logger.appendUrlLog(e.toString());
    		e.printStackTrace();
    		success = false;
    	} catch (ParserConfigurationException e) {
    		Logger.appendUrlLog(e.toString());
    		e.printStackTrace();
    		success = false;
    	} catch (XPathExpressionException e) {
    		Logger.appendUrlLog(e.toString());
    		e.printStackTrace();
    		success = false;
    	}
    	return success;
    }

}
