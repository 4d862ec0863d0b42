/*
 * Static helpers shared across screens: time and text formatting, network type and local IPv4
 * lookup, cache and file checks, XML value reads, storage and memory queries, MD5 hashing, an
 * exam-period check, and download and root checks. The dialog helpers share one static
 * ProgressDialog. Each show method dismisses the previous dialog before creating its own,
 * setProgress updates it, and dismissProgressDialog or any message to dismissHandler clears it, so
 * at most one tracked dialog exists at a time. getLocalIpAddress switches on getNetworkType's
 * 1/0/-1 result, and toFiles turns path strings into the File array that anyFileExists checks.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.Window;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.scottyab.rootbeer.RootBeer;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.calvaria.sisa.com.cydebex.Bratetix.util.BratetixHelper;
import com.calvaria.sisa.com.cydebex.http.ServerTimeTask;
import com.milenix.library.Logger;

import app.cydebex.constants.AppConfig;

public class CommonUtil implements AppConfig {
	public static final String SU_PATH_SUPERUSER_APK = "/system/app/SuperUser.apk";
	public static final String SU_PATH_ROOT_DATA_PKG = "/data/data/com.noshufou.android.su";
	public static final String SU_PATH_SBIN_SU = "/sbin/su";
	public static final String SU_PATH_SYSTEM_SU = "/system/su";
	public static final String SU_PATH_SYSTEM_SBIN_SU = "/system/sbin/su";
	public static final String SU_PATH_BIN_EXT_SU = "/system/bin/.ext/.su";
	public static final String SU_PATH_USR_SU_BACKUP = "/system/usr/su-backup";
	public static final String SU_PATH_APP_SU_APK = "/system/app/su.apk";
	public static final String PATH_BIN_EXT = "/system/bin/.ext";
	public static final String PATH_XBIN_EXT = "/system/xbin/.ext";
	public static final String SU_PATH_LOCAL_XBIN = "/data/local/xbin/su";
	public static final String SU_PATH_LOCAL_BIN = "/data/local/bin/su";
	public static final String SU_PATH_SD_XBIN = "/system/sd/xbin/su";
	public static final String SU_PATH_FAILSAFE = "/system/bin/failsafe/su";
	public static final String SU_PATH_LOCAL = "/data/local/su";
	public static final String SU_PATH_SU_BIN = "/su/bin/su";
	public static final String SU_PATH_BIN = "/system/bin/su";
	public static final String SU_PATH_XBIN = "/system/xbin/su";
	/**
	 * Read once when the class initializes, by concatenating the external storage directory into a
	 * string. The list below prefixes each root-related path with it.
	 */
	public static final String SD_CARD_ROOT = "" + Environment.getExternalStorageDirectory();
	// Root-related paths resolved below the external storage root
	public static String[] SU_PATHS_ON_SD_CARD = {
			SD_CARD_ROOT + SU_PATH_BIN,
			SD_CARD_ROOT + SU_PATH_XBIN,
			SD_CARD_ROOT + SU_PATH_SUPERUSER_APK,
			SD_CARD_ROOT + SU_PATH_ROOT_DATA_PKG,
			SD_CARD_ROOT + SU_PATH_SBIN_SU,
			SD_CARD_ROOT + SU_PATH_SYSTEM_SU,
			SD_CARD_ROOT + SU_PATH_SYSTEM_SBIN_SU,
			SD_CARD_ROOT + SU_PATH_BIN_EXT_SU,
			SD_CARD_ROOT + SU_PATH_USR_SU_BACKUP,
			SD_CARD_ROOT + SU_PATH_APP_SU_APK,
			SD_CARD_ROOT + PATH_BIN_EXT,
			SD_CARD_ROOT + PATH_XBIN_EXT,
			SD_CARD_ROOT + SU_PATH_LOCAL_XBIN,
			SD_CARD_ROOT + SU_PATH_LOCAL_BIN,
			SD_CARD_ROOT + SU_PATH_SD_XBIN,
			SD_CARD_ROOT + SU_PATH_FAILSAFE,
			SD_CARD_ROOT + SU_PATH_LOCAL,
			SD_CARD_ROOT + SU_PATH_SU_BIN
	};

	/**
	 * Produces minutes:seconds, folding hours into the minutes and dropping whole days through the
	 * modulo 24. For 3725 seconds: seconds is 5, minutes is 2 and hours is 1, so minutes becomes
	 * 62 and the result is "62:05". Minutes above 99 print unpadded.
	 */
	public static String formatDuration(long durationInSeconds) {
		int seconds = (int) (durationInSeconds % 60);
		int minutes = (int) ((durationInSeconds / 60) % 60);
		int hours = (int) ((durationInSeconds / (60 * 60)) % 24);
		minutes += hours * 60;
		String second = (seconds < 10 ? "0" : "") + seconds;
		String minute = (minutes < 10 ? "0" : "") + minutes;

		return new String(minute + ":" + second);
	}

	/**
	 * Shows a non-cancelable horizontal progress bar from 0 to max after dismissing any previous
	 * dialog. The Cancel button, which closes the dialog as dialog buttons do, and the back key
	 * both set AppState.itemLoadRunning to false and AppState.playing to true.
	 */
	@SuppressLint("NewApi")
	public static void showProgressDialog(Context context, int max, int step) {
		dismissProgressDialog();

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("문항 구성중입니다.\n잠시만 기다려 주세요.");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(max);
		progressDialog.setProgress(0);
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppState.itemLoadRunning = false;
				AppState.playing = true;
			}
		});
		// Returns false so the key is not consumed. Because the dialog is not cancelable, back
		// only sets the flags without closing it. onKey receives both the down and up events, so
		// the flags are set twice.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					AppState.itemLoadRunning = false;
					AppState.playing = true;
				}
				return false;
			}
		});
		progressDialog.show();
	}

	public static void showLoadingDialog(Context context) {
		try {
			dismissProgressDialog();

			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("로딩중입니다.");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// The cast lets show() be skipped while the activity is finishing. A context that is
			// not an Activity throws here, and the exception is only printed, so no dialog appears
			// although progressDialog already refers to the new one.
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike showLoadingDialog, this keeps the default cancelable setting and shows without a
	 * finishing check.
	 */
	public static void showMessageDialog(Context context, String message) {
		try {
			dismissProgressDialog();

			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(message);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the step-long slice that starts at step * range, that is chunk number range of width
	 * step. For "abcdef" with step 2 and range 1, start is 2 and end is 4, giving "cd". An
	 * out-of-bounds slice or a null value returns null instead of throwing.
	 */
	public static String safeSubstring(String value, int step, int range) {
		int start = step * range;
		int end = start + step;

		try {
			return value.substring(start, end);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * False for null, for a blank value, or for a trimmed value equal to "n" in either case. So "
	 * N " counts as no answer, while "no" counts as an answer.
	 */
	public static boolean isAnswerPresent(String value) {
		return (value != null && !value.trim().equals("") && !value.trim().toLowerCase().equals("n")) ? true : false;
	}

	/**
	 * Each replacement runs on the previous result, so "&amp;" is decoded last: "&amp;#59;"
	 * becomes "&#59;", not ";". Every "../" is removed as well.
	 */
	public static String unescapeHtml(String value) {
		// Order matters: "&#45&#45;" must be replaced before "&#45;", or its trailing "&#45;"
		// would turn into "-" and leave "&#45-".
		return value
				.replace("&#59;", ";")
				.replace("&#39;", "'")
				.replace("../", "")
				.replace("&#45&#45;", "--")
				.replace("&#45;", "-")
				.replace("&#40;", "(")
				.replace("&#41;", ")")
				.replace("&#47;", "/")
				.replace("&amp;", "&")
				.replace("&lt;", "<")
				.replace("&gt;", ">")
				.replace("&quot;", "\"");
	}

	/**
	 * availMem is in bytes, and integer division by 1048576 truncates; 1,610,612,736 bytes gives
	 * 1536.
	 */
	public static long getAvailableMemoryMb(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(info);

		return (info.availMem / (1024 * 1024));
	}

	/**
	 * Stops at the first entry that exists as a regular file. Null entries and directories are
	 * skipped, and an empty argument list yields false.
	 */
	public static boolean anyFileExists(File... files) {
		for (File file : files) {
			if (file != null) {
				if (file.exists() && file.isFile()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Maps the active network to 1 for Wi-Fi and 0 for mobile. It returns -1 when there is no
	 * active network, when the network is some other type, or when the matching network is neither
	 * connected nor connecting.
	 */
	public static int getNetworkType(ConnectivityManager connectivityManager) {
		int connectionType = -1;
		boolean connectedToMobile = false;
		boolean connectedToWifi = false;

		if (connectivityManager.getActiveNetworkInfo() != null) {
			connectionType = connectivityManager.getActiveNetworkInfo().getType();

			switch (connectionType) {
				case ConnectivityManager.TYPE_WIFI:
					connectedToWifi = connectivityManager.getNetworkInfo(
							ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
					break;
				case ConnectivityManager.TYPE_MOBILE:
					connectedToMobile = connectivityManager
							.getNetworkInfo(
									ConnectivityManager.TYPE_MOBILE)
							.isConnectedOrConnecting();
					break;
				default:
					break;
			}

			// The raw type constant read above is always overwritten here, so callers see only 1,
			// 0 or -1, never ConnectivityManager type codes.
			if (connectedToWifi) {
				connectionType = 1;
			} else if (connectedToMobile) {
				connectionType = 0;
			} else {
				connectionType = -1;
			}
		}
		return connectionType;
	}

	/**
	 * Recursively deletes regular files under dir, or under the app cache directory when dir is
	 * null. Subdirectories are emptied, but the directories themselves remain.
	 */
	public static void deleteCacheFiles(Context context, File dir) {
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (dir == null) {
			return;
		}

		// listFiles returns null when dir cannot be listed. The resulting exception is caught
		// below and ends this level's loop, while a failure inside a nested call ends only that
		// call.
		File[] files = dir.listFiles();
		try {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteCacheFiles(context, files[i]);
				} else {
					files[i].delete();
				}
			}
		} catch (Exception e) {
			// best-effort cleanup, failures are ignored
		}
	}

	/**
	 * Uses the same traversal through deleteCacheFilesSafe, which prints failures instead of
	 * discarding them.
	 */
	public static void clearCache(Context context) {
		deleteCacheFilesSafe(context, null);
	}

	/**
	 * Differs from deleteCacheFiles only in that the cache-directory fallback sits inside the try,
	 * and exceptions are printed.
	 */
	private static void deleteCacheFilesSafe(Context context, File dir) {
		try {
			if (dir == null) {
				dir = context.getCacheDir();
			}
			if (dir == null) {
				return;
			}

			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteCacheFilesSafe(context, files[i]);
				} else {
					files[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissDialog(ProgressDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Reset to null after each dismissal, so repeated dismiss calls do nothing.
	 */
	public static ProgressDialog progressDialog = null;

	public static final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Created when the class initializes, so it binds to that thread's Looper. Any message,
	 * whatever its what value, dismisses the shared dialog, which lets other threads close it by
	 * sending a message.
	 */
	public static Handler dismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
		}
	};

	/**
	 * Writes into dirPath + "/ybm/cydebex/" and replaces any existing file. Lines are read and
	 * written as EUC-KR, trimmed, blank ones dropped, and ended with CRLF.
	 */
	public static boolean saveStreamToFile(InputStream is, String targetFileName, String dirPath) throws Exception {
		try {
			File dirFile = new File(dirPath + "/ybm/cydebex/");
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			// Deleting first and opening with append set to false both ensure that old content is
			// replaced, not extended.
			File file = new File(dirFile.getPath() + "/" + targetFileName);
			if (file.exists()) {
				file.delete();
			}

			FileOutputStream fos = new FileOutputStream(dirFile.getPath() + "/" + targetFileName, false);
			OutputStream outputStream = new BufferedOutputStream(fos);

			BufferedReader br;
			try {
				br = new BufferedReader(new InputStreamReader(is, "euc-kr"));
				String line;
				while ((line = br.readLine()) != null) {
					String trimmed = line.trim();
					if (!trimmed.equals("")) {
						Logger.debug("modHTTP convertStreamToFile()", "line : " + trimmed);
						outputStream.write((trimmed + "\r\n").getBytes("euc-kr"));
					}
				}
			} catch (Exception ioe) {
				// On a read or write failure, the output is closed and the exception rethrown. The
				// outer catch then replaces it with the generic Korean-message exception, and the
				// original cause is only printed.
				try {
					outputStream.close();
				} catch (Exception ignored) {
				}
				fos.close();
				throw ioe;
			}

			try {
				br.close();
				outputStream.close();
				fos.close();
			} catch (Exception fis) {
				Logger.error("modHTTP convertStreamToFile() finally", "test fos close error");
				fis.printStackTrace();
			}
			// The method returns true or throws; it never returns false.
			return true;
		} catch (Exception e) {
			Logger.error("modHTTP convertStreamToFile()", "test read error");
			e.printStackTrace();
			throw new Exception("스트림 데이터를 읽어오는데 실패하였습니다.");
		} finally {
			// Runs on every path, including the wrapped failure, so the caller's input stream is
			// closed here.
			try {
				is.close();
			} catch (Exception fis) {
				Logger.error("modHTTP convertStreamToFile() finally", "test is close error");
				fis.printStackTrace();
			}
		}
	}

	/**
	 * Builds one File per path without touching the file system; the result can be passed to
	 * anyFileExists.
	 */
	public static File[] toFiles(String[] fileNames) {
		File[] files = new File[fileNames.length];

		for (int i = 0; i < fileNames.length; i++) {
			files[i] = new File(fileNames[i]);
		}

		return files;
	}

	/**
	 * Values below 0 are ignored, and so are calls made while no dialog is tracked.
	 */
	public static void setProgress(int progress) {
		if (progress > -1) {
			if (progressDialog != null) {
				progressDialog.setProgress(progress);
			}
		}
	}

	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Opens the bundled database asset and takes available() on the fresh stream as its size. It
	 * returns 0 when the asset cannot be opened.
	 */
	public static long getDatabaseSize(Context context) {
		long assetSize = 0L;
		try {
			AssetManager assetManager = context.getResources().getAssets();
			InputStream inputStream = assetManager.open("db/" + "esls_toeic.db", AssetManager.ACCESS_BUFFER);
			assetSize = inputStream.available();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return assetSize;
	}

	/**
	 * A missing attribute makes getNamedItem return null, and the resulting exception yields "",
	 * the same as an empty value.
	 */
	public static String getAttributeText(Element element, String key) {
		try {
			return element.getAttributes().getNamedItem(key).getTextContent();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Free bytes equal block size times available blocks, multiplied as longs so that 4096 *
	 * 2,000,000 = 8,192,000,000 does not overflow. Returns -1 when external storage is not
	 * mounted.
	 */
	public static long getAvailableStorageBytes() {
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return blockSize * availableBlocks;
		}
		return -1;
	}

	/**
	 * Returns the text of the first descendant with that tag, including any nested text. It
	 * returns "" when nothing matches or on failure.
	 */
	public static String getElementText(Element element, String tag) {
		try {
			NodeList nodeList = element.getElementsByTagName(tag);
			if (nodeList.getLength() > 0) {
				return nodeList.item(0).getTextContent();
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Expects year, month and day strings. Both calendars get a one-based month (today's by adding
	 * 1, the target's as parsed), so each gets the same offset, and both keep the current time of
	 * day. Dividing each millisecond value by 86,400,000 before subtracting counts whole days, and
	 * the result is negative when the target lies in the past.
	 */
	public static int daysBetween(String[] strResultDate) {
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);

		Calendar startCal = new GregorianCalendar();
		startCal.set(y, m + 1, d);
		Calendar endCal = new GregorianCalendar();
		endCal.set(Integer.parseInt(strResultDate[0]), Integer.parseInt(strResultDate[1]), Integer.parseInt(strResultDate[2]));

		long days = (endCal.getTimeInMillis() / (1000 * 60 * 60 * 24)) - (startCal.getTimeInMillis() / (1000 * 60 * 60 * 24));

		return (int) (days);
	}

	@SuppressLint("NewApi")
	public static String getLocalIpAddress(Context context) throws Exception {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		String ipAddress = "";
		// For mobile (0) it scans every interface and keeps the last non-loopback IPv4 address
		// found. For Wi-Fi (1) it decodes the address from WifiInfo, and for -1 it throws the
		// disconnection exception.
		int connectionType = getNetworkType(connManager);
		switch (connectionType) {
			case 0:
				try {
					for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
								ipAddress = inetAddress.getHostAddress().toString();
							}
						}
					}
				} catch (Exception ex) {
					Logger.error("ActivityETSCbt getIPAddress", "test get ip error : " + ex.toString());
				}
				break;

			case 1:
				WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = manager.getConnectionInfo();

				int ip = wifiInfo.getIpAddress();
				Formatter.formatIpAddress(ip);

				// WifiInfo holds the first octet in the low byte, so an ip of 0x0101A8C0 prints as
				// 192.168.1.1.
				ipAddress = String.format("%d.%d.%d.%d",
						(ip & 0xff),
						(ip >> 8 & 0xff),
						(ip >> 16 & 0xff),
						(ip >> 24 & 0xff));
				break;

			default:
				throw new Exception("서버와의 연결이 끊어졌습니다. 프로그램을 다시 시작하십시오.");
		}
		return ipAddress;
	}

	/**
	 * Hashes the bytes of s in the platform default charset and writes each digest byte as two
	 * lowercase hex digits, giving 32 characters. %02x prints a negative byte such as -1 as "ff".
	 * Returns null if MD5 is unavailable.
	 */
	public static String md5(String s) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			final byte[] bytes = digest.digest();

			final StringBuilder hexString = new StringBuilder();
			for (final byte aByte : bytes) {
				hexString.append(String.format("%02x", aByte));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 1, 2 and 3 get st, nd and rd; every other value, including 4, 11 and 22, gets th.
	 */
	public static String ordinalSuffix(int i) {
		if (i == 1) {
			return i + "st";
		} else if (i == 2) {
			return i + "nd";
		} else if (i == 3) {
			return i + "rd";
		} else if (i == 4) {
			return i + "th";
		} else {
			return i + "th";
		}
	}

	/**
	 * Returns "" when the exam may be taken and a Korean message otherwise.
	 */
	public static String getExamAvailabilityMessage(Context context) {
		String message = "";

		AsyncTask<Void, Void, Boolean> at = new ServerTimeTask(context);
		// get() blocks the calling thread until the server-time task finishes.
		at.execute();
		try {
			if (at.get()) {
				String srvTime = EslsData.getTagList().get(0).value;
				if (srvTime != null && !srvTime.equals("")) {
					// Dates are compared as integers after dashes are removed, with the server
					// value cut to its first 8 digits. The sheet's start and end strings must
					// reduce to digit strings of that width for the comparison to order them. The
					// sheet is chosen by AppState2.questionIndex.
					int startInt = Integer.parseInt(EslsData.getExamSheets().get(AppState2.questionIndex).subtitle.replaceAll("-", ""));
					int endInt = Integer.parseInt(EslsData.getExamSheets().get(AppState2.questionIndex).instructions.replaceAll("-", ""));
					int srvTimeInt = Integer.parseInt(srvTime.replace("-", "").substring(0, 8));

					if ((startInt > srvTimeInt) || (endInt < srvTimeInt)) {
						message = "지정된 기간에만 시험에 응시할 수 있습니다.";
					}
				}
			}

			// Runs even when the task reports failure. It clears any period message when the
			// footer text is test01 or test02, starts with hntest, or contains soltest. An
			// exception anywhere above, including a parse failure, gives the screen-setup failure
			// message instead.
			if (EslsData.footer.text.equals("test01") || EslsData.footer.text.equals("test02")
					|| EslsData.footer.text.startsWith("hntest")
					|| EslsData.footer.text.contains("soltest")) { // Allowed
				message = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			message = "화면 구성에 실패하였습니다.";
		}

		return message;
	}

	/**
	 * Fetches the items for the current storage index and treats a matching media key as
	 * downloaded only when received size equals file size. A partial match does not end the
	 * search.
	 */
	public static boolean isVideoDownloaded(Context context, String mediaContentId) {
		ArrayList<ContentItem> downloadedContents = ContentManager.getInstance(
				context.getApplicationContext()).getContentList(BratetixHelper.getStorageIndex(context));
		for (ContentItem contentItem : downloadedContents) {
			if (contentItem.getContent().getMediaContentKey()
					.equals(mediaContentId)) {
				if (contentItem.getContent().getFileSize() == contentItem.getContent().getReceivedSize()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * downloadsDirPath must end with a separator because the path is plain concatenation: "/x/" +
	 * "a" + "." + "mp4" gives "/x/a.mp4". The file is checked only when the directory exists, and
	 * the logged length is that of the directory.
	 */
	@SuppressLint("NewApi")
	public static boolean isFileDownloaded(Context context, String downloadsDirPath, String fileName, String fileType) {
		File file = new File(downloadsDirPath);
		if (file.exists()) {
			Logger.info("casper", "File length=" + file.length());
			final File videoFile = new File(downloadsDirPath + fileName + "." + fileType);
			return videoFile.exists();
		}
		return false;
	}

	/**
	 * Delegates to RootBeer's combined root checks.
	 */
	public static boolean isRooted(Context context) {
		RootBeer rootBeer = new RootBeer(context);
		return rootBeer.isRooted();
	}
}
