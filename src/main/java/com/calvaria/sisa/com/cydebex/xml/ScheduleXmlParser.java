/*
 * Turns a schedule reply XML into EslsData exam sheets, or into error references when the server
 * element's isok is not 1. parse handles replies made of schedule/group elements through
 * parseGroups, while parseWithStrip first deletes a fixed character sequence and handles
 * schedule/scheduleitem elements through parseScheduleItems; both send failures to parseErrors.
 * The group and item parsers read each field as a node list and pick entries by position, so every
 * group or item must carry every expected child for the indexes to line up. Sheets are appended to
 * the exam-sheet list, which is never cleared here, and the static success flag records the last
 * call's outcome.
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
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.calvaria.sisa.com.cydebex.util.EslsData;

public class ScheduleXmlParser {

	/**
	 * Shared by parse and parseWithStrip and set to false at the start of each, so it reflects
	 * only the latest call.
	 */
	private static boolean success = false;
	
    /**
     *  Replace escaped character references in the input string with the plain character
     *  and remove "../".
     * @param str String to convert
     * @return new formatted String
     */
    public static String unescape(String str)
    {
        // The chain order matters: "&#45&#45;" is replaced before "&#45;", otherwise "x&#45&#45;y"
        // would become "x&#45-y" rather than "x--y".
        return str.replace("&#59;", ";").replace("&#39;", "\'").replace("../", "")
        .replace("&#45&#45;", "--").replace("&#45;", "-").replace("&#40;", "(")
        .replace("&#41;", ")").replace("&#47;", "/")
        .replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
        .replace("&quot;", "\"");
    }
    
    /**
     * Replace escaped character references in the input string with the plain character,
     * using regular expressions.
     */
    public static String unescapeAll(String str){
    	
    	// None of these patterns contain regex metacharacters, so each replaceAll acts as a
    	// literal replacement; the result matches unescape except that "../" is kept.
    	return str.replaceAll("&#59;", ";").replaceAll("&#39;", "\'").replaceAll("&#45&#45;", "--")
    	.replaceAll("&#45;", "-").replaceAll("&#40;", "(")
    	.replaceAll("&#41;", ")").replaceAll("&#47;", "/")
    	.replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">")
    	.replaceAll("&quot;", "\"");
    }


    /**
     * Rebuilds the reference list from scratch with one entry per errmsg element, pairing the i-th
     * errcode with the i-th errmsg in document order; two errmsg and two errcode elements give two
     * references. An errmsg with no errcode at the same position makes item return null, and the
     * call throws.
     */
    private static void parseErrors(XPath xpath, Document doc ) throws XPathExpressionException {
    	EslsData.getReferences().clear();
    	XPathExpression xExpr = xpath.compile("//server/errmsg");
    	NodeList errmsgNodes = (NodeList) xExpr.evaluate(doc, XPathConstants.NODESET);
        
        int lengErrMsgNodeSize = errmsgNodes.getLength();
        EslsData.Reference[] errcodeData = new EslsData.Reference[lengErrMsgNodeSize];
        
        // Entries are filled for every error message
        for (int iErrMsg = 0; iErrMsg < errmsgNodes.getLength(); iErrMsg++ ) {
        	if ( errcodeData[iErrMsg] == null ) {
        		errcodeData[iErrMsg] = new EslsData.Reference();
        	}
        	
        	xExpr = xpath.compile("//server/errcode");
        	// Both expressions are recompiled and re-evaluated on every pass with the same result;
        	// only the index changes between passes.
        	errcodeData[iErrMsg].name = ((NodeList) xExpr.evaluate(doc, XPathConstants.NODESET))
        			.item(iErrMsg).getTextContent();
        	xExpr = xpath.compile("//server/errmsg");
        	errcodeData[iErrMsg].value = unescape(((NodeList) xExpr.evaluate(doc, XPathConstants.NODESET))
        			.item(iErrMsg).getTextContent().toString());
        }
        
        // Entries are added only after the whole loop, so a throw partway leaves the just-cleared
        // list empty.
        for (int iErrCode=0; iErrCode < errcodeData.length; iErrCode++) {
        	EslsData.getReferences().add(errcodeData[iErrCode]);
        }    	
    }
    
	/**
	 * Builds one ExamSheet per schedule/group element. The group-level lists use //group/...,
	 * which matches group elements anywhere in the document. Position iSheet therefore lines up
	 * with the iSheet-th schedule/group only when every group sits under schedule and has each
	 * child; a missing child makes item return null, and the call throws.
	 */
	private static void parseGroups(XPath xpath, Document doc) throws XPathExpressionException{
    	
    	XPathExpression xExpr = null;
    	xExpr = xpath.compile("//schedule/group");
    	NodeList schedulegroups = (NodeList) xExpr.evaluate(doc, XPathConstants.NODESET);
    	NodeList groupnames = (NodeList) xpath.compile("//group/frdate").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupversions = (NodeList) xpath.compile("//group/todate").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupauthors = (NodeList) xpath.compile("//group/frdate_real").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupreference = (NodeList) xpath.compile("//group/todate_real").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupmetas = (NodeList) xpath.compile("//group/frdate_extend").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupcheckpoints = (NodeList) xpath.compile("//group/todate_extend").evaluate(doc, XPathConstants.NODESET);
    	
    	NodeList groupgrades = (NodeList) xpath.compile("//group/frtime").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupdates = (NodeList) xpath.compile("//group/totime").evaluate(doc, XPathConstants.NODESET);
    	
    	NodeList groupstatus = (NodeList) xpath.compile("//group/rps").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupcodes = (NodeList) xpath.compile("//group/limit").evaluate(doc, XPathConstants.NODESET);
    	
    	int lenExamSheetSize = schedulegroups.getLength();
    	EslsData.ExamSheet[] examsheets = new EslsData.ExamSheet[lenExamSheetSize];
    	for(int iSheet=0;iSheet < schedulegroups.getLength(); iSheet++){
    		
    		if(examsheets[iSheet] == null){
    			examsheets[iSheet] = new EslsData.ExamSheet();
    		}
    		
    		// XPath positions count from 1, so sheet index 0 selects "//schedule/group[1]".
    		Node nTargetGroup = (Node) xpath.compile(
    				"//schedule/group[" + (iSheet+1) + "]")
    				.evaluate(doc, XPathConstants.NODE);
    		
    		// A group without an extend attribute gets an empty title instead of failing.
    		try {
    			examsheets[iSheet].title = nTargetGroup.getAttributes().getNamedItem("extend").getTextContent();
    		}
    		catch(Exception anyEx){
    			examsheets[iSheet].title = "";
    		}
    		
    		// These values are stored as raw text content with no unescaping, unlike the item
    		// titles below.
    		examsheets[iSheet].subtitle = groupnames.item(iSheet).getTextContent(); //frdate
    		examsheets[iSheet].instructions = groupversions.item(iSheet).getTextContent(); //todate
    		examsheets[iSheet].author = groupauthors.item(iSheet).getTextContent(); //frdate_real
    		examsheets[iSheet].version = groupreference.item(iSheet).getTextContent(); //todate_real
    		examsheets[iSheet].level = groupmetas.item(iSheet).getTextContent(); //frdate_extend
    		examsheets[iSheet].subject = groupcheckpoints.item(iSheet).getTextContent(); //todate_extend
    		examsheets[iSheet].grade = groupgrades.item(iSheet).getTextContent(); //frtime
    		examsheets[iSheet].date = groupdates.item(iSheet).getTextContent(); //totime
    		examsheets[iSheet].status = groupstatus.item(iSheet).getTextContent(); //rps
    		examsheets[iSheet].code = groupcodes.item(iSheet).getTextContent(); //limit
    		// The seven lists are created fresh per sheet and each gets exactly one entry per
    		// item, keeping them parallel: index k in every list describes item k.
    		examsheets[iSheet].keywords = new ArrayList<String>();
    		examsheets[iSheet].passages = new ArrayList<String>();
    		examsheets[iSheet].questions = new ArrayList<String>();
    		examsheets[iSheet].choices = new ArrayList<String>();
    		examsheets[iSheet].answerKeys = new ArrayList<String>();
    		examsheets[iSheet].explanations = new ArrayList<String>();
    		examsheets[iSheet].references = new ArrayList<String>();
    		
    		// Items are scoped to this group, so their count can differ between groups.
    		NodeList scheduleItems = (NodeList) xpath.compile(
    				"//schedule/group" + "[" + (iSheet+1) + "]" + "/items/item")
    				.evaluate(doc, XPathConstants.NODESET);
    		for(int iItem=0; iItem < scheduleItems.getLength(); iItem++){

    			// The state attribute is required; an item without it throws, and the exception
    			// leaves parse uncaught.
    			examsheets[iSheet].keywords.add(
    					((Node) xpath.compile("//schedule/group" + "[" + (iSheet+1) + "]" + 
    							"/items/item" + "[" + (iItem+1) + "]")
    							.evaluate(doc, XPathConstants.NODE))
    							.getAttributes().getNamedItem("state").getTextContent());
    			
    			// score is optional: a missing attribute records an empty string so the list stays
    			// aligned with the item index.
    			try {
    				examsheets[iSheet].passages.add(
    						((Node) xpath.compile("//schedule/group" + "[" + (iSheet+1) + "]" + 
    								"/items/item" + "[" + (iItem+1) + "]")
    								.evaluate(doc, XPathConstants.NODE))
    								.getAttributes().getNamedItem("score").getTextContent());
    			}
    			catch(Exception eScore){
    				examsheets[iSheet].passages.add("");
    			}
    			
    			// These four lists cover all items of the current group and are rebuilt on each
    			// item pass with the same result. Entry iItem belongs to the current item only if
    			// every item has each of these children.
    			NodeList qTitles = (NodeList) xpath.compile(
    					"//schedule/group" + "[" + (iSheet+1) + "]/items/item/titlename").
    					evaluate(doc, XPathConstants.NODESET);
    			
    			NodeList qChoices = (NodeList) xpath.compile(
    					"//schedule/group" + "[" + (iSheet+1) + "]/items/item/goodstitle")
    					.evaluate(doc, XPathConstants.NODESET);
    			
    			NodeList qKeys = (NodeList) xpath.compile(
    					"//schedule/group" + "[" + (iSheet+1) + "]/items/item/goodscode")
    					.evaluate(doc, XPathConstants.NODESET);
    			
    			NodeList qExplanations = (NodeList) xpath.compile(
    					"//schedule/group" + "[" + (iSheet+1) + "]/items/item/seqno")
    					.evaluate(doc, XPathConstants.NODESET);
    			
    			// Only titlename and goodstitle text is unescaped; goodscode and seqno are stored
    			// as sent.
    			examsheets[iSheet].questions.add(unescape(qTitles.item(iItem).getTextContent()).toString());
    			examsheets[iSheet].choices.add(unescape(qChoices.item(iItem).getTextContent()).toString());
    			examsheets[iSheet].answerKeys.add(qKeys.item(iItem).getTextContent());
    			examsheets[iSheet].explanations.add(qExplanations.item(iItem).getTextContent());
        	       
    			// A missing message element evaluates to null, and the resulting exception is
    			// caught so an empty string keeps references aligned.
    			try {
    				Node nExplanationMessage = (Node) xpath.compile(
    						"//schedule/group" + "[" + (iSheet+1) + "]" + 
    								"/items/item" + "[" + (iItem+1) + "]" + "/message").evaluate(doc, XPathConstants.NODE);
    				examsheets[iSheet].references.add(nExplanationMessage.getTextContent());
    			}
    			catch(Exception eRef1){
    				examsheets[iSheet].references.add("");
    			}
    		}
        }
    	
    	// Sheets are appended only after all groups are parsed, so a throw during the loop adds
    	// none of this reply's sheets.
    	for(int iSheet=0; iSheet < examsheets.length; iSheet++){
    		EslsData.getExamSheets().add(examsheets[iSheet]);
    	}
    
    }
    
    /**
     * Builds one ExamSheet per schedule/scheduleitem with the same position-based pairing as
     * parseGroups. Here the title is the text of an extend child element with no fallback, and
     * each testitem adds one entry to each of eleven parallel lists.
     */
    private static void parseScheduleItems(XPath xpath, Document doc ) throws XPathExpressionException {
    	XPathExpression xExpr = xpath.compile("//schedule/scheduleitem");
    	NodeList schedulegroups = (NodeList) xExpr.evaluate(doc, XPathConstants.NODESET);
    	// extend is selected only under schedule/scheduleitem, while the other fields use
    	// //scheduleitem anywhere in the document.
    	NodeList groupnames = (NodeList) xpath.compile("//schedule/scheduleitem/extend").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupversions = (NodeList) xpath.compile("//scheduleitem/frdate").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupauthors = (NodeList) xpath.compile("//scheduleitem/todate").evaluate(doc, XPathConstants.NODESET);
    	// the list shows each group's times, time kind and start date as it does for parseGroups
    	NodeList groupgrades = (NodeList) xpath.compile("//scheduleitem/frtime").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupdates = (NodeList) xpath.compile("//scheduleitem/totime").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupstatus = (NodeList) xpath.compile("//scheduleitem/rps").evaluate(doc, XPathConstants.NODESET);
    	NodeList groupreals = (NodeList) xpath.compile("//scheduleitem/frdate_real").evaluate(doc, XPathConstants.NODESET);
    	
    	int lenExamSheetSize = schedulegroups.getLength();
    	EslsData.ExamSheet[] examsheets = new EslsData.ExamSheet[lenExamSheetSize];
    	for(int iSheet=0;iSheet < schedulegroups.getLength(); iSheet++){
    		if(examsheets[iSheet] == null){
    			examsheets[iSheet] = new EslsData.ExamSheet();
    		}
    		
    		examsheets[iSheet].title = groupnames.item(iSheet).getTextContent();
    		examsheets[iSheet].subtitle = groupversions.item(iSheet).getTextContent(); //프롬 데이트
    		examsheets[iSheet].instructions = groupauthors.item(iSheet).getTextContent(); //투 데이트
    		examsheets[iSheet].grade = groupgrades.item(iSheet).getTextContent(); //frtime
    		examsheets[iSheet].date = groupdates.item(iSheet).getTextContent(); //totime
    		examsheets[iSheet].status = groupstatus.item(iSheet).getTextContent(); //rps
    		examsheets[iSheet].author = groupreals.item(iSheet).getTextContent(); //frdate_real
    		examsheets[iSheet].keywords = new ArrayList<String>();
    		examsheets[iSheet].passages = new ArrayList<String>();
    		examsheets[iSheet].questions = new ArrayList<String>();
    		examsheets[iSheet].choices = new ArrayList<String>();
    		examsheets[iSheet].answerKeys = new ArrayList<String>();
    		examsheets[iSheet].tags = new ArrayList<String>();
    		examsheets[iSheet].images = new ArrayList<String>();
    		examsheets[iSheet].audio = new ArrayList<String>();
    		examsheets[iSheet].videos = new ArrayList<String>();
    		examsheets[iSheet].notes = new ArrayList<String>();
    		examsheets[iSheet].scores = new ArrayList<String>();
    		
    		NodeList scheduleItems = (NodeList) xpath.compile("//schedule/scheduleitem" + "["  + (iSheet+1) + "]" + "/testitems/testitem").evaluate(doc, XPathConstants.NODESET);
    		for(int iItem=0; iItem < scheduleItems.getLength(); iItem++){
    			
    			// restrict is a required attribute on every testitem; without it the call throws.
    			examsheets[iSheet].tags.add(
    					((Node) xpath.compile("//schedule/scheduleitem" + "["  + (iSheet+1) + "]" + 
    							"/testitems/testitem" + "[" + (iItem+1) + "]")
    							.evaluate(doc, XPathConstants.NODE))
    							.getAttributes().getNamedItem("restrict").getTextContent());
    			
    			NodeList storytitles = (NodeList) xpath.compile(
    					"//schedule/scheduleitem" + "["  + (iSheet+1) + "]/testitems/testitem/state")
    					.evaluate(doc, XPathConstants.NODESET);
    			
    			NodeList objectives = (NodeList) xpath.compile(
    					"//schedule/scheduleitem" + "["  + (iSheet+1) + "]/testitems/testitem/score")
    					.evaluate(doc, XPathConstants.NODESET);
    			
    			// state and score are child elements here, not attributes as in parseGroups, and
    			// neither falls back to an empty string.
    			examsheets[iSheet].keywords.add(storytitles.item(iItem).getTextContent());
    			examsheets[iSheet].passages.add(objectives.item(iItem).getTextContent());
    			
    			NodeList qTitles = (NodeList) xpath.compile(
    					"//schedule/scheduleitem" + "["  + (iSheet+1) + "]/testitems/testitem/titlename")
    					.evaluate(doc, XPathConstants.NODESET);
    			
    			NodeList qChoices = (NodeList) xpath.compile(
    					"//schedule/scheduleitem" + "["  + (iSheet+1) + "]/testitems/testitem/testname")
    					.evaluate(doc, XPathConstants.NODESET);
    			
    			NodeList qKeys = (NodeList) xpath.compile(
    					"//schedule/scheduleitem" + "["  + (iSheet+1) + "]/testitems/testitem/goodscode")
    					.evaluate(doc, XPathConstants.NODESET);
    			
        	   NodeList qImages = (NodeList) xpath.compile(
    					"//schedule/scheduleitem" + "["  + (iSheet+1) + "]/testitems/testitem/applyexamid")
    					.evaluate(doc, XPathConstants.NODESET);
    			
        	   NodeList qAudio = (NodeList) xpath.compile(
    					"//schedule/scheduleitem" + "["  + (iSheet+1) + "]/testitems/testitem/review")
    					.evaluate(doc, XPathConstants.NODESET);
    			
        	   NodeList qVideos = (NodeList) xpath.compile(
    					"//schedule/scheduleitem" + "["  + (iSheet+1) + "]/testitems/testitem/result_chk")
    					.evaluate(doc, XPathConstants.NODESET);
    			
        	   NodeList qNotes = (NodeList) xpath.compile(
    					"//schedule/scheduleitem" + "["  + (iSheet+1) + "]/testitems/testitem/word_score")
    					.evaluate(doc, XPathConstants.NODESET);
        	   
        	   NodeList qScores = (NodeList) xpath.compile(
      					"//schedule/scheduleitem" + "["  + (iSheet+1) + "]/testitems/testitem/word_state")
      					.evaluate(doc, XPathConstants.NODESET);
    			
    			// Only titlename and testname text is unescaped.
    			examsheets[iSheet].questions.add( unescape(((qTitles.item(iItem).getTextContent() != null)? qTitles.item(iItem).getTextContent().toString() : null)) );
    			examsheets[iSheet].choices.add( unescape(qChoices.item(iItem).getTextContent().toString()) );
    			examsheets[iSheet].answerKeys.add(qKeys.item(iItem).getTextContent());
    			
    			// The lists are filled across their names: applyexamid text goes to videos, review
    			// to audio, result_chk to images, word_score to notes and word_state to scores.
    			examsheets[iSheet].videos.add(qImages.item(iItem).getTextContent());
    			examsheets[iSheet].audio.add(qAudio.item(iItem).getTextContent());
    			examsheets[iSheet].images.add(qVideos.item(iItem).getTextContent());
    			examsheets[iSheet].notes.add(qNotes.item(iItem).getTextContent());
    			examsheets[iSheet].scores.add(qScores.item(iItem).getTextContent());
        	}
    		
        }
    	
    	// As in parseGroups, nothing is appended if the loop above throws.
    	for(int iSheet=0; iSheet < examsheets.length; iSheet++){
    		EslsData.getExamSheets().add(examsheets[iSheet]);
    	}
        
    }

	/**
	 * Parses a group-style schedule reply; returns true only when isok is 1 and parseGroups
	 * finishes without a checked exception.
	 */
	public static boolean parse(String strXml){
    	
    	success = false;
    	try {
    		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    		// external entities are never loaded
    		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
    		Document doc = builder.parse(new InputSource(new StringReader(strXml)));

    		XPath xpath = XPathFactory.newInstance().newXPath();
    		String expression = "//server";
    		// A missing server element or isok, or a non-numeric isok, throws an unchecked
    		// exception that this method does not catch.
    		Node nServer = (Node) xpath.evaluate(expression.toString(), doc, XPathConstants.NODE);
    		String strIsOK = nServer.getAttributes().getNamedItem("isok").getTextContent();
    		int iIsOK = Integer.parseInt(strIsOK);

    		if(iIsOK == 1){
    			// success is set before parseGroups runs; an XPathExpressionException from it
    			// lands in the catch below and turns the result back to false.
    			success = true;
    	        parseGroups(xpath, doc);
    		}
     		else {
    			success = false;
    	    	parseErrors(xpath, doc);
    		}
        
    	} catch (SAXException e) {
    		// Checked failures only print a stack trace and return false; no error reference is
    		// recorded.
    		e.printStackTrace();
    		success = false;
    	} catch (IOException e) {
    		
    		success = false;
    		e.printStackTrace();
    	} catch (ParserConfigurationException e) {
    		
    		e.printStackTrace();
    		success = false;
    	} catch (XPathExpressionException e) {
    		
    		e.printStackTrace();
    		success = false;
    	}
    	return success;
    }
    
    /**
     * Same flow as parse, but for replies built from scheduleitem elements. The strip below uses
     * replaceAll with a pattern that has no regex metacharacters, so it removes each literal
     * occurrence before the parser sees the text.
     */
    public static boolean parseWithStrip(String strXml){
    	success = false;
    	try {
    		
    		// Strip this sequence from the xml before parsing
    		strXml = strXml.replaceAll("&#50916&#59&#59", "");
    		
    		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    		// external entities are never loaded
    		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
    		Document doc = builder.parse(new InputSource(new StringReader(strXml)));

    		XPath xpath = XPathFactory.newInstance().newXPath();
    		String expression = "//server";
    		Node nServer = (Node) xpath.evaluate(expression, doc, XPathConstants.NODE);
    		String strIsOK = nServer.getAttributes().getNamedItem("isok").getTextContent();
    		int iIsOK = Integer.parseInt(strIsOK);

    		if(iIsOK == 1){
    			success = true;
    			// The parsed sheets land in the same exam-sheet list that parse fills.
    			parseScheduleItems(xpath, doc);
    		}
     		else {
    			success = false;
    	    	parseErrors(xpath, doc);
    		}
    		
    	} catch (SAXException e) {
    		e.printStackTrace();
    		success = false;
    	} catch (IOException e) {
    		success = false;
    		e.printStackTrace();
    	} catch (ParserConfigurationException e) {
    		e.printStackTrace();
    		success = false;
    	} catch (XPathExpressionException e) {
    		e.printStackTrace();
    		success = false;
    	}
    	return success;
    }

}
