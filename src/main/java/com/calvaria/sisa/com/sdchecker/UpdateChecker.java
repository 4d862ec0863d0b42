/*
 * Fetches an XML document from a version-check server on a worker thread and turns its notice,
 * version and banner sections into Listener callbacks. start3 stores store and appId, creates a
 * MessageHandler bound to the calling thread's Looper, and starts the worker. The worker requests
 * the URL, parses the stream and walks the document in the fixed order notice, version, banner,
 * then finish. Each result is written into a shared field before an empty message is sent, the
 * handler reads that field when the message arrives, and a one-second sleep follows each send.
 * onVersion2 differs: isUpdateNeeded calls it directly on the worker thread.
 */
package com.calvaria.sisa.com.sdchecker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvaria.sisa.com.cydebex.util.NetworkRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateChecker {

    private Context context;

    private Listener listener;

    private static final String OS_VERSION_TOAST = "최신버전의 운영체제를 사용하셔야 모든 기능을 사용하실 수 있습니다.";
    private static final String VERSION_CHECK_URL = "https://www.app-service.example/mobile/version/version_chk.asp";

    private static final int MSG_NOTICE = 0;
    private static final int MSG_VERSION = 1;
    private static final int MSG_BANNER = 2;
    private static final int MSG_FINISH = 3;

    /**
     * Priority order for choosing a notice: filterNotices keeps at most one notice per id in this
     * order and handleNotice shows only the first, so 0004 beats 0003, then 0006, 0005 and 0002.
     * Ids missing from this array are never shown.
     */
    private String[] noticeIds = {"0004", "0003", "0006", "0005", "0002"};

    public String appId = null;
    public String store = null;
    /**
     * Sent unchanged as the platform query parameter.
     */
    private String platform = "0003";

    private Handler handler;
    private Thread worker;

    public int status = 0;
    /**
     * Written by isUpdateNeeded on the worker thread; it stays false until a document with notice
     * elements passes the OS check.
     */
    public boolean updateAvailable = false;
    /**
     * noticeData, versionData and bannerList carry payloads from the worker thread to
     * MessageHandler: each is assigned just before its message is sent and read when that message
     * is handled.
     */
    private ArrayList<String> noticeData = null;
    private ArrayList<String> versionData = null;
    private NodeList bannerList = null;


    /**
     * Every callback except onVersion2 runs on the thread that called start3; onVersion2 runs on
     * the worker thread during notice filtering, before the notice message is sent.
     */
    public interface Listener {
        void onFinish();
        void onVersion3(ArrayList<String> versionData);
        void onBanner(NodeList bannerList);
        void onNoticeDialog(HashMap<String, String> noticeData);
        void onVersion2(boolean updateAvailable, String latestVer);
    }


    /**
     * Construction without a context and listener is possible only inside the class.
     */
    private UpdateChecker() {}

    public UpdateChecker(Context context, Listener listener) {

        this.context = context;
        this.listener = listener;

    }

    /**
     * Dotted numeric version such as 1.2.10; the constructor rejects null and anything with
     * letters, empty parts or a trailing dot.
     */
    public class Version implements Comparable<Version> {

        private String version;

        public final String getVersion() {
            return version;
        }

        public Version(String version) {
            if(version == null)
                throw new IllegalArgumentException("Version can not be null");
            if(!version.matches("[0-9]+(\\.[0-9]+)*"))
                throw new IllegalArgumentException("Invalid version format");
            this.version = version;
        }

        /**
         * Compares part by part as integers, padding the shorter side with zeros: 1.10 against 1.9
         * returns 1 at the second part, and 1.2 against 1.2.0 returns 0. Only -1, 0 or 1 come
         * back, which the equality checks in isUpdateNeeded depend on.
         */
        public int compareTo(Version that) {
            if(that == null)
                return 1;
            String[] thisParts = this.getVersion().split("\\.");
            String[] thatParts = that.getVersion().split("\\.");
            int length = Math.max(thisParts.length, thatParts.length);
            for(int i = 0; i < length; i++) {
                int thisPart = i < thisParts.length ?
                        Integer.parseInt(thisParts[i]) : 0;
                int thatPart = i < thatParts.length ?
                        Integer.parseInt(thatParts[i]) : 0;
                if(thisPart < thatPart)
                    return -1;
                if(thisPart > thatPart)
                    return 1;
            }
            return 0;
        }

        /**
         * Equality follows compareTo, so 1.0 equals 1.
         */
        @Override
        public boolean equals(Object that) {
            if(this == that)
                return true;
            if(that == null)
                return false;
            if(this.getClass() != that.getClass())
                return false;
            return this.compareTo((Version) that) == 0;
        }
   } // End of class

    private void sendFinish() {
        sendData(null, MSG_FINISH);
    }

    /**
     * Any failure during parsing or document handling is printed and replaced by a generic
     * exception, which fetchTask catches before sending finish.
     */
    private void parseXml(InputStream is) throws Exception {

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // 외부 엔티티를 불러오지 않도록 DOCTYPE 선언을 막는다.
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // 지원하지 않는 파서
            }
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document document = builder.parse(is);
            handleDocument(document);
        } catch (Exception e) {

            e.printStackTrace();
            throw new Exception("파싱 오류");
        }
    }

    /**
     * Returns null when there is no notice element, when the device is below osver_min (after
     * posting a toast), or when nothing survives filtering. Each notice needs a noticeid child.
     * isUpdateNeeded is called only from here, so the update flag and onVersion2 depend on notices
     * being present.
     */
    private ArrayList<Node> collectNotices(Document document) {
        //여러개의 공지 정보를 수집한다.
        ArrayList<Node> arrayListNoticeNode = new ArrayList<Node>();

        // notice tag 확인
        NodeList nodeListNoticeTag = document.getElementsByTagName("notice");
        if(nodeListNoticeTag.getLength() == 0)
            return null;

        //지원 가능한 OS 버전 확인
        if(!isOsVersionOk(document)) {
            // This runs on the worker thread; the toast is shown on the handler's (main) thread.
            handler.post(new Runnable() { public void run() { Toast.makeText(context, OS_VERSION_TOAST, Toast.LENGTH_LONG).show(); } });
            return null;
        }

        //업데이트 여부 확인
        if(isUpdateNeeded(document)) {
            // With an update pending, every notice with a non-empty id is kept, including 0005 and
            // 0006.
            for(int i = 0; i < nodeListNoticeTag.getLength(); i++) {
                Element elementOfNoticeTag = (Element) nodeListNoticeTag.item(i);
                NodeList nodeListNoticeid = elementOfNoticeTag.getElementsByTagName("noticeid");
                String strNoticeid = nodeListNoticeid.item(0).getTextContent();

                if(!strNoticeid.equals("")) {
                    arrayListNoticeNode.add(elementOfNoticeTag);
                }
            }
        } else {
            // Without a pending update, 0005 and 0006 are dropped, so those two notices appear
            // only when the installed version is behind.
            for(int i = 0; i < nodeListNoticeTag.getLength(); i++) {
                Element elementOfNoticeTag = (Element) nodeListNoticeTag.item(i);
                NodeList nodeListNoticeid = elementOfNoticeTag.getElementsByTagName("noticeid");
                String strNoticeid = nodeListNoticeid.item(0).getTextContent();

                if(!(strNoticeid.equals("0005") || strNoticeid.equals("0006"))) {
                    arrayListNoticeNode.add(elementOfNoticeTag);
                }
            }
        }
        if(arrayListNoticeNode.size() == 0) {
            return null;
        } else {
            return arrayListNoticeNode;
        }
    }

    /**
     * Scans the whole list, so with duplicate ids the last matching notice wins; an empty id never
     * matches.
     */
    private Node findNoticeById(String noticeid, ArrayList<Node> arrayListNoticeNode) {
        Node resultNode = null;
        for(int nodeNum = 0; nodeNum < arrayListNoticeNode.size(); nodeNum++) {
            Node node = arrayListNoticeNode.get(nodeNum);
            Element eNoticeNode = (Element) node;
            String targetNoticeid = eNoticeNode.getElementsByTagName("noticeid").item(0).getTextContent();

            if(targetNoticeid.equals(noticeid) && targetNoticeid.length() != 0) {
                resultNode = node;
            }
        }
        return resultNode;
    }

    /**
     * The document must contain an osver_min element, and an empty value means no limit. The value
     * is compared with the SDK level: osver_min 21 on level 19 gives false. A non-numeric value
     * throws and aborts parsing.
     */
    private boolean isOsVersionOk(Document document) {

        //지원 가능한 OS 버전 osver_min
        String strOsVerMin = document.getElementsByTagName("osver_min").item(0).getTextContent();

        if(strOsVerMin.length() == 0)
            return true;
        int osVerMin = Integer.parseInt(strOsVerMin);

        //현재 OS 버전 확인
        if(Build.VERSION.SDK_INT < osVerMin)
            return false;

        return true;
    }

    /**
     * Only MSG_NOTICE, MSG_VERSION and MSG_FINISH are handled here; banners go through sendBanner.
     */
    private void sendData(ArrayList<String> arrayListPopupData, int type) {

        try {
            if(type == MSG_NOTICE) {
                noticeData = arrayListPopupData;
                handler.sendEmptyMessage(MSG_NOTICE);
            } else if(type == MSG_VERSION) {
                versionData = arrayListPopupData;
                handler.sendEmptyMessage(MSG_VERSION);
            } else if(type == MSG_FINISH) {
                handler.sendEmptyMessage(MSG_FINISH);
            }

            // The sleep blocks the worker thread for a second after each send, spacing out the
            // messages the handler receives.
            Thread.sleep(1000);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    private void sendBanner(NodeList bannerList) {

        try {
            this.bannerList = bannerList;
            handler.sendEmptyMessage(MSG_BANNER);
            Thread.sleep(1000);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sections are sent in this order and the handler's queue keeps it, so the listener sees
     * notice, version, banner and finally onFinish. A missing section is skipped without a
     * message.
     */
    private void handleDocument(Document document) {

        // notice
        ArrayList<Node> arrayListNoticeNode = filterNotices(document);
        if(arrayListNoticeNode != null)     handleNotice(arrayListNoticeNode);

        // version
        NodeList nodeListVersion = getSourceDb(document);
        if(nodeListVersion != null)         handleVersion(nodeListVersion);

        // banner
        NodeList bannerList = findBanner(document);
        if(bannerList != null)              handleBanner(bannerList);

        sendFinish();
    }

    private void handleBanner(NodeList bannerList) {
        sendBanner(bannerList);
    }

    /**
     * Returns all banner elements, but only when the first bannerid anywhere in the document is
     * non-empty; a bannerid element is expected whenever a banner exists.
     */
    private NodeList findBanner(Document document) {
        NodeList nodeListBanner = document.getElementsByTagName("banner");
        NodeList nodeListBannerid = document.getElementsByTagName("bannerid");
        if(nodeListBanner.getLength() == 0)
            return null;

        String strBannerid = nodeListBannerid.item(0).getTextContent();
        if(strBannerid.length() == 0)
            return null;

        return nodeListBanner;

    }

    /**
     * Only the first notice of the priority-ordered list is used. Its first noticeid and message
     * become items 0 and 1 of the list that showNotice reads.
     */
    private void handleNotice(ArrayList<Node> nodeList) {

        ArrayList<String> arrayListTemp = new ArrayList<String>();
        String strNoticeid;
        String strMessage;
        Node firstNode = nodeList.get(0);
        Element noticeTagElement = (Element) firstNode;
        NodeList nodeListNoticeid = noticeTagElement.getElementsByTagName("noticeid");
        NodeList nodeListMessage = noticeTagElement.getElementsByTagName("message");
        strNoticeid = nodeListNoticeid.item(0).getTextContent();
        strMessage = nodeListMessage.item(0).getTextContent();

        arrayListTemp.add(0, strNoticeid);
        arrayListTemp.add(1, strMessage);

        sendData(arrayListTemp, MSG_NOTICE);
    }

    /**
     * Reorders the collected notices by noticeIds: collected ids 0002, 0006 and 9999 become 0006,
     * 0002, with 9999 left out.
     */
    private ArrayList<Node> filterNotices(Document document) {

        ArrayList<Node> arrayListTemp = collectNotices(document);
        ArrayList<Node> arrayListNoticeNode = new ArrayList<Node>();

        // noticeIds 순서대로 수집
        if(arrayListTemp != null) {
            Node node;
            for(String noticeid : noticeIds) {
                node = findNoticeById(noticeid, arrayListTemp);
                if(node != null) {
                    arrayListNoticeNode.add(node);
                }
            }
        }

        if(arrayListNoticeNode.isEmpty()) {
            // node 가 하나도 없는 경우 return null
            return null;
        } else {
            // 하나 이상 있는 경우
            return arrayListNoticeNode;
        }
    }

    /**
     * Runs on the handler thread and turns the id and message into the map passed to
     * onNoticeDialog. The id is parsed as an integer, so 0005 becomes 5. For example, 0006 yields
     * isMoveMarket, posiBtn 업데이트, noticeMsg and isFinish. 0005 instead adds isChoice and negaBtn
     * 나중에 in place of isFinish.
     */
    private void showNotice(ArrayList<String> arrayListPopupData) {

        HashMap<String, String> hashMapPopupData = new HashMap<String, String>();
        String strNoticeid;
        String strNoticeMessage;
        String strButton;

        strNoticeid = arrayListPopupData.get(0);
        strNoticeMessage = arrayListPopupData.get(1);

        int noticeid = Integer.parseInt(strNoticeid);

        if(noticeid == 5 || noticeid == 6) {
            hashMapPopupData.put("isMoveMarket", "true");
            strButton = "업데이트";
        } else {
            strButton = "확인";
        }

        hashMapPopupData.put("noticeMsg", strNoticeMessage);
        hashMapPopupData.put("posiBtn", strButton);

        if(noticeid == 3 || noticeid == 4 || noticeid == 6) {
            hashMapPopupData.put("isFinish", "true");
        } else if(noticeid == 2) {
            hashMapPopupData.put("noticeId", "2");
        } else if(noticeid == 5) {
            // 나중에 버튼 추가
            hashMapPopupData.put("isChoice", "true");
            hashMapPopupData.put("negaBtn", "나중에");
        }

        listener.onNoticeDialog(hashMapPopupData);
    }

    /**
     * Uses only the first source_db element and its first version and url children; the pair
     * travels as a two-item list that onVersion3 receives.
     */
    private void handleVersion(NodeList nodeListVersion) {

        String strVersion;
        String strUrl;
        ArrayList<String> arrayListVersionData = new ArrayList<String>();

        Element SourceElement = (Element) nodeListVersion.item(0);

        // version URL 가져오기
        NodeList nodeListVersionTag = SourceElement.getElementsByTagName("version");
        NodeList nodeListURL = SourceElement.getElementsByTagName("url");

        strVersion = nodeListVersionTag.item(0).getTextContent();
        strUrl = nodeListURL.item(0).getTextContent();

        arrayListVersionData.add(0, strVersion);
        arrayListVersionData.add(1, strUrl);

        // version URL 데이터 전송
        sendData(arrayListVersionData, MSG_VERSION);

    }

    /**
     * Must be called on a thread with a Looper, since the handler created in startFetch binds to
     * the calling thread. Each call creates a new handler and worker.
     */
    public void start3(String store, String appId) {
        this.store = store;
        this.appId = appId;
        startFetch();
    }

    private void startFetch() {
        handler = new MessageHandler();
        worker = new Thread(fetchTask);
        worker.start();
    }


    /**
     * Finish is sent here only when fetchXml throws, for example when no stream comes back or
     * parsing fails; a normal run sends it from handleDocument.
     */
    private Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            try {
                fetchXml();
            } catch (Exception e) {
                e.printStackTrace();
                // 오류가 나도 종료 알림 전송
                sendFinish();
            }
        }
   };

    /**
     * The stream is closed and the request disconnected whether parsing succeeds or fails.
     */
    private void fetchXml() throws Exception{

        NetworkRequest res = new NetworkRequest();
        InputStream is = res.getStream(buildUrl());

        if(is == null) {
            throw new Exception("통신오류");
        }
        try {
            parseXml(is);
        } finally {
            try {
                is.close();
            } catch (Exception ignored) {
            }
            res.disconnect();
        }
    }

    /**
     * Values are appended without encoding: appId A1 and store google give
     * ?appid=A1&store=google&platform=0003 after the base URL. A null value appears as the text
     * null.
     */
    private String buildUrl() {
        String url;
        String param = "?appid=" + appId + "&store=" + store + "&platform=" + platform;
        url = VERSION_CHECK_URL + param;

        return url;
    }


    /**
     * If appver contains a dot, the installed versionName and appver are compared as Version
     * values; otherwise the installed versionCode is compared with appver parsed as an integer.
     * Example: versionName 1.2.3 against appver 1.3 gives -1, so an update is needed, and
     * versionCode 10 against appver 12 also needs one. Equal versions need none. latestVer is
     * passed to onVersion2 unchanged.
     */
    private boolean isUpdateNeeded(Document document) {
        String strVersion;
        String strAppVerTag;
        String strLatestVer;

        int currentVersionCode = 0;
        int versionCodeForUpdate = 0;
        boolean updateAvailable = true;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    0
            );

            currentVersionCode = packageInfo.versionCode;
            strVersion = packageInfo.versionName;
            strAppVerTag = document.getElementsByTagName("appver").item(0).getTextContent();
            strLatestVer = document.getElementsByTagName("latestVer").item(0).getTextContent();

            if(strAppVerTag.contains(".")) {

                Version versionInstalled = new Version(strVersion);
                Version versionForUpdate = new Version(strAppVerTag);
                if(versionInstalled.compareTo(versionForUpdate) == -1) {
                    updateAvailable = true;
                    listener.onVersion2(true, strLatestVer);
                } else if (versionInstalled.compareTo(versionForUpdate) == 1) {
                    updateAvailable = false;
                    listener.onVersion2(false, strLatestVer);
                } else {
                    updateAvailable = false;
                    listener.onVersion2(false, strLatestVer);
                }
            } else {
                versionCodeForUpdate = Integer.parseInt(strAppVerTag);
                if(currentVersionCode < versionCodeForUpdate) {
                    updateAvailable = true;
                    listener.onVersion2(true, strLatestVer);
                } else {
                    updateAvailable = false;
                    listener.onVersion2(false, strLatestVer);
                }
            }
        } catch(Exception e){
            // versionCodeForUpdate stays 0 when the failure happens before appver is parsed as an
            // integer, so such failures give false and skip onVersion2.
            e.printStackTrace();
            //오류가 났을경우 지금까지 읽은 버전 코드로 판단
            updateAvailable = currentVersionCode < versionCodeForUpdate;
        }
        this.updateAvailable = updateAvailable;
        return updateAvailable;

    } // End of isUpdateNeeded

    /**
     * Returns the source_db elements only when the first version element anywhere in the document
     * is non-empty; that element need not sit inside source_db.
     */
    private NodeList getSourceDb(Document document) {

        NodeList nodeListVersionTag = document.getElementsByTagName("source_db");
        NodeList nodeListVersion = document.getElementsByTagName("version");
        if(nodeListVersionTag.getLength() == 0)
            return null;

        String strVersionTag = nodeListVersion.item(0).getTextContent();
        if(strVersionTag.length() == 0)
            return null;

        return nodeListVersionTag;
    }

    /**
     * Dispatches each message type to showNotice or a listener callback. Each payload sits in a
     * single shared field, so this reads whatever value the worker last assigned.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what) {
                case MSG_NOTICE:
                    showNotice(noticeData);
                    break;
                case MSG_VERSION:
                    listener.onVersion3(versionData);
                    break;
                case MSG_BANNER:
                    listener.onBanner(bannerList);
                    break;
                case MSG_FINISH:
                    listener.onFinish();
                    break;
                default:
                    break;
            }
        }
    }
}
