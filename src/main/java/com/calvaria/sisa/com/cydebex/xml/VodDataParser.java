/*
 * Loads the course listing from a local XML file into EslsData and then makes duplicate titles
 * distinguishable. parseVodData reads basePath + "/ybm/cydebex/vod_xml_data.xml" as EUC-KR and
 * remembers the last start tag, so that following text can be routed by that tag. Text inside the
 * vod_lecture section fills the first TestInfo. Earlier text fills the VodGroup that the latest
 * item tag appended, indexed by AppState.currentIndex. After the whole document is read, groups
 * are sorted by collated title and runs of equal titles get a step suffix. Any exception makes the
 * method return false.
 */
package com.calvaria.sisa.com.cydebex.xml;

import java.io.File;
import java.io.FileInputStream;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.EslsData;

public class VodDataParser
{
	private static boolean loaded;
	
	/**
	 * With htmlMode true, escapes the four characters and replaces "&" first so the entities it
	 * produces are not escaped again: "a<b" becomes "a&lt;b" rather than "a&amp;lt;b". With
	 * htmlMode false, undoes the same four entities.
	 */
	private static String

	convertXmlEntities(String value, boolean htmlMode)
	{
		if (htmlMode)
		{
			return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
		else
		{
			return value.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
		}
	}
	
	private final static Comparator<EslsData.VodGroup> titleComparator = new Comparator<EslsData.VodGroup>()
	{
		// Uses the default locale's collation, so titles are ordered by language rules rather than
		// by raw char code.
		private final Collator collator = Collator.getInstance();
		
		@Override
		public int compare(EslsData.VodGroup group1, EslsData.VodGroup group2)
		{
			return collator.compare(group1.name, group2.name);
		}
	};
	
	public static boolean parseVodData(String basePath)
	{
		int eventType;
		String tempString;
		String currentTag;
		boolean readingInitInfo = false;
		
		loaded = false;
		// AppState.currentIndex tracks the group added by the latest item tag. Starting at -1
		// assumes the group list is empty before the call, because new groups are appended after
		// any already present.
		AppState.currentIndex = -1;
		
		try (FileInputStream inputStream = new FileInputStream(new File(basePath + "/ybm/cydebex/vod_xml_data.xml")))
		{
			XmlPullParser xmlParser = XmlPullParserFactory.newInstance().newPullParser();
			xmlParser.setInput(inputStream, "euc-kr");
			eventType = xmlParser.getEventType();
			
			currentTag = "";
			// A TestInfo is appended on every call, but all fields are written to index 0, so the
			// list is read through its first element.
			EslsData.getTestInfos().add(new EslsData.TestInfo());
			
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xmlParser.next())
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					// The tag name stays current until the next start tag, so non-blank text after
					// an end tag is still routed by the previous tag name.
					currentTag = xmlParser.getName().trim().toLowerCase();
					
					if (currentTag.equals("item"))
					{
						EslsData.getVodGroups().add(new EslsData.VodGroup());
						AppState.currentIndex++;
					}
					else if (currentTag.equals("vod_lecture"))
					{
						// Never reset during the parse. Once a vod_lecture tag has been seen, all
						// later text goes to TestInfo fields, and item tags after it only add
						// groups whose fields stay unset.
						readingInitInfo = true;
					}
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					tempString = xmlParser.getText();
					if (tempString.trim().equals("")) continue;
					
					if (readingInitInfo)
					{
						if (currentTag.equals("univ_code"))
						{
							EslsData.getTestInfos().get(0).code = convertXmlEntities(tempString, false);
						}
						else if (currentTag.equals("curricode"))
						{
							EslsData.getTestInfos().get(0).name = convertXmlEntities(tempString, false);
						}
						else if (currentTag.equals("coursecnt"))
						{
							EslsData.getTestInfos().get(0).type = convertXmlEntities(tempString, false);
						}
						else if (currentTag.equals("student"))
						{
							EslsData.getTestInfos().get(0).path = convertXmlEntities(tempString, false);
						}
						else if (currentTag.equals("esls_code"))
						{
							EslsData.getTestInfos().get(0).status = convertXmlEntities(tempString, false);
						}
					}
					else
					{
						if (currentTag.equals("title"))
						{
							// Title text before any item tag finds currentIndex at -1. The
							// resulting exception ends the parse with false.
							EslsData.getVodGroups().get(AppState.currentIndex).name = convertXmlEntities(tempString, false);
						}
						else if (currentTag.equals("step"))
						{
							// A non-numeric step value throws and abandons the whole parse with
							// false.
							EslsData.getVodGroups().get(AppState.currentIndex).order = Integer.parseInt(tempString);
						}
						else if (currentTag.equals("code"))
						{
							EslsData.getVodGroups().get(AppState.currentIndex).url = convertXmlEntities(tempString, false);
						}
						else if (currentTag.equals("statemessage"))
						{
							EslsData.getVodGroups().get(AppState.currentIndex).token = convertXmlEntities(tempString, false);
						}
						else if (currentTag.equals("state"))
						{
							EslsData.getVodGroups().get(AppState.currentIndex).mime = convertXmlEntities(tempString, false);
						}
						else if (currentTag.equals("service"))
						{
							EslsData.getVodGroups().get(AppState.currentIndex).mediaSource = convertXmlEntities(tempString, false);
						}
						else if (currentTag.equals("message"))
						{
							EslsData.getVodGroups().get(AppState.currentIndex).description = convertXmlEntities(tempString, false);
						}
					}
				}
			}
			
			if (eventType == XmlPullParser.END_DOCUMENT)
			{
				// Collections.sort is stable, so groups with equal titles keep their file order
				// within a run.
				Collections.sort(EslsData.getVodGroups(), titleComparator);
				
				//강의명이 같은 것들끼리 구분 지을 수 있도록 각 챕터 옆에 스텝 지정
				for (int s = 0, e; s < EslsData.getVodGroups().size(); s = e + 1)
				{
					// For each start s, e advances while the next group has an equal name, so s
					// through e spans one run of identical titles.
					e = s;
					//동일 강의명끼리 모이도록 e위치 조정
					while (e < EslsData.getVodGroups().size() - 1)
					{
						if (EslsData.getVodGroups().get(e).name.equals(EslsData.getVodGroups().get(e + 1).name))
						{
							e++;
							continue;
						}
						
						//이름들이 다르면 빠져나옴
						break;
					}
					
					// Single titles stay unchanged. In a run of two or more, each group gets "
					// step-" plus its own order: two groups "Grammar" with order 1 and 2 become
					// "Grammar step-1" and "Grammar step-2". After the inner loop, s equals e + 1,
					// which matches the outer loop's update.
					if (s != e)
					{
						while (s <= e)
						{
							EslsData.getVodGroups().get(s).name += (" step-" + EslsData.getVodGroups().get(s).order);
							s++;
						}
					}
				}
				
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
}
