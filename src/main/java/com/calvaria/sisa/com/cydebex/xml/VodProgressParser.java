/*
 * Reads per-item progress for one course group from the same local XML file and stores it in that
 * group's items list. loadCheckpoints works only when refresh is true. It reads the file as
 * EUC-KR, appends a ContentProgress for each item tag and fills it from item and checkpoint
 * attributes. Later text is routed by the last start tag's name after its entities are decoded and
 * its markup removed. Point text adds a page to the current item and marks it done when the
 * preceding point tag's checked attribute equals DEFAULT_STATE.
 */
package com.calvaria.sisa.com.cydebex.xml;

import java.io.File;
import java.io.FileInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.calvaria.sisa.com.cydebex.util.EslsData;

public class VodProgressParser
{
	/**
	 * Reset at the start of every call and set to true only after a full read, so it reports on
	 * the current call alone.
	 */
	private static boolean loaded;
	
	/**
	 * Decodes the numeric and named entities, deletes "../", then collapses each tag, or group of
	 * tags separated only by whitespace, into one space: "a<br> <br>b" becomes "a b".
	 */
	public static String decodeAndStripTags(String value)
	{
		return value.replace("&#59;", ";").replace("&#39;", "'").replace("../", "").replace("&#45&#45;", "--").replace("&#45;", "-").replace("&#40;", "(").replace("&#41;", ")").replace("&#47;", "/").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", " ");
	}
	
	/**
	 * Decodes or encodes the four basic entities, then removes tag runs without leaving a space,
	 * so "a<br> <br>b" becomes "ab". Decoding runs before stripping, so the text "&lt;b&gt;" turns
	 * into "<b>" and is removed as a tag too.
	 */
	private static String convertEntitiesAndStrip(String value, boolean htmlMode)
	{
		String result;
		
		if (htmlMode)
		{
			result = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
		else
		{
			result = value.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
		}
		
		return result.replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", "");
	}
	
	public static boolean loadCheckpoints(boolean refresh, int groupIndex, int itemIndex, String basePath)
	{
		int eventType;
		String tempString;
		String currentTag;
		int tempInt;
		// Local item counter starting at -1. The group's items list is expected to be empty when
		// the call begins, because items are appended after any already present.
		int currentIndex = -1;
		boolean checked = false;
		
		loaded = false;
		
		// With refresh false nothing is read, and false is returned because loaded was just
		// cleared.
		if (refresh)
		{
			try (FileInputStream inputStream = new FileInputStream(new File(basePath + "/ybm/cydebex/vod_xml_data.xml")))
			{
				XmlPullParser xmlParser = XmlPullParserFactory.newInstance().newPullParser();
				xmlParser.setInput(inputStream, "euc-kr");
				eventType = xmlParser.getEventType();
				currentTag = "";
				
				for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xmlParser.next())
				{
					if (eventType == XmlPullParser.START_TAG)
					{
						currentTag = xmlParser.getName().toLowerCase();
						
						if (currentTag.equals("item"))
						{
							// groupIndex must already exist in EslsData's group list. An index out
							// of range throws, the outer handler catches it, and the call returns
							// false.
							EslsData.getVodGroups().get(groupIndex).items.add(new EslsData.ContentProgress());
							currentIndex++;
							
							// Each attribute is read in its own try, so a missing or non-numeric
							// attribute leaves only that field at its default and parsing
							// continues.
							try
							{
								tempString = xmlParser.getAttributeValue(null, "extend");
								EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).startTime = Integer.parseInt(tempString);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							
							try
							{
								tempString = xmlParser.getAttributeValue(null, "warning");
								// A missing warning attribute gives null, and the equals call then
								// throws. This block catches it and leaves finished unchanged.
								EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).finished = tempString.equals(EslsData.ChapterPage.DEFAULT_STATE);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							
							try
							{
								tempString = xmlParser.getAttributeValue(null, "democode");
								// democode is stored as read, so a missing attribute stores null
								// without an exception.
								EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).sourceUrl = tempString;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else if (currentTag.equals("checkpoint"))
						{
							// A checkpoint before any item tag indexes -1. Its exceptions are
							// caught attribute by attribute, so the checkpoint is ignored.
							try
							{
								tempString = xmlParser.getAttributeValue(null, "current");
								EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).retryCount = Integer.parseInt(tempString);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							
							try
							{
								tempString = xmlParser.getAttributeValue(null, "count");
								EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).fileSize = Integer.parseInt(tempString);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else if (currentTag.equals("point"))
						{
							tempString = xmlParser.getAttributeValue(null, "checked");
							// The value is kept until the next point tag, so the text of this
							// point uses it. A missing attribute counts as unchecked.
							checked = tempString != null ? tempString.equals(EslsData.ChapterPage.DEFAULT_STATE) : false;
						}
					}
					else if (eventType == XmlPullParser.TEXT)
					{
						tempString = xmlParser.getText();
						if (tempString == null || tempString.trim().equals("")) continue;
						
						// Every text value is entity-decoded and stripped of tags before routing,
						// so stored values can differ from the raw file text.
						tempString = convertEntitiesAndStrip(tempString, false);
						
						if (currentTag.equals("seq"))
						{
							// seq is parsed outside any inner try, so a non-numeric value ends the
							// whole read and the call returns false.
							tempInt = Integer.parseInt(tempString);
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).index = tempInt;
						}
						else if (currentTag.equals("frdate_real"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).title = tempString;
						}
						else if (currentTag.equals("todate_real"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).url = tempString;
						}
						else if (currentTag.equals("frdate_s"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).path = tempString;
						}
						else if (currentTag.equals("todate_s"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).key = tempString;
						}
						else if (currentTag.equals("title"))
						{
							// Titles get a second pass that also decodes the numeric entities,
							// deletes "../" and turns any remaining tag runs into spaces.
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).fileName = decodeAndStripTags(tempString.toString());
						}
						else if (currentTag.equals("state"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).stage = tempString;
						}
						else if (currentTag.equals("url"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).extension = tempString;
						}
						else if (currentTag.equals("cid"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).mimeType = tempString;
						}
						else if (currentTag.equals("vodtime"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).hash = tempString;
						}
						else if (currentTag.equals("point"))
						{
							// The int returned by addPage is handed to markPageDone when the
							// preceding point tag was checked.
							tempInt = EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).addPage(tempString);
							
							if (checked)
							{
								EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).markPageDone(tempInt);
							}
						}
						else if (currentTag.equals("message"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).note = tempString;
						}
						else if (currentTag.equals("mckey"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).token = tempString;
						}
						else if (currentTag.equals("otisok"))
						{
							EslsData.getVodGroups().get(groupIndex).items.get(currentIndex).code = tempString;
						}
					}
				}
				// Reached only when the loop ends normally. Any exception skips this line, so
				// loaded stays false.
				if (eventType == XmlPullParser.END_DOCUMENT) loaded = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return loaded;
	}
}
