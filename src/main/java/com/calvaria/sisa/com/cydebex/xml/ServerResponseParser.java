/*
 * Parses an XML server reply into ExamInfo records and appends them to the shared list returned by
 * EslsData.getExamInfos(). parse2 first reads the isok attribute of the first server element. When
 * isok is not 1 it appends a single error record and returns false. Otherwise it queries one node
 * list per child tag of server and builds one record per univname element, taking the i-th node
 * from every list. The static success flag carries the result back to the caller.
 */
package com.calvaria.sisa.com.cydebex.xml;

import java.io.IOException;
import java.io.StringReader;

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
import com.calvaria.sisa.com.cydebex.util.EslsData.ExamInfo;

public class ServerResponseParser {
	/**
	 * Static and shared by every call: parse2 resets it to false on entry and sets it true once
	 * isok equals 1, so the returned value is whatever was reached before any caught exception.
	 */
	private static boolean success;

	/**
	 * Replaces only the listed numeric character references and strips every "../" occurrence; for
	 * example "a&#40;b&#41;" becomes "a(b)".
	 */
	public static String unescape(String str) {
		// Order matters: "&#45&#45;" is replaced before "&#45;", because "&#45&#45;" ends in
		// "&#45;". Reversed, "&#45&#45;" would become "&#45-" and never turn into "--".
		return str.replace("&#59;", ";").replace("&#39;", "'").replace("../", "").replace("&#45&#45;", "--")
				.replace("&#45;", "-").replace("&#40;", "(").replace("&#41;", ")").replace("&#47;", "/");
	}

	/**
	 * Returns true only when isok is 1; on a false return after a well-formed reply, one error
	 * ExamInfo has been appended instead of results.
	 */
	public static boolean parse2(String xml) {
		success = false;
		try { // Document 在 xml문서와 동등 한 개체를 반환
              // DocumentBuilderFactory : Document를 만드는 팩토리 객체를 얻
              // DocumentBuilder: 확장된 XML- Document를 생성하기 위한 API를 정의
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// 외부 엔티티를 읽지 않도록 설정
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// 파서가 해당 기능을 지원하지 않으면 기본 설정 사용
			}
			// The entity features must be set on the factory before newDocumentBuilder() so that
			// the builder created here uses them.
			Document doc = factory.newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));

			// XPath : DOM객체내에서 XPath 표현들을 실행하는 API
			// XPathFactory : XPath 객체를 생성하는 팩토리 객체를 얻음.
			
			XPath xpath = XPathFactory.newInstance().newXPath();

            //처음으로 있는 server tag에 isok 값을 얻음.
			int isOk = Integer.parseInt(((Node) xpath.evaluate("//server", doc, XPathConstants.NODE)).getAttributes()
					.getNamedItem("isok").getTextContent());
			// Any value other than 1 takes the error path. A missing server element or isok
			// attribute, or a non-numeric isok, raises an unchecked exception that reaches the
			// caller, because only checked parser exceptions are caught below.
			if (isOk != 1) {
				// The error record reuses result fields: tag holds errmsg and rating holds
				// errcode.
				ExamInfo examInfo = new ExamInfo();
				// getAttributes: 특정 태그 안의 속성에 접근하기 위한 함수
				// getNamedItem: 특정이름의 속성을 하나 얻음.
				examInfo.tag = ((NodeList) xpath.evaluate("//server/errmsg", doc, XPathConstants.NODESET)).item(0)
						.getTextContent().trim();
				examInfo.rating = ((NodeList) xpath.evaluate("//server/errcode", doc, XPathConstants.NODESET)).item(0)
						.getTextContent().trim();

				// errcode가 9999이면 추가 항목을 읽음
				if (examInfo.rating.equalsIgnoreCase("9999")) {
					// Only for errcode 9999 are six more fields filled: summary from encrypt,
					// fileType from url, thumbnail from eslscode, banner from univ_code, fileName
					// from sitecode and filePath from userid.
					examInfo.summary = ((NodeList) xpath.evaluate("//server/encrypt", doc, XPathConstants.NODESET)).item(0)
							.getTextContent().trim();
					examInfo.fileType = ((NodeList) xpath.evaluate("//server/url", doc, XPathConstants.NODESET)).item(0)
							.getTextContent().trim();
					examInfo.thumbnail = ((NodeList) xpath.evaluate("//server/eslscode", doc, XPathConstants.NODESET)).item(0)
							.getTextContent().trim();
					examInfo.banner = ((NodeList) xpath.evaluate("//server/univ_code", doc, XPathConstants.NODESET)).item(0)
							.getTextContent().trim();
					
					examInfo.fileName = ((NodeList) xpath.evaluate("//server/sitecode", doc, XPathConstants.NODESET)).item(0)
							.getTextContent().trim();
					examInfo.filePath = ((NodeList) xpath.evaluate("//server/userid", doc, XPathConstants.NODESET)).item(0)
							.getTextContent().trim();
				}
				// Error records go into the same list as successful results, so callers tell them
				// apart by the return value.
				EslsData.getExamInfos().add(examInfo);
				// success is still false here, because it was reset on entry.
				return success;
			}

			success = true;

			/// RESPONSE 값 받는 곳.
			NodeList noded_univ = (NodeList) xpath.evaluate("//server/univname", doc, XPathConstants.NODESET);
			NodeList noded_curr = (NodeList) xpath.evaluate("//server/currname", doc, XPathConstants.NODESET);
			NodeList noded_cur = (NodeList) xpath.evaluate("//server/curricode", doc, XPathConstants.NODESET);
			NodeList noded_course = (NodeList) xpath.evaluate("//server/coursecode", doc, XPathConstants.NODESET);
			NodeList noded_site = (NodeList) xpath.evaluate("//server/sitetype", doc, XPathConstants.NODESET);
			NodeList noded_univcode = (NodeList) xpath.evaluate("//server/univcode", doc, XPathConstants.NODESET);
			NodeList noded_birth = (NodeList) xpath.evaluate("//server/birth", doc, XPathConstants.NODESET);
			NodeList noded_kname = (NodeList) xpath.evaluate("//server/kname", doc, XPathConstants.NODESET);
			NodeList noded_coursecnt = (NodeList) xpath.evaluate("//server/coursecnt", doc, XPathConstants.NODESET);
			NodeList noded_eula = (NodeList) xpath.evaluate("//server/eula", doc, XPathConstants.NODESET);
			NodeList noded_loginkey = (NodeList) xpath.evaluate("//server/loginkey", doc, XPathConstants.NODESET);
			NodeList noded_teneration = (NodeList) xpath.evaluate("//server/tgeneration", doc, XPathConstants.NODESET);
			NodeList noded_member_sn = (NodeList) xpath.evaluate("//server/member_sn", doc, XPathConstants.NODESET);
			NodeList noded_tel1 = (NodeList) xpath.evaluate("//server/tel1", doc, XPathConstants.NODESET);
			NodeList noded_tel2 = (NodeList) xpath.evaluate("//server/tel2", doc, XPathConstants.NODESET);
			NodeList noded_tel3 = (NodeList) xpath.evaluate("//server/tel3", doc, XPathConstants.NODESET);
			NodeList noded_email = (NodeList) xpath.evaluate("//server/email", doc, XPathConstants.NODESET);
			NodeList noded_authparam = (NodeList) xpath.evaluate("//server/authparam", doc, XPathConstants.NODESET);

			NodeList nodeds = (NodeList) xpath.evaluate("//server/beg", doc, XPathConstants.NODESET);
			NodeList noded_tsw = (NodeList) xpath.evaluate("//server/tsw", doc, XPathConstants.NODESET);
			NodeList noded_authsms = (NodeList) xpath.evaluate("//server/authsms", doc, XPathConstants.NODESET);

			// The univname count sets the number of records. Every other list is read at the same
			// index, and NodeList.item returns null past its length, so a required tag that occurs
			// fewer times than univname makes getTextContent throw.
			int examLength = noded_univ.getLength();
			ExamInfo[] examInfos = new ExamInfo[examLength];
			for (int i = 0; i < noded_univ.getLength(); i++) {
				if (examInfos[i] == null) {
					examInfos[i] = new ExamInfo();
				}
				// Only author, title and language go through unescape. Of the remaining fields,
				// only edition is trimmed; all others are stored raw.
				examInfos[i].author = unescape(noded_univ.item(i).getTextContent().toString());
				examInfos[i].title = unescape(noded_curr.item(i).getTextContent().toString());
				examInfos[i].publisher = noded_cur.item(i).getTextContent();
				examInfos[i].edition = ((NodeList) noded_course).item(i).getTextContent().trim();
				
                    // trim : 선행 또는 후행 공백 문자가 잘려진 문자열의 복사본을 되돌려준다.
				examInfos[i].url = ((NodeList) noded_site).item(i).getTextContent();
				examInfos[i].subject = ((NodeList) noded_univcode).item(i).getTextContent();
				examInfos[i].level = ((NodeList) noded_birth).item(i).getTextContent();
				examInfos[i].language = unescape(((NodeList) noded_kname).item(i).getTextContent());
				examInfos[i].grade = ((NodeList) noded_coursecnt).item(i).getTextContent();
				examInfos[i].date = ((NodeList) noded_eula).item(i).getTextContent();
				// loginkey and member_sn may be absent: item(i) then returns null, and the
				// resulting exception is caught so that an empty string is stored.
				try {
					examInfos[i].status = ((NodeList) noded_loginkey).item(i).getTextContent();
				} catch (Exception e) {
					examInfos[i].status = "";
				}
				// tgeneration must be an integer; a non-numeric value throws NumberFormatException
				// out of parse2.
				examInfos[i].count = Integer.parseInt(((NodeList) noded_teneration).item(i).getTextContent());
				try {
					examInfos[i].isbn = ((NodeList) noded_member_sn).item(i).getTextContent();
				} catch (Exception e) {
					examInfos[i].isbn = "";
				}

				examInfos[i].host = ((NodeList) noded_tel1).item(i).getTextContent();
				examInfos[i].token = ((NodeList) noded_tel2).item(i).getTextContent();
				examInfos[i].key = ((NodeList) noded_tel3).item(i).getTextContent();
				examInfos[i].region = ((NodeList) noded_email).item(i).getTextContent();

				examInfos[i].label = ((NodeList) nodeds).item(i).getTextContent();
				examInfos[i].note = ((NodeList) noded_tsw).item(i).getTextContent();
				examInfos[i].category = ((NodeList) noded_authsms).item(i).getTextContent();

				examInfos[i].code = ((NodeList) noded_authparam).item(i).getTextContent();
			}

			// Records are appended only after every one has been built, so an exception inside the
			// loop adds none of them to the shared list.
			for (int i = 0; i < examLength; i++) {
				EslsData.getExamInfos().add(examInfos[i]);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return success;
	}
}
