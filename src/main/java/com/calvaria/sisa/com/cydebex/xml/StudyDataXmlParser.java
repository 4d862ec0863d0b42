/*
 * Parses a study-data XML response and checks the isok attribute of the first server element. On
 * 1, parseResponse hands the document to parseGroups, which builds one question set per
 * studydata/group from its items' seq, titlename and downloadurl text and appends the sets to
 * EslsData's question sets. Otherwise parseErrors replaces EslsData's references with errcode and
 * errmsg pairs. Stored text passes through decodeEntities, except group names and error codes. The
 * outcome is kept in a static flag that parseResponse resets and returns on each call.
 */
package com.calvaria.sisa.com.cydebex.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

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

public class StudyDataXmlParser {

	/**
	 * Written only by parseResponse and, being static, shared by every call.
	 */
	private static boolean succeeded;

	/**
	 * Same ordered replacements as in UserCorpXmlParser: "&#45&#45;" is handled before "&#45;",
	 * which would otherwise turn it into "&#45-".
	 */
	public static String decodeEntities(String s) {
		String decoded =  s ;
		decoded = decoded.replace("&#59;", ";");
		decoded = decoded.replace("&#39;", "'");
		decoded = decoded.replace("../", "");
		decoded = decoded.replace("&#45&#45;", "--");
		decoded = decoded.replace("&#45;", "-");
		decoded = decoded.replace("&#40;", "(");
		decoded = decoded.replace("&#41;", ")");
		decoded = decoded.replace("&#47;", "/");
		// Runs after the numeric replacements but before &lt; and &gt;, so "&amp;#59;" ends as
		// "&#59;" while "&amp;lt;" ends as "<".
		decoded = decoded.replace("&amp;", "&");
		decoded = decoded.replace("&lt;", "<");
		decoded = decoded.replace("&gt;", ">");
		decoded = decoded.replace("&quot;", "\"");
		return decoded;
	}

	/**
	 * Clears the references first, so they hold only this response's errors. errcode and errmsg
	 * are paired by index.
	 */
	private static void parseErrors(XPath xPath, Document doc) throws XPathExpressionException {
		EslsData.getReferences().clear();
		NodeList errMsgNodeList = (NodeList) xPath.evaluate("//server/errmsg", doc, XPathConstants.NODESET);
		int errCount = errMsgNodeList.getLength();		
		EslsData.Reference[] refSet = new EslsData.Reference[errCount];
		for (int i = 0; i < errMsgNodeList.getLength(); i++) {
			if (refSet[i] == null) refSet[i] = new EslsData.Reference();
			// Both lists are queried again on every pass. If there are fewer errcode than errmsg
			// elements, item(i) is null and the NullPointerException escapes parseResponse.
			refSet[i].name = ((NodeList) xPath.evaluate("//server/errcode", doc, XPathConstants.NODESET)).item(i).getTextContent();
			refSet[i].value = decodeEntities(((NodeList) xPath.evaluate("//server/errmsg", doc, XPathConstants.NODESET)).item(i).getTextContent().toString());
		}		
		// References are added only after every pair is built, so a failure mid-loop leaves the
		// just-cleared list empty.
		for (int i = 0; i < errCount; i++) {			
			EslsData.getReferences().add(refSet[i]);
		}
	}

	private static void parseGroups(XPath xPath, Document doc) throws XPathExpressionException {		
		NodeList groupNodeList = (NodeList) xPath.evaluate("//studydata/group", doc, XPathConstants.NODESET);
		// Group names come from any group element in the document and are matched to studydata
		// groups by index, which lines up only when each such group has exactly one groupname.
		NodeList grpNameNodeList = (NodeList) xPath.evaluate("//group/groupname", doc, XPathConstants.NODESET);
		int setCount = groupNodeList.getLength();
		EslsData.QuestionSet[] qSetArray = new EslsData.QuestionSet[setCount];
		for (int i = 0; i < groupNodeList.getLength(); i++) {

			if (qSetArray[i] == null) qSetArray[i] = new EslsData.QuestionSet();

			qSetArray[i].name = grpNameNodeList.item(i).getTextContent();
			qSetArray[i].options = new ArrayList<String>();
			qSetArray[i].answers = new ArrayList<String>();
			qSetArray[i].hints = new ArrayList<String>();

			// XPath positions are 1-based
			NodeList remNodeList = (NodeList) xPath.evaluate("//studydata/group[" + (i + 1) + "]/items/item", doc, XPathConstants.NODESET);

			for (int j = 0; j < remNodeList.getLength(); j++) {

				// The three lists cover all items in the group and are indexed by j, so each item
				// is expected to hold one seq, one titlename and one downloadurl. A missing one
				// shifts later values or makes item(j) null.
				NodeList optNodeList = (NodeList) xPath.evaluate("//studydata/group[" + (i + 1) + "]/items/item/seq", doc, XPathConstants.NODESET);
				NodeList ansNodeList = (NodeList) xPath.evaluate("//studydata/group[" + (i + 1) + "]/items/item/titlename", doc, XPathConstants.NODESET);
				NodeList hntNodeList = (NodeList) xPath.evaluate("//studydata/group[" + (i + 1) + "]/items/item/downloadurl", doc, XPathConstants.NODESET);

				qSetArray[i].options.add(decodeEntities(optNodeList.item(j).getTextContent()).toString());
				qSetArray[i].answers.add(decodeEntities(ansNodeList.item(j).getTextContent()).toString());
				qSetArray[i].hints.add(decodeEntities(hntNodeList.item(j).getTextContent()).toString());

			}
		}
		
		// Appends without clearing, so repeated successful calls accumulate sets. Because
		// appending happens after the loop, a failure while parsing leaves the existing sets
		// untouched.
		for (int i = 0; i < setCount; i++) {			
			EslsData.getQuestionSets().add(qSetArray[i]);
		}
	}

	public static boolean parseResponse(String xmlData) {
		succeeded = false;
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
				// Set before parseGroups so that an XPathExpressionException thrown there is
				// caught below and turns the result back to false.
				succeeded = true;
				parseGroups(xPath, doc);
			} else {
				succeeded = false;
				parseErrors(xPath, doc);
			}
		} catch (SAXException e) {
			e.printStackTrace();
			succeeded = false;
		} catch (IOException e) {
			succeeded = false;
			e.printStackTrace();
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
