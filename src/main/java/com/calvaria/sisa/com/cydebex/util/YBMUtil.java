/*
 * Static helpers for an Android app, grouped loosely: storage, memory and asset-size queries,
 * checks that a video download finished, root detection, recursive cache clearing, an exam-period
 * check against server time, saving an EUC-KR text stream to a file, local IP lookup, a shared
 * progress dialog, and small string, XML, date and hash formatters. Most methods stand alone.
 * getIPAddress relies on checkWiFi to pick its branch. The show, draw and close dialog methods all
 * share the single static downloadDialog field, so a dialog must be shown before
 * drawDownloadProgress has any effect, and each show replaces any dialog still open.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.Window;

import com.scottyab.rootbeer.RootBeer;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.calvaria.sisa.com.cydebex.Bratetix.util.BratetixHelper;
import com.calvaria.sisa.com.cydebex.http.ServerTimeTask;
import app.cydebex.constants.AppConfig;
import com.milenix.library.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All members are static; the only mutable state is the shared downloadDialog, the Handler that
 * closes it, and the public RootFilesPath array.
 */
public class YBMUtil implements AppConfig {

    /**
     * Returns the byte count reported by available() for the bundled database asset, or 0 if the
     * asset cannot be opened or read. The stream is closed in the inner finally even when
     * available() throws.
     */
    public static long getAssetsize(Context context) {
        long size = 0;
        try {
            InputStream is = context.getResources().getAssets().open("db/" + "esls_toeic.db", AssetManager.ACCESS_BUFFER);
            try {
                size = is.available();
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Only 1, 2 and 3 get "st", "nd" and "rd"; every other value, including 0, negatives, 11 and
     * 21, ends in "th" (21 gives "21th").
     */
    public static String getTestListNum(int testNum) {
        String sReturn;

        if (testNum == 1) {
            sReturn = testNum + "st";
        } else if (testNum == 2) {
            sReturn = testNum + "nd";
        } else if (testNum == 3) {
            sReturn = testNum + "rd";
        } else if (testNum == 4) {
            sReturn = testNum + "th";
        } else {
            sReturn = testNum + "th";
        }
        return sReturn;
    }

    /**
     * sRealPlayUrl is used as a directory prefix and concatenated directly with the file name. It
     * must therefore already end in a path separator: "dir/" plus "a" and "mp4" checks
     * "dir/a.mp4". The method returns false if that prefix itself does not exist.
     */
    public static boolean isDownloadedVOD(Context ctx, String sRealPlayUrl, String sDownFileName, String sExtension) {
        boolean bReturn = false;
        File file = new File(sRealPlayUrl);
        if (file.exists()) {
            Logger.info("casper", "File length=" + file.length());
            String sFileName = sDownFileName + "." + sExtension;
            file = new File(sRealPlayUrl + sFileName);
            if (file.exists()) bReturn = true;
        }
        return bReturn;
    }

    /**
     * Scans the content list of the current storage index and returns true on the first item whose
     * key matches and whose received size equals its file size. A matching item that is still
     * partly downloaded is skipped, and the scan goes on.
     */
    public static boolean isDownloadedBratetixVOD(Context ctx, String sMediaContentKey) {
        for (ContentItem content : ContentManager.getInstance(ctx.getApplicationContext())
                .getContentList(BratetixHelper.getStorageIndex(ctx))) {
            if ((content.getContent().getMediaContentKey().equals(sMediaContentKey)) &&
                    (content.getContent().getFileSize() == content.getContent().getReceivedSize())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 외부 저장소가 마운트되어 있는지 확인해주는 메소드
     */
    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Free space in bytes: available blocks times block size, multiplied as longs. Returns -1 when
     * external storage is not mounted, so callers must treat a negative result as "no storage"
     * rather than as a size.
     */
    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * Converts available system memory from bytes to whole mebibytes by dividing by 1024*1024. For
     * example, 3221225472 bytes gives 3072, and any remainder is dropped.
     */
    public static long checkAvailableMemory(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / 1048576L;
    }

    /**
     * Delegates root detection entirely to the RootBeer library; the path constants below are used
     * only through checkRootingFiles.
     */
    public static boolean isRooting(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        return rootBeer.isRooted();
    }

    public static final String ROOTING_PATH_1 = "/system/bin/su";
    public static final String ROOTING_PATH_2 = "/system/xbin/su";
    public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
    public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";
    public static final String ROOTING_PATH_5 = "/sbin/su";
    public static final String ROOTING_PATH_6 = "/system/su";
    public static final String ROOTING_PATH_7 = "/system/sbin/su";
    public static final String ROOTING_PATH_8 = "/system/bin/.ext/.su";
    public static final String ROOTING_PATH_9 = "/system/usr/su-backup";
    public static final String ROOTING_PATH_10 = "/system/app/su.apk";
    public static final String ROOTING_PATH_11 = "/system/bin/.ext";
    public static final String ROOTING_PATH_12 = "/system/xbin/.ext";
    public static final String ROOTING_PATH_13 = "/data/local/xbin/su";
    public static final String ROOTING_PATH_14 = "/data/local/bin/su";
    public static final String ROOTING_PATH_15 = "/system/sd/xbin/su";
    public static final String ROOTING_PATH_16 = "/system/bin/failsafe/su";
    public static final String ROOTING_PATH_17 = "/data/local/su";
    public static final String ROOTING_PATH_18 = "/su/bin/su";
    /**
     * Computed once, when the class loads, as the string form of the external storage directory.
     */
    public static final String ROOT_PATH = "" + Environment.getExternalStorageDirectory();

    /**
     * The device paths where root binaries and apps are looked for. The array is built once, when
     * the class loads.
     */
    public static String[] RootFilesPath = {
            ROOTING_PATH_1,
            ROOTING_PATH_2,
            ROOTING_PATH_3,
            ROOTING_PATH_4,
            ROOTING_PATH_5,
            ROOTING_PATH_6,
            ROOTING_PATH_7,
            ROOTING_PATH_8,
            ROOTING_PATH_9,
            ROOTING_PATH_10,
            ROOTING_PATH_11,
            ROOTING_PATH_12,
            ROOTING_PATH_13,
            ROOTING_PATH_14,
            ROOTING_PATH_15,
            ROOTING_PATH_16,
            ROOTING_PATH_17,
            ROOTING_PATH_18
    };

    /**
     * Builds one File per path, in the same order as the input array. No path is checked for
     * existence here.
     */
    public static File[] createFiles(String[] srcPath) {
        File[] file = new File[srcPath.length];

        for (int i = 0; i < srcPath.length; i++)
            file[i] = new File(srcPath[i]);

        return file;
    }

    /**
     * Returns true as soon as one non-null entry exists and is a regular file. Paths that exist
     * only as directories do not count, and an empty argument list gives false.
     */
    public static boolean checkRootingFiles(File... file) {
        boolean isRooting = false;

        for (File temp : file) {
            if (temp != null && temp.exists() && temp.isFile()) {
                isRooting = true;
                break;
            }
        }

        return isRooting;
    }

    /**
     * 컨텍스트를 기준으로 해당 어플리케이션의 캐쉬를 삭제하는 함수
     *
     * @param context
     */
    public static void clearApplicationCache(Context context, java.io.File directory) {

        // A null directory means to start at the app's cache directory. Recursion passes each
        // subdirectory in turn, so only the top call falls back to getCacheDir.
        if (directory == null)
            directory = context.getCacheDir();
        if (directory == null)
            return;

        // Only files are deleted; the emptied directories stay in place. If listFiles returns
        // null, the resulting exception is caught and ignored silently, which ends the whole loop
        // at that level.
        java.io.File[] files = directory.listFiles();
        try {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    clearApplicationCache(context, files[i]);
                } else {
                    files[i].delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string when the test may be taken and a message otherwise. It blocks the
     * calling thread on get() until the server time task finishes. The first time-check result and
     * the start and end dates of the test at the current question index all have their dashes
     * removed. The results are then compared as integers, so "YYYY-MM-DD..." becomes an
     * eight-digit number that sorts like the date.
     */
    public static String getTimeCheck(Context ctx) {
        String retStr = "";

        ServerTimeTask tTimeChk = new ServerTimeTask(ctx);
        tTimeChk.execute();

        try {
            boolean timeFlag = tTimeChk.get();

            // A false task result skips the period check and leaves the result empty, so the test
            // is allowed.
            if (timeFlag) {
                String ret = ((Struct.stTimeCheck) Struct.getTimeCheckResultInstance().get(0)).timecheck;

                if (ret != null && !ret.equals("")) {
                    String frdate = ((Struct.stTest) Struct.getTestDataResultInstance().get(AppState2.questionIndex)).frdate.replaceAll("-", "");
                    String todate = ((Struct.stTest) Struct.getTestDataResultInstance().get(AppState2.questionIndex)).todate.replaceAll("-", "");

                    int startDt = Integer.parseInt(frdate);
                    int endDt = Integer.parseInt(todate);
                    // Only the first eight characters left after the dashes are removed are kept,
                    // which drops any time part that follows the date.
                    int curDt = Integer.parseInt(ret.replace("-", "").substring(0, 8));

                    // 당일날짜가 응시 기간을 벗어난 경우
                    if (startDt > curDt || endDt < curDt) {
                        retStr = "지정된 기간에만 시험에 응시할 수 있습니다.";
                    }

                }
            }

            // These account IDs always get an empty result, but only when nothing above threw. An
            // exception still produces the failure message for them.
            if (Struct.UserData.ID.equals("test01") || Struct.UserData.ID.equals("test02") || Struct.UserData.ID.startsWith("hntest") || Struct.UserData.ID.contains("soltest")) {
                retStr = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure along the way yields the generic message, including a parse error, an
            // index out of range or an interrupted wait.
            retStr = "화면 구성에 실패하였습니다.";
        }

        return retStr;
    }

    /**
     * Writes the stream into a "ybm/cydebex" folder under dfr, replacing any existing file of that
     * name. Input is decoded as EUC-KR line by line. Each line is trimmed, blank lines are
     * dropped, and each kept line is written back as EUC-KR ending in CRLF. The method returns
     * true on success. Any failure is rethrown as a new Exception with a fixed message, and the
     * cause is only printed.
     */
    public static boolean convertStreamToFile(InputStream is, String strDownPath, String dfr) throws Exception {
        FileOutputStream fos = null;
        try {
            File path_dir = new File(dfr + "/ybm/cydebex/");

            if (!path_dir.exists()) {
                path_dir.mkdirs();
            }

            // The old file is deleted first; opening the stream with append set to false below
            // also starts the file empty.
            File deleteFile = new File(path_dir.getPath() + "/" + strDownPath);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }

            fos = new FileOutputStream(path_dir.getPath() + "/" + strDownPath, false);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "euc-kr"));

            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.equals("")) {
                    Logger.debug("modHTTP convertStreamToFile()", "line : " + line);
                    bos.write((line + "\r\n").getBytes("euc-kr"));
                }
            }

            // Closing bos flushes its buffer into fos. Without that close the last buffered bytes
            // would never reach the file.
            try {
                reader.close();
                bos.close();
                fos.close();
            } catch (Exception e) {
                Logger.error("modHTTP convertStreamToFile() finally", "test fos close error");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Logger.error("modHTTP convertStreamToFile()", "test read error");
            e.printStackTrace();

            throw new Exception("스트림 데이터를 읽어오는데 실패하였습니다.");
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                Logger.error("modHTTP convertStreamToFile() finally", "test is close error");
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Branches on checkWiFi. On mobile, it walks every interface and keeps the last non-loopback
     * IPv4 address found, or an empty string if none. On Wi-Fi, it formats the address from
     * WifiInfo. When there is no usable network, it throws.
     */
    public static String getIPAddress(Context ctx) throws Exception {
        String ipAddressInfo = "";

        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        int iInternetStatus = checkWiFi(connManager);

        if (iInternetStatus == 0) {
            // 모바일 네트워크
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                            ipAddressInfo = inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.error("ActivityETSCbt getIPAddress", "test get ip error : " + ex.toString());
            }

        } else if (iInternetStatus == 1) {
            // WIFI
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            Formatter.formatIpAddress(ipAddress);
            ipAddressInfo = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
        } else {
            // 커뮤니케이션 실패
            throw new Exception("서버와의 연결이 끊어졌습니다. 프로그램을 다시 시작하십시오.");
        }

        return ipAddressInfo;
    }

    /**
     * 연결된 네트워크 종류를 반환 (1: WIFI, 0: 모바일, -1: 연결 없음)
     */
    public static int checkWiFi(ConnectivityManager cm) {
        // Any active type other than mobile or Wi-Fi, and any network that is not connected or
        // connecting, leaves the result at -1.
        int retInt = -1;

        if (cm.getActiveNetworkInfo() != null) {
            int networkType = cm.getActiveNetworkInfo().getType();

            boolean mobileConnected = false;
            boolean wifiConnected = false;

            switch (networkType) {
                case ConnectivityManager.TYPE_MOBILE:
                    mobileConnected = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    wifiConnected = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
                    break;
            }

            if (wifiConnected) {
                retInt = 1;
            } else if (mobileConnected) {
                retInt = 0;
            }
        }

        return retInt;
    }

    /****
     * Target View Progress Dialog
     *****************************************************************************************/
    //진행상황 표시
    public static ProgressDialog downloadDialog = null;
    /**
     * A Handler created with no Looper argument binds to the Looper of the thread that first loads
     * this class. Sending it any message closes the shared dialog on that thread.
     */
    public static Handler hcloseProgressDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgressDialog();
        }
    };

    /**
     * Replaces any open shared dialog with a horizontal bar running from 0 to max. The getflag
     * parameter is not read. The dialog cannot be cancelled by touching outside it; the Cancel
     * button and the Back key instead set the download flags so the download code can stop.
     */
    public static void showDownloadProgress(Context ctx, int max, int getflag) {
        closeProgressDialog();
        downloadDialog = new ProgressDialog(ctx);
        downloadDialog.setTitle("문항 구성중입니다.\n잠시만 기다려 주세요.");

        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setMax(max);
        downloadDialog.setProgress(0);

        downloadDialog.setCancelable(false);
        downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "취소"
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Variable.isDownLoad = false;
                        Variable.isDialogCancel = true;
                    }
                });
        downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Variable.isDownLoad = false;
                    Variable.isDialogCancel = true;
                }
                // Returning false leaves the key event to the dialog's default handling after the
                // flags are set.
                return false;
            }
        });
        downloadDialog.show();
    }

    //로딩 다이얼로그
    public static void showProgressDialog(Context ctx) {
        try {
            closeProgressDialog();
            downloadDialog = new ProgressDialog(ctx);
            downloadDialog.setMessage("로딩중입니다.");
            downloadDialog.setCancelable(false);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // requestWindowFeature has to come before show(), because the window content is
            // created when the dialog is first shown.
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (!((Activity) ctx).isFinishing())
                downloadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the one-argument form, this dialog keeps its default cancelable setting and is shown
     * without checking whether the Activity is finishing.
     */
    public static void showProgressDialog(Context ctx, String msg) {
        try {
            closeProgressDialog();
            downloadDialog = new ProgressDialog(ctx);
            downloadDialog.setMessage(msg);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative values are ignored, and so is any call made while no shared dialog is open.
     */
    public static void drawDownloadProgress(int progress) {
        if (progress > -1) {
            if (downloadDialog != null) {
                downloadDialog.setProgress(progress);
            }
        }
    }

    /**
     * Clearing the field after dismiss lets the next show call and later draw calls see that no
     * dialog is open.
     */
    public static void closeProgressDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    /**
     * Dismisses only the dialog passed in; the shared downloadDialog field is not changed, even if
     * p is that same dialog.
     */
    public static void closeDownlaodDialog(ProgressDialog p) {
        if (p != null) {
            p.dismiss();
        }
    }

    /**
     * Formats as minutes and seconds, folding hours into minutes. For example, 3725 gives sec 5,
     * min 2 and hour 1, then min 62, so the result is "62:05". Hours are taken modulo 24, so whole
     * days are dropped: 90000 seconds gives "60:00".
     */
    public static String secondsToString(long seconds){
        String sFormTime = "";

        int hour = 0;
        int min = 0;
        int sec = 0;

        sec = (int)(seconds % 60);
        min = (int)((seconds / 60) % 60);
        hour = (int)((seconds / 3600) % 24);

        min += (hour * 60);

        StringBuilder ret = new StringBuilder();
        ret.append((sec < 10) ? "0" : "").append(sec);
        sFormTime = ret.toString();

        ret = new StringBuilder();
        ret.append((min < 10) ? "0" : "").append(min);
        sFormTime = ret.toString() + ":" + sFormTime;

        ret = null;
        return new String(sFormTime);
    }

    /**
     * An answer is valid when it is non-null and, after trimming, is neither empty nor "n" in
     * either case. " N " is therefore invalid, and "no" is valid.
     */
    public static boolean IsValidAnswerData(String sData){
        boolean bCheck = false;

        if(sData != null){
            if(!sData.trim().equals("")) {
                if (!sData.trim().toLowerCase().equals("n")) bCheck = true;
            }
        }

        return bCheck;
    }

    public static void clearCacheData(Context context){
        clearCacheData(context, null);
    }

    /**
     * Same recursion as clearApplicationCache: files are deleted and directories are kept. Here,
     * though, a null listFiles result or any other exception is printed rather than silently
     * ignored.
     */
    private static void clearCacheData(Context context, java.io.File directory){
        try{
            if(directory == null){
                directory = context.getCacheDir();
            }

            if (directory != null){
                java.io.File[] files = directory.listFiles();
                for (int i = 0; i < files.length; i++){
                    if(files[i].isDirectory()){
                        clearCacheData(context, files[i]);
                    }else{
                        files[i].delete();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The replacements are applied as literal, non-regex substitutions, one pass per pattern, so
     * text produced by an earlier step can be matched by a later one. For example, "&amp;lt;"
     * becomes "&lt;" at the "&amp;" step and then "<" at the "&lt;" step.
     */
    public static String UpdateTagData(String val){
        // The two-entity pattern must be replaced before the single "&#45;", because "&#45&#45;"
        // ends in "&#45;": in the other order it would become "&#45-" instead of "--". "../" is
        // stripped outright, and "&quot;" is handled last.
        val = val.replace("&#59;", ";").
                replace("&#39;", "'").
                replace("../","").
                replace("&#45&#45;", "--").
                replace("&#45;", "-").
                replace("&#40;", "(").
                replace("&#41;", ")").
                replace("&#47;", "/").
                replace("&amp;", "&").
                replace("&lt;", "<").
                replace("&gt;", ">");
        val = val.replace("&quot;", "\"");

        return val;
    }

    /**
     * getElementsByTagName searches all descendants in document order, so the first match may be
     * nested deeper than a direct child. An empty string is returned when there is no match or an
     * error occurs.
     */
    public static String getChildElementContent(Element rootElement, String targetTag) {
        String ret = "";
        try{
            NodeList placesList = rootElement.getElementsByTagName(targetTag);
            if (placesList.getLength() > 0) {
                ret = placesList.item(0).getTextContent();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    public static String getAttributesElementContent(Element rootElement, String targetAttr){
        String ret = "";
        try{
            // getNamedItem returns null for a missing attribute. The resulting
            // NullPointerException is caught, so a missing attribute yields an empty string.
            ret = rootElement.getAttributes().getNamedItem(targetAttr).getTextContent();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the chunk numbered subIndex of fixed width subLength. For example, subLength 4 and
     * subIndex 2 give characters 8 up to 12. It returns null rather than a shorter piece when the
     * chunk runs past the end or when str is null.
     */
    public static String subString(String str, int subLength, int subIndex)
    {
        String sRet = "";
        int start = subIndex * subLength;
        int end = subLength + start;
        try
        {
            sRet = str.substring(start, end);
        }
        catch (Exception e)
        {
            sRet = null;
        }
        return sRet;
    }

    /**
     * Returns whole days from today to the date given as year, month and day strings. For example,
     * a date one day after today gives 1. Today's zero-based month plus one and FutureDate[1] as
     * given are both passed to set, and the lenient calendar rolls month 12 into the next year.
     * Time of day is not reset, so both values keep the current clock time before the division by
     * milliseconds per day.
     */
    public static int getDDay(String[] FutureDate) {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DATE);
        GregorianCalendar now = new java.util.GregorianCalendar();
        now.set(year, month + 1, day);
        GregorianCalendar ddayGg = new java.util.GregorianCalendar();
        ddayGg.set(Integer.parseInt(FutureDate[0]),
                Integer.parseInt(FutureDate[1]),
                Integer.parseInt(FutureDate[2]));
        long currentTime = now.getTimeInMillis() / (1000 * 60 * 60 * 24);
        long ddayTime = ddayGg.getTimeInMillis() / (1000 * 60 * 60 * 24);
        long m = (long)(ddayTime - currentTime);

        return (int)m;
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, each byte padded to two digits. The
     * string is encoded with the platform default charset. Null is returned only if MD5 is
     * unavailable.
     */
    public static String getMD5(String s) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                hexString.append(String.format("%02x", aMessageDigest));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
