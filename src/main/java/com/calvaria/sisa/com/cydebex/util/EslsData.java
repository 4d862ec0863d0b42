/*
 * Keeps the app's parsed content in one place: static lists of record types, each created lazily
 * by its getter, plus plain nested classes whose fields callers fill in. Every getter is
 * synchronized on the EslsData class, so callers asking for the same list at the same moment
 * receive one shared instance. Most of the list fields are also public, so they can be read or
 * replaced directly; read that way, they stay null until a getter or a caller assigns them. Beyond
 * simple accessors, the logic lives in ContentProgress. It keeps an ordered list of pages, each
 * with a label and a done flag, and derives completion and watched position from them.
 */
package com.calvaria.sisa.com.cydebex.util;

import java.util.ArrayList;

import org.w3c.dom.Element;

import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;
import com.milenix.library.Logger;

public class EslsData
{
    /**
     * These public lists start null; code that reads a field directly instead of through its
     * getter must handle null.
     */
    public static ArrayList<VodGroup> vodGroups;
    public static ArrayList<TestInfo> testInfos;
    public static ArrayList<LessonItem> lessons;
    /**
     * footer, contentsRecord and counts have no lazy getter and stay null until a caller assigns
     * them.
     */
    public static Footer footer;
    public static ArrayList<Header> headers;
    /**
     * settings is private, so getSettings is the only way to reach it from outside, and callers
     * never see it as null.
     */
    private static ArrayList<Settings2> settings;
    public static ArrayList<ExamInfo> examInfos;
    public static ArrayList<Option> options;
    public static ArrayList<Course> courses;
    public static ArrayList<Group> groups;
    public static ArrayList<Tier> tiers;
    public static ArrayList<Subtopic> subtopics;
    public static ArrayList<Topic> topics;
    public static ArrayList<Unit> units;
    public static ArrayList<Section> sections;
    public static ArrayList<Chapter> chapters;
    public static ArrayList<Category> categories;
    /**
     * Private like settings, so getXmlEntries is the only way in from outside and the list is
     * created on first use.
     */
    private static ArrayList<XmlEntry> xmlEntries;
    public static ArrayList<XmlItem> xmlItems;
    public static ArrayList<ExamSheet> examSheets;
    public static ArrayList<QuestionSet> questionSets;
    public static ArrayList<Tag> tagList;
    public static ContentsRecord contentsRecord;
    public static ArrayList<ContentDetail> contentDetails;
    public static ArrayList<SecureMedia> secureMedia;
    public static ArrayList<EncryptedPayload> payloads;
    public static int[] counts;
    public static ArrayList<Link> links;
    public static ArrayList<Reference> references;

    /**
     * All state is static, so an instance carries nothing and the constructor does no work.
     */
    public EslsData() {
    }

    /**
     * Creates the list on the first call and returns that same instance afterwards. Synchronizing
     * on the class stops two concurrent first calls from each creating a list and one overwriting
     * the other's additions. Every getter below follows this pattern for its own field.
     */
    public static synchronized ArrayList<Option> getOptions() {
        if(options == null) {
            options = new ArrayList<Option>();
        }
        return options;
    }

    public static synchronized ArrayList<Link> getLinks() {
        if(links == null) {
            links = new ArrayList<Link>();
        }
        return links;
    }

    public static synchronized ArrayList<Reference> getReferences() {
        if(references == null) {
            references = new ArrayList<Reference>();
        }
        return references;
    }

    public static synchronized ArrayList<SecureMedia> getSecureMedia() {
        if(secureMedia == null) {
            secureMedia = new ArrayList<SecureMedia>();
        }
        return secureMedia;
    }

    public static synchronized ArrayList<EncryptedPayload> getPayloads() {
        if(payloads == null) {
            payloads = new ArrayList<EncryptedPayload>();
        }
        return payloads;
    }

    public static synchronized ArrayList<Settings2> getSettings() {
        if(settings == null) {
            settings = new ArrayList<Settings2>();
        }
        return settings;
    }

    public static synchronized ArrayList<ExamInfo> getExamInfos() {
        if(examInfos == null) {
            examInfos = new ArrayList<ExamInfo>();
        }
        return examInfos;
    }

    public static synchronized ArrayList<Chapter> getChapters() {
        if(chapters == null) {
            chapters = new ArrayList<Chapter>();
        }
        return chapters;
    }

    public static synchronized ArrayList<Tier> getTiers() {
        if(tiers == null) {
            tiers = new ArrayList<Tier>();
        }
        return tiers;
    }

    public static synchronized ArrayList<Category> getCategories() {
        if(categories == null) {
            categories = new ArrayList<Category>();
        }
        return categories;
    }

    public static synchronized ArrayList<Unit> getUnits() {
        if(units == null) {
            units = new ArrayList<Unit>();
        }
        return units;
    }

    public static synchronized ArrayList<Group> getGroups() {
        if(groups == null) {
            groups = new ArrayList<Group>();
        }
        return groups;
    }

    public static synchronized ArrayList<Section> getSections() {
        if(sections == null) {
            sections = new ArrayList<Section>();
        }
        return sections;
    }

    public static synchronized ArrayList<Topic> getTopics() {
        if(topics == null) {
            topics = new ArrayList<Topic>();
        }
        return topics;
    }

    public static synchronized ArrayList<Course> getCourses() {
        if(courses == null) {
            courses = new ArrayList<Course>();
        }
        return courses;
    }

    public static synchronized ArrayList<Subtopic> getSubtopics() {
        if(subtopics == null) {
            subtopics = new ArrayList<Subtopic>();
        }
        return subtopics;
    }

    public static synchronized ArrayList<QuestionSet> getQuestionSets() {
        if(questionSets == null) {
            questionSets = new ArrayList<QuestionSet>();
        }
        return questionSets;
    }

    public static synchronized ArrayList<XmlEntry> getXmlEntries() {
        if(xmlEntries == null) {
            xmlEntries = new ArrayList<XmlEntry>();
        }
        return xmlEntries;
    }

    public static synchronized ArrayList<ExamSheet> getExamSheets() {
        if(examSheets == null) {
            examSheets = new ArrayList<ExamSheet>();
        }
        return examSheets;
    }

    public static synchronized ArrayList<XmlItem> getXmlItems() {
        if(xmlItems == null) {
            xmlItems = new ArrayList<XmlItem>();
        }
        return xmlItems;
    }

    public static synchronized ArrayList<Tag> getTagList() {
        if(tagList == null) {
            tagList = new ArrayList<Tag>();
        }
        return tagList;
    }

    public static synchronized ArrayList<Header> getHeaders() {
        if(headers == null) {
            headers = new ArrayList<Header>();
        }
        return headers;
    }

    public static synchronized ArrayList<LessonItem> getLessons() {
        if(lessons == null) {
            lessons = new ArrayList<LessonItem>();
        }
        return lessons;
    }

    public static synchronized ArrayList<TestInfo> getTestInfos() {
        if(testInfos == null) {
            testInfos = new ArrayList<TestInfo>();
        }
        return testInfos;
    }

    public static synchronized ArrayList<VodGroup> getVodGroups() {
        if(vodGroups == null) {
            vodGroups = new ArrayList<VodGroup>();
        }
        return vodGroups;
    }

    public static synchronized ArrayList<ContentDetail> getContentDetails() {
        if(contentDetails == null) {
            contentDetails = new ArrayList<ContentDetail>();
        }
        return contentDetails;
    }

    /**
     * Pairs a ContentItem with a ContentProgress and a start and end value. The fields are private
     * with getters only, so these references are fixed once constructed, although the
     * ContentProgress they point to can still change.
     */
    public static class ContentTrack {
        private ContentItem content;
        private ContentProgress progress;
        private int start;
        private int end;

        public ContentTrack(ContentItem content, ContentProgress p, int start, int end) {
            this.content = content;
            progress = p;
            this.start = start;
            this.end = end;
        }

        public ContentProgress getProgress() {
            return progress;
        }

        public ContentItem getContent() {
            return content;
        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }
    }

    /**
     * Same shape as ContentTrack, but identifies the content by a name string instead of a
     * ContentItem.
     */
    public static class NamedTrack {
        private String name;
        private ContentProgress progress;
        private int start;
        private int end;

        public NamedTrack(String name, ContentProgress p, int start, int end) {
            this.name = name;
            progress = p;
            this.start = start;
            this.end = end;
        }

        public ContentProgress getProgress() {
            return progress;
        }

        public String getName() {
            return name;
        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }
    }

    /**
     * Shared string fields for simple records; LessonItem extends it, adding url and a downloaded
     * flag that starts false.
     */
    public static class BaseRecord {
        public String code;
        public String name;
        public String type;
        public String path;

        public BaseRecord() {
        }
    }

    public static class LessonItem extends BaseRecord {
        public String url;
        public boolean downloaded = false;

        public LessonItem() {
        }
    }

    /**
     * Has BaseRecord's four fields plus status but does not extend it. Every field starts as an
     * empty string, so reads see null only if setValues is passed null.
     */
    public static class TestInfo {
        public String code = "";
        public String name = "";
        public String type = "";
        public String path = "";
        public String status = "";

        public TestInfo() {
        }

        public void setValues(String code, String name, String type, String path, String status) {
            this.code = code;
            this.name = name;
            this.type = type;
            this.path = path;
            this.status = status;
        }
    }



    /**
     * position starts at -1, below any list index, so an unset record can be told apart from one
     * at index 0.
     */
    public static class ProgressRecord {
        public String key = "";
        public String value = "";
        public int position = -1;

        public ProgressRecord() {
        }
    }

    /**
     * items is created in the constructor, so a new group starts with an empty, non-null list;
     * mediaSource defaults to "CDN" and description to an empty string.
     */
    public static class VodGroup {
        public static final String STATE_ON = "1";
        public static final String STATE_OFF = "0";
        public String name;
        public String url;
        public String token;
        public String mime;
        public int order;
        public String mediaSource = "CDN";
        public ArrayList<ContentProgress> items;
        public String description = "";

        public VodGroup() {
            items = new ArrayList<ContentProgress>();
        }
    }

    /**
     * One page of a ContentProgress. label and done are package-private, so ContentProgress reads
     * them directly. Within this file, done is changed only by markDone, which sets it from false
     * to true.
     */
    public static class ChapterPage {
        public static String DEFAULT_STATE = "1";
        String label = "";
        boolean done = false;

        public void markDone() {
            done = true;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Progress for one item, with stage starting at STAGE_1 ("0001"). The page methods address
     * pages by their position in the ordered pages list.
     */
    public static class ContentProgress {
        public final static String STAGE_1 = "0001";
        public final static String STAGE_2 = "0002";
        public final static String STAGE_3 = "0003";
        public String title;
        public String path;
        public String url;
        public String token;
        public String code;
        public String key;
        public String hash;
        public String extension;
        public int index;
        public int startTime;
        public int endTime;
        public int retryCount;
        public int fileSize;
        public String fileName;
        public String sourceUrl;
        public String mimeType;
        public boolean finished;
        public String note;
        public String stage = "0001";
        /**
         * Created in the constructor, but the page methods still test it for null because package
         * code can reassign it.
         */
        ArrayList<ChapterPage> pages;

        public ContentProgress() {
            note = "";
            finished = false;
            pages = new ArrayList<ChapterPage>();
        }

        /**
         * Returns true only when stage is not STAGE_3 and every page is done. An empty list counts
         * as complete because the loop never runs. Example: stage "0001" with pages done [true,
         * true] gives true; the same pages with stage "0003" give false.
         */
        public boolean isComplete() {
            if (stage.equals(STAGE_3)) {
                return false;
            }
            if (pages == null) {
                return false;
            }
            for (int i = 0; i < pages.size(); i++) {
                ChapterPage pg = pages.get(i);
                if (pg.done == false) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Appends an unfinished page carrying the given label and returns its index, for example 0
         * for the first page and 2 for the third. Recreates the list first if it is null.
         */
        public int addPage(String state) {
            if (pages == null) {
                pages = new ArrayList<ChapterPage>();
            }
            ChapterPage pg = new ChapterPage();
            pg.label = state;
            if (pages.add(pg)) {
                return pages.size() - 1;
            }
            return -1;
        }

        /**
         * Does nothing for a null list or an index at or past the end. A negative index is not
         * checked here, so it reaches pages.get, which throws IndexOutOfBoundsException.
         */
        public void markPageDone(int index) {
            if (pages == null || index >= pages.size()) {
                return;
            }
            pages.get(index).markDone();
        }

        /**
         * Returns null for a null list or any index outside 0 to size-1, so callers can probe a
         * position without a bounds check of their own.
         */
        public String getPageLabel(int index) {
            if (pages == null || (index <= -1 || index >= pages.size())) {
                return null;
            }
            return pages.get(index).label;
        }

        /**
         * Scans from the start and returns the index of the first page not done. It returns -1 for
         * a null list, an empty list, or a list with every page done.
         */
        public int findFirstIncompletePage() {
            if (pages == null) {
                return -1;
            }
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).done == false) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Walks the pages in order, keeping the label of each done page until it meets the first
         * page that is not done. Example: labels "10", "20", "30" with done true, true, false give
         * "20"; a done page after that gap is ignored. The result is "0" when there are no pages
         * or the first page is not done.
         */
        public String getWatchedTime() {
            String time = "0";
            if (pages != null) {
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.get(i).done == false) {
                        break;
                    }
                    time = pages.get(i).label;
                }
            }
            Logger.info("casper","time="+time);
            return time;
        }

        /**
         * isComplete calls stage.equals, so setting null here makes that call throw
         * NullPointerException.
         */
        public void setStage(String s) {
            stage = s;
        }
    }

    public static class Reference {
        public String name;
        public String value;

        public Reference() {
        }
    }

    public static class Link {
        public String key;
        public String value;

        public Link() {
        }
    }

    /**
     * Base for ContentDetail; the media and payload references stay null until assigned.
     */
    public static class ContentBase {
        public String code;
        public String url;
        public String token;
        public int version;
        public String message;
        public SecureMedia media;
        public EncryptedPayload payload;

        public ContentBase() {
        }
    }

    /**
     * Plain holder with no defaults: every String and byte array starts null, and width and height
     * start at 0.
     */
    public static class SecureMedia {
        public String title;
        public String description;
        public String path;
        public String uri;
        public String token;
        public String format;
        public String codec;
        public String checksum;
        public String duration;
        public String bitrate;
        public String resolution;
        public int width;
        public int height;
        public String language;
        public String sourceName;
        public String channel;
        public byte[] nonceBytes;
        public byte[] cipherText;
        public byte[] keyBytes;
        public byte[] signatureBytes;
        public byte[] header;
        public byte[] body;
        public byte[] footerBytes;
        public byte[] digest;
        public String author;

        public SecureMedia() {
        }
    }

    public static class EncryptedPayload {
        public String type;
        public String title;
        public String subject;
        public String category;
        public String date;
        public String[] keys;
        public String iv;
        public String[] tags;
        public String algorithm;
        public String cipher;
        public String salt;
        public byte[] signature;
        public byte[] publicKey;
        public String hash;
        public String nonce;
        public String encoding;
        public String author;

        public EncryptedPayload() {
        }
    }

    public static class UserInfo {
        public String name;
        public String email;
        public String phone;
        public String nickname;
        public String address;

        public UserInfo() {
        }
    }

    /**
     * Extends ContentBase, so an instance carries media and payload from the parent as well as
     * media2 and payload2 declared here. mode starts as "N"; every other field starts at its Java
     * default.
     */
    public static class ContentDetail extends ContentBase {
        public String extra;
        public UserInfo user;
        public boolean enabled;
        public boolean visible;
        public boolean locked;
        public boolean cached;
        public boolean offline;
        public String region;
        public String mode = "N";
        public SecureMedia media2;
        public EncryptedPayload payload2;
        public String label;
        public String note;
        public String category;
        public String section;
        public int sequence;
        public int limit;
        public String startDate;
        public String endDate;
        public boolean favorite;
        public boolean archived;

        public ContentDetail() {
        }
    }

    public static class Tag {
        public String value;

        public Tag() {
        }
    }

    /**
     * The constructor does not create the three lists, so they stay null until assigned; the same
     * holds for every list in ExamSheet.
     */
    public static class QuestionSet {
        public String name;
        public ArrayList<String> options;
        public ArrayList<String> answers;
        public ArrayList<String> hints;

        public QuestionSet() {
        }
    }

    public static class ExamSheet {
        public String title;
        public String subtitle;
        public String instructions;
        public String subject;
        public String grade;
        public String level;
        public String date;
        public String status;
        public String code;
        public String author;
        public String version;
        public ArrayList<String> keywords;
        public ArrayList<String> passages;
        public ArrayList<String> questions;
        public ArrayList<String> choices;
        public ArrayList<String> answerKeys;
        public ArrayList<String> explanations;
        public ArrayList<String> references;
        public ArrayList<String> tags;
        public ArrayList<String> images;
        public ArrayList<String> audio;
        public ArrayList<String> videos;
        public ArrayList<String> notes;
        public ArrayList<String> scores;

        public ExamSheet() {
        }
    }

    /**
     * Has only the default constructor, which leaves every field null.
     */
    public static class XmlItem {
        public Element element;
        public String name;
        public String value;
        public String kind;
        public String code;
        public String label;
        public String text;
        public String title;
        public String description;
        public String url;
        public String path;
        public String ref;
        public String type;
        public String status;
    }

    /**
     * index is an int and starts at 0, while every other field starts null.
     */
    public static class XmlEntry {
        public Element element;
        public String name;
        public String value;
        public String kind;
        public int index;

        public XmlEntry() {
        }
    }

    public static class Category {
        public ArrayList<String> names;

        public Category() {
        }
    }

    /**
     * Chapter, Section, Unit, Topic, Subtopic, Tier and Group share the same title-plus-entries
     * shape, and each entries list starts null.
     */
    public static class Chapter {
        public String title;
        public ArrayList<String> entries;

        public Chapter() {
        }
    }

    public static class Section {
        public String title;
        public ArrayList<String> entries;

        public Section() {
        }
    }

    public static class Unit {
        public String title;
        public ArrayList<String> entries;

        public Unit() {
        }
    }

    public static class Topic {
        public String title;
        public ArrayList<String> entries;

        public Topic() {
        }
    }

    public static class Subtopic {
        public String title;
        public ArrayList<String> entries;

        public Subtopic() {
        }
    }

    public static class Tier {
        public String title;
        public ArrayList<String> entries;

        public Tier() {
        }
    }

    public static class Group {
        public String title;
        public ArrayList<String> entries;

        public Group() {
        }
    }

    public static class Course {
        public String code;
        public String name;
        public String type;
        public String value;

        public Course() {
        }
    }

    public static class Option {
        public String key;
        public String value;

        public Option() {
        }
    }

    /**
     * No field in EslsData holds a Label or a Note; both are standalone holders.
     */
    public static class Label {
        public String text;

        public Label() {
        }
    }

    public static class ExamInfo {
        public String fileName;
        public String title;
        public String category;
        public String publisher;
        public String author;
        public int count;
        public String status;
        public String summary;
        public String url;
        public String token;
        public String key;
        public String level;
        public String fileType;
        public String filePath;
        public String note;
        public String date;
        public String host;
        public String region;
        public String thumbnail;
        public String banner;
        public String tag;
        public String rating;
        public String code;
        public String label;
        public String edition;
        public String isbn;
        public String subject;
        public String language;
        public String grade;

        public ExamInfo() {
        }
    }

    /**
     * Every field starts as an empty string rather than null.
     */
    public static class Settings2 {
        public String key = "";
        public String code = "";
        public String name = "";
        public String type = "";

        public Settings2() {
        }
    }

    public static class Header {
        public String label;
        public String url;
        public String name;

        public Header() {
        }
    }

    /**
     * EslsData keeps a single Footer in footer rather than a list, unlike Header.
     */
    public static class Footer {
        public String label;
        public String url;
        public String text;

        public Footer() {
        }
    }

    public static class Note {
        public String text;

        public Note() {
        }
    }

    /**
     * The eight arrays are allocated with length 7 at construction, so valid indexes are 0 to 6.
     * The two int arrays start filled with 0 and the six String arrays with null, and index 7
     * throws ArrayIndexOutOfBoundsException.
     */
    public static class ContentsRecord {
        public String sourceCode;
        public String sourceTitle;
        public String sourceUrl;
        public int[] weights = new int[7];
        public int[] scores = new int[7];
        public String[] options = new String[7];
        public String[] answers = new String[7];
        public String[] hints = new String[7];
        public String[] tags = new String[7];
        public String[] keywords = new String[7];
        public String[] labels = new String[7];
        public Element element;
        public String name;
        public String category;
        public String description;
        public String author;
        public String publisher;
        public String edition;
        public String subject;
        public String level;
        public String grade;
        public String date;
        public String version;
        public String language;
        public String format;
        public String duration;
        public String resolution;
        public String bitrate;
        public String codec;
        public String checksum;
        public String url;
        public String thumbnail;
        public String token;
        public String key;
        public String iv;
        public String sign;
        public String note;

        public ContentsRecord() {
        }
    }
}
