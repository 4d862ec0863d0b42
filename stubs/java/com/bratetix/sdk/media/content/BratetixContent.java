// Stand-in for the vendor media SDK's content description (com.bratetix.sdk.media.content): the
// media content key, its MD5, sizes, progress and flags of one downloaded or streamed lesson.
package com.bratetix.sdk.media.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BratetixContent {
    /** One subtitle track of a lesson: its language and the URL of its file. */
    public static class SubtitleInfo {
        public final String language;
        public final String url;

        public SubtitleInfo(String language, String url) {
            this.language = language;
            this.url = url;
        }
    }

    private String mediaContentKey = "";
    private String mediaUrl = "";
    private String title = "";
    private String subCourse = "";
    private String serviceProviderMessage = "";
    private String contentProviderKey = "";
    private int uriIndex;
    private int playtime;
    private long fileSize;
    private long receivedSize;
    private long receivingSize;
    private int downloadPercent;
    private boolean completed;
    private boolean expired;
    private boolean downloading;
    private boolean canceled;

    public BratetixContent() {
    }

    public BratetixContent(String mediaContentKey) {
        this.mediaContentKey = mediaContentKey;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, the form the directory tree keys files by. */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getMediaContentKey() { return mediaContentKey; }
    public void setMediaContentKey(String key) { mediaContentKey = key; }
    public String getMediaContentKeyMD5() { return md5(mediaContentKey); }
    public String getMediaUrl() { return mediaUrl; }
    public void setMediaUrl(String url) { mediaUrl = url; }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public String getSubCourse() { return subCourse; }
    public void setSubCourse(String s) { subCourse = s; }
    public String getServiceProviderMessage() { return serviceProviderMessage; }
    public void setServiceProviderMessage(String m) { serviceProviderMessage = m; }
    public int getUriIndex() { return uriIndex; }
    public void setUriIndex(int i) { uriIndex = i; }
    public int getPlaytime() { return playtime; }
    public void setPlaytime(int t) { playtime = t; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long s) { fileSize = s; }
    public long getReceivedSize() { return receivedSize; }
    public void setReceivedSize(long s) { receivedSize = s; }
    public long getReceivingSize() { return receivingSize; }
    public void setReceivingSize(long s) { receivingSize = s; }
    public int getDownloadPercent() { return downloadPercent; }
    public void setDownloadPercent(int p) { downloadPercent = p; }
    public boolean isCompleted() { return completed; }
    public void setDownloadCompleted(boolean c) { completed = c; }
    public boolean isContentExpirated() { return expired; }
    public void setContentExpired(boolean e) { expired = e; }
    public boolean isDownloading() { return downloading; }
    public void setDownloading(boolean d) { downloading = d; }
    public boolean isDownloadCanceled() { return canceled; }
    public void setDownloadCanceled() { canceled = true; }

    // Read by the SDK's own error and QoE reporters; a downloaded lesson is never live and has no
    // report URLs, so they report to their defaults.
    public boolean isLive() { return false; }
    public String getContentProvierKey() { return contentProviderKey; }
    public String getUploadFileKey() { return getMediaContentKeyMD5(); }
    public String getChannelKey() { return ""; }
    public String getQoeSessionUrl() { return ""; }
    public String getErrorReportUrl() { return ""; }
    public String getUalErrorReportUrl() { return ""; }
    public String getErrorAdditionalInfo() { return ""; }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("key", mediaContentKey).put("url", mediaUrl).put("title", title)
                .put("subCourse", subCourse).put("message", serviceProviderMessage).put("uriIndex", uriIndex)
                .put("playtime", playtime).put("fileSize", fileSize).put("receivedSize", receivedSize)
                .put("percent", downloadPercent).put("completed", completed).put("expired", expired);
    }

    public static BratetixContent fromJson(JSONObject o) {
        BratetixContent c = new BratetixContent(o.optString("key"));
        c.mediaUrl = o.optString("url");
        c.title = o.optString("title");
        c.subCourse = o.optString("subCourse");
        c.serviceProviderMessage = o.optString("message");
        c.uriIndex = o.optInt("uriIndex");
        c.playtime = o.optInt("playtime");
        c.fileSize = o.optLong("fileSize");
        c.receivedSize = o.optLong("receivedSize");
        c.receivingSize = c.receivedSize;
        c.downloadPercent = o.optInt("percent");
        c.completed = o.optBoolean("completed");
        c.expired = o.optBoolean("expired");
        return c;
    }
}
