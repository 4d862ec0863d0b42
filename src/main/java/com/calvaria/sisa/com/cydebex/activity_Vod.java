package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.bratetix.sdk.media.BratetixStorage;
import com.bratetix.sdk.media.content.FileManager;
import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.util.ErrorCodes;
import com.bratetix.sdk.media.util.BratetixUri;
import com.bratetix.sdk.media.util.Utils;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StreamingWarningStrings;
import com.calvaria.sisa.com.cydebex.Bratetix.MovieActivity;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.calvaria.sisa.com.cydebex.Bratetix.download.DownloadEvent;
import com.calvaria.sisa.com.cydebex.Bratetix.download.DownloadRequest;
import com.calvaria.sisa.com.cydebex.Bratetix.download.DownloadService;
import com.calvaria.sisa.com.cydebex.Bratetix.util.BratetixContentUtil;
import com.calvaria.sisa.com.cydebex.Bratetix.util.BratetixHelper;
import com.calvaria.sisa.com.cydebex.adapter.VodLessonAdapter;
import com.calvaria.sisa.com.cydebex.dialog.VodListHelper;
import com.calvaria.sisa.com.cydebex.dialog.VodOptionDialog;
import com.calvaria.sisa.com.cydebex.http.ServerStatusTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.util.ToeicDatabase;
import com.calvaria.sisa.com.cydebex.util.VodInfoStore;
import com.calvaria.sisa.com.cydebex.util.VodManager;
import com.calvaria.sisa.com.cydebex.xml.JwtXmlParser;
import com.calvaria.sisa.com.cydebex.xml.ServerResponseChecker;
import com.calvaria.sisa.com.cydebex.xml.VodDataParser;
import com.calvaria.sisa.com.cydebex.xml.VodProgressParser;
import com.milenix.library.FileUtils;
import com.milenix.library.Logger;
import com.milenix.library.NetworkUtils;
import com.milenix.library.PreferenceUtils;
import com.milenix.library.TextSizeHelper;
import com.milenix.library.ViewRecycler;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import static com.calvaria.sisa.com.cydebex.util.EslsData.footer;
import static com.calvaria.sisa.com.cydebex.util.EslsData.getChapters;
import static com.calvaria.sisa.com.cydebex.util.EslsData.getCourses;
import static com.calvaria.sisa.com.cydebex.util.EslsData.getExamInfos;
import static com.calvaria.sisa.com.cydebex.util.EslsData.getSections;
import static com.calvaria.sisa.com.cydebex.util.EslsData.getSubtopics;
import static com.calvaria.sisa.com.cydebex.util.EslsData.getTestInfos;
import static com.calvaria.sisa.com.cydebex.util.EslsData.getTiers;
import static com.calvaria.sisa.com.cydebex.util.EslsData.getTopics;
import static com.calvaria.sisa.com.cydebex.util.EslsData.getUnits;
import static com.calvaria.sisa.com.cydebex.util.EslsData.getVodGroups;

/**
 * Implements View.OnClickListener so lesson rows and list buttons share onClick, and
 * ServerStatusTask.OnResultsListener so the task started when the drawer opens reports to
 * onResults. HandlerLeak is suppressed for the many anonymous Handler fields below.
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class activity_Vod extends BaseActivity implements AppConfig, View.OnClickListener, StreamingWarningStrings, ServerStatusTask.OnResultsListener {

	// Codes for the local downloadMessageHandler, not for the service. MSG_DOWNLOAD_START carries
	// an address for startDownload, and MSG_DOWNLOAD_CANCEL_DONE runs stopAllDownloads.
	private static final int MSG_DOWNLOAD_START = 101;
	private static final int MSG_DOWNLOAD_CANCEL_DONE = 102;

	public ImageButton closeButton;
	// Set once a lesson list has been loaded or requested. Together with startedOnce it makes
	// loadCourseData refresh the adapter instead of downloading again.
	boolean dataLoaded;
	boolean refreshPending;
	VodInfoStore activityDelegate;

	public LinearLayout.LayoutParams layoutParams;
	// serviceBound is true only between onServiceConnected and onServiceDisconnected, and the
	// address handlers check it before starting a queued address. bindRequested records that
	// bindService was called, so onResume binds once and onDestroy unbinds only then.
	boolean serviceBound;
	boolean bindRequested;
	public ImageButton menuButton;
	View lessonView;
	// Only read by the loading dialog's back-key listener and interrupted in onDestroy when
	// running.
	public Thread downloadThread,loadThread;
	public ProgressDialog downloadProgressDialog;
	public LinearLayout contentLayout;
	public AutoTextView titleView;
	
	// Set by the lecture dialog, reset to 0 after a course load, and passed to
	// VodProgressParser.loadCheckpoints by DownloadLessonListTask.
	private int selectedLectureIndex;
	private VodLessonAdapter listAdapter;
	Dialog lectureDialog;
	ProgressDialog loadingDialog;
	public RelativeLayout headerLayout;
	AlertDialog alertDialog;
	NavigationView navigationView;
	
	private ProgressDialog preparingDialog;
	// allContents mirrors every stored content item. completedContents, despite its name, holds
	// the items with a download in flight: cases 11 and 40 add them, the cancel paths remove them
	// and case 50 empties the list. Entries are matched by storage identity (==) and media key, so
	// reloadContents must re-link them after a reload.
	private ArrayList<ContentItem> allContents,completedContents;
	// Directory tree of downloaded files. In every shown path currentFileManager ends up pointing
	// at rootFileManager, and the stack is reset to hold only the root.
	private Vector<FileManager> fileManagerStack;
	private FileManager rootFileManager, currentFileManager;

	int downloadQueueIndex = 0;

	int pendingRetries = 0;
	// Byte counters. updateContentProgress moves bytes between them, and a cancelled item's
	// unfetched size is taken off pendingBytes.
	private long receivedBytes, pendingBytes;
	// Stack trace text of the last caught exception. The catch blocks store it here instead of
	// showing it.
	private String lastErrorLog = null;
	// FIFO of streaming addresses waiting for the service. The head is the one being started, and
	// dequeuePendingUrl drops it once the service answers, then schedules the next.
	private ArrayList<String> pendingUrls = new ArrayList<>();
	// Batch queue built from the flagged lessons. Each map holds "mckey" (the lesson token) and
	// "title" (its file name). FetchVodUrlTask always works on index 0 and onContentDownloaded
	// removes index 0, so the head must be the lesson whose download just finished.
	private ArrayList<HashMap<String, String>> pendingItems = new ArrayList<>();
	// True while a batch from the download-all panel runs. It selects the batch branch of
	// onContentDownloaded and the counted progress text.
	private boolean batchDownloading = false;
	// batchTotal is the batch size at start. batchDone is raised by reply 13 and shown as
	// batchDone + 1 of batchTotal.
	private int batchTotal = 0, batchDone = 0;
	// False until the first loadCourseData call, so only that call downloads the course list.
	public boolean startedOnce = false;
	// Messenger to the bound DownloadService. It is null before the connection and after a
	// disconnection.
	Messenger serviceMessenger;
	public int pollIntervalMs = 1000;

	// Index into getVodGroups(). It is persisted as a string in the "vod" preferences under
	// footer.url + footer.text, with "0" as the default.
	int selectedCourseIndex = 0;
	// Lesson index within the selected course, taken from the tag of the tapped view.
	int selectedLessonIndex = 0;
	// Set when the course load returned no groups or no test infos. initLessonView then shows only
	// the empty panel, and layoutRefreshHandler leaves the flags unsized.
	boolean isEmptyCourse = false;
	// Whether the download-all panel is open. While it is open, AppState.flags marks each lesson
	// not yet downloaded for the batch.
	boolean isExpanded = false;
	String[] selectionKeys = null;

	// Cache folder under the app's external files directory, passed to every VodLessonAdapter.
	String cdnPath;


	// Binding callbacks for DownloadService. They run on the main thread, so the handler created
	// here also delivers on it.
	ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceMessenger = new Messenger(service);
			serviceBound = true;
			try {
				// register the reply handler with the download service
				Message msg = Message.obtain(null, 0, new DownloadMessageHandler());
				serviceMessenger.send(msg);
			} catch (android.os.RemoteException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Once this runs, the address handlers stop starting downloads because serviceBound is
			// false.
			serviceBound = false;
			serviceMessenger = null;
		}
	};

	// loadCourseData posts this with no delay, so the network check and course download run after
	// the current onResume returns.
	private Handler loadDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadVodList();
		}
	};

	private Handler listLoadingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showListLoadingDialog();
		}
	};

	// The lesson tasks' onPostExecute uses this to close the list spinner whatever the outcome.
	private Handler dismissLoadingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissListLoading();
		}
	};

	// Sent 500 ms after a single download completes. refreshLesson then rebuilds the list and
	// plays the new file.
	private Handler refreshLessonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshLesson();
		}
	};

	View navigationRoot = null;

	// Spinner shown while the lesson list loads; dismissListLoading closes it and clears the
	// reference.
	private void showListLoadingDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage("VOD 목록을 수신중입니다.");
		// Only a back-key release while either worker thread is alive closes the activity with
		// RESULT_OK. If finish throws, the saved course index is removed, so the next start begins
		// at course 0. Returning false leaves the key to the dialog, which is not cancelable.
		loadingDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (downloadThread.isAlive() || loadThread.isAlive()) {
						try {
							setResult(RESULT_OK);
							finish();
						} catch (Exception localException) {
							PreferenceUtils.remove(activity_Vod.this, "vod", footer.url + footer.text);
							Logger.error("VodMainActivity progress dialog Listener()", "test [Exception] " + localException.getMessage());
						}
					}
				}
				return false;
			}
		});
		loadingDialog.show();
	}

	// OK posts layoutRefreshHandler, which resets the lesson flags and rebuilds the lesson view.
	// checkStorageAndDownload uses this when free memory is too low.
	private void showConfirmDialog(String message) {
		alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("\uD655\uC778", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						layoutRefreshHandler.sendEmptyMessage(0);
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		alertDialog.show();
	}

	// Shows the message and closes the activity with RESULT_OK once OK is pressed.
	private void showErrorAndExit(String message) {
		showFinishDialog(message, RESULT_OK);
	}

	// The result code is set before the dialog appears, so it also holds if the activity is closed
	// some other way.
	private void showFinishDialog(String message, int resultCode) {
		setResult(resultCode);
		alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		alertDialog.show();
	}

	// Informational dialog; OK only dismisses it.
	private void showMessageDialog(String text) {
		alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setMessage(text);
		alertDialog.setCancelable(false);
		alertDialog.setButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	// The first call posts loadDataHandler to download the course list. A later call, or any call
	// after data has loaded, just refreshes the adapter. startedOnce is set after the check, so
	// only the first call can reach the download.
	private void loadCourseData() {
		if ((dataLoaded) || (startedOnce)) {
			refreshLessonListUi();
		} else {
			loadDataHandler.sendEmptyMessageDelayed(0, 0);
		}
		startedOnce = true;
	}

	// Heights scale with longSide. At longSide 1920 the header is (int)(1920 / 10.37) = 185 px and
	// the list (int)(1920 / 2.13) = 901 px. The title shows AppState.currentIndex + 1.
	// VodListHelper fills the list, and a pick dismisses the dialog before anything else.
	private void showLectureSelectDialog() {
		View layout = View.inflate(getApplicationContext(), Resources2.Layout.R0, null);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (longSide / 10.37), 0.0F);
		((RelativeLayout) layout.findViewById(Resources2.Id.b6)).setLayoutParams(layoutParams);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (longSide / 2.13), 0.0F);
		((ListView) layout.findViewById(Resources2.Id.vod_index_list)).setLayoutParams(layoutParams);
		((TextView) layout.findViewById(Resources2.Id.df))
				.setText(new StringBuilder().append("강의 선택(").append(AppState.currentIndex + 1).append(")").toString());
		lectureDialog = new Dialog(this);
		lectureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lectureDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		lectureDialog.setContentView(layout);
		lectureDialog.show();
		new VodListHelper().show(this, lectureDialog, layout, selectedCourseIndex,
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						lectureDialog.dismiss();
						// The choice is saved first, so onResume and initActivity restore it.
						// reloadHandler then fetches the lesson list for that course.
						selectedCourseIndex = position;
						PreferenceUtils.putString(activity_Vod.this, "vod", footer.url + footer.text,
								String.valueOf(selectedCourseIndex));
						selectedLectureIndex = position;

						reloadHandler.sendEmptyMessageDelayed(0, 0);
						isExpanded = false;
					}
				});
	}

	// Splits the "folder" parameter off the address and rebuilds the query from the other keys in
	// getQueryParameterNames order. For example, "a/si?jwt=X&folder=d&title=T" becomes
	// "a/si?jwt=X&title=T" with folder "d". The DownloadRequest for the configured storage goes to
	// the service as what 10, and the reply reaches DownloadMessageHandler case 11, which
	// dismisses preparingDialog.
	private void startDownload(String url) {
		preparingDialog = new ProgressDialog(this);
		preparingDialog.setMessage("다운로드 준비 중...");
		preparingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		preparingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		preparingDialog.setCancelable(false);
		preparingDialog.show();
		BratetixUri uri = BratetixUri.parse(url);
		int idx = url.indexOf('?');
		// Only a '?' after the first character starts the query. Without one, the whole address is
		// kept.
		String stripped = idx > 0 ? url.substring(0, idx) : url;
		boolean first = true;
		String folder = null;
		for (String key : uri.getQueryParameterNames()) {
			if (key.equalsIgnoreCase("folder")) {
				// Uri.decode turns the encoded path back into slash-separated folder names.
				folder = Uri.decode(uri.getQueryParameter(key));
			} else {
				stripped = first ? stripped + "?" : stripped + "&";
				first = false;
				stripped = stripped + key + "=" + uri.getQueryParameter(key);
			}
		}
		FileManager target = rootFileManager;
		// The addresses built in this class carry no folder parameter, so for them folder stays
		// null and the request is sent with a null path.
		if (folder != null) {
			for (String name : folder.split("/")) {
				target = target.addDirectory(name);
			}
		}
		DownloadRequest request = new DownloadRequest(
				bratetixContents.getStorageByDiskIndex(BratetixHelper.getStorageIndex(this)),
				folder, stripped);
		try {
			serviceMessenger.send(Message.obtain(null , 10, request));
		} catch (android.os.RemoteException e) {
			e.printStackTrace();
		}
	}

	// Looks up the stored file by the MD5 of the selected lesson's token, on disk index 0. An
	// exception is recorded in lastErrorLog and nothing plays.
	private void playLocalLesson(int lessonIdx) {
		try {
			String key = CommonUtil.md5(getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).token);
			openPlayer(0, key);
		} catch (Exception e) {
			lastErrorLog = getStackTraceString(e);
		}
	}

	// Plays the first stored item on the given disk whose MD5 key matches, ignoring case; with no
	// match nothing happens. MovieActivity returns under request 3005, and onActivityResult
	// reloads the lesson list for it.
	private void openPlayer(int diskIndex, String contentKey) {
		BratetixStorage storage = bratetixContents.getStorageByDiskIndex(diskIndex);
		for (ContentItem item : allContents) {
			if (item.getStorage() == storage && item.getContent().getMediaContentKeyMD5().equalsIgnoreCase(contentKey)) {
				Intent intent = new Intent(this, MovieActivity.class);
				intent.putExtra("nItemIndex", selectedCourseIndex);
				intent.putExtra("nVodItemIndex", selectedLessonIndex);
				intent.putExtra("media_content_key", item.getContent().getMediaContentKey());
				intent.putExtra("disk_index", bratetixContents.getDiskIndex(item.getStorage()));
				startActivityForResult(intent, 3005);
				break;
			}
		}
	}

	// When receivingSize is not yet the full file size, the bytes received beyond receivedSize
	// move from pendingBytes to receivedBytes. For example, receivingSize 30 MB against
	// receivedSize 20 MB moves 10 MB. The combined update is then handed to syncContentSizes for
	// both lists.
	private void updateContentProgress(ContentItem item, boolean completed) {
		if (item == null) return;
		BratetixContent content = item.getContent();
		if (content.getReceivingSize() != content.getFileSize() && !completed) {
			pendingBytes -= content.getReceivingSize() - content.getReceivedSize();
			receivedBytes += content.getReceivingSize() - content.getReceivedSize();
			content.setReceivedSize(content.getReceivingSize());
		}
		syncContentSizes(item);
		Vector<FileManager> files = currentFileManager.getFileList();
		for (FileManager fm : files) {
			if (fm.getType() == 2
					&& fm.getDiskIndex() == bratetixContents.getDiskIndex(item.getStorage())
					&& fm.getKey().equals(content.getMediaContentKeyMD5())) {
				break;
			}
		}
		// The dialog changes only for an item with a download in flight. Sizes are whole megabytes
		// by integer division, so 52,428,800 of 157,286,400 bytes shows "50/150 MB".
		// downloadProgressDialog was created by case 11.
		for (ContentItem listItem : completedContents) {
			if (listItem.getStorage() == item.getStorage()
					&& listItem.getContent().getMediaContentKey().equals(content.getMediaContentKey())) {
				int totalMB = (int) (content.getFileSize() / 1024L / 1024L);
				downloadProgressDialog.setMax(totalMB);
				int progressMB = (int) (content.getReceivedSize() / 1024L / 1024L);
				downloadProgressDialog.setProgressNumberFormat("%1d/%2d MB");
				downloadProgressDialog.setProgress(progressMB);
				break;
			}
		}
	}

	// Runs after a single download finishes. The list is rebuilt first; a lesson marked finished
	// then gets the reset offer, and any other plays from local storage.
	private void refreshLesson() {
		initLessonView();
		if (getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).finished) {
			showRedownloadConfirm();
		} else {
			playLocalLesson(selectedLessonIndex);
		}
	}

	// Clears the address queue so nothing new starts, then asks the service with what 20 to stop
	// each in-flight item that is still downloading. It is reached from the cancel confirmation
	// through MSG_DOWNLOAD_CANCEL_DONE.
	private void stopAllDownloads(boolean active) {
		pendingUrls.clear();
		for (ContentItem item : completedContents) {
			try {
				if (item.getContent().isDownloading()) {
					serviceMessenger.send(Message.obtain(null, 20, 0, 0, item));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	// Needs more than 50 from getAvailableMemoryMb. Streaming fetches a JWT and opens the player
	// directly, but an invalid lesson first offers the progress reset. Download mode clears batch
	// state so the completion reply takes the single-lesson path.
	private void checkStorageAndDownload(int lessonIdx) {
		if (CommonUtil.getAvailableMemoryMb(this) > 50) {
			if (streamMode) {
				if (getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).finished) {
					showRedownloadConfirm();
				} else {
					new FetchLessonInfoTask().execute();
				}
			} else {
				batchDownloading = false;
				startSingleDownload(lessonIdx);
			}
		} else {
			showConfirmDialog("가용 메모리가 부족하여 기능을 수행할 수 없습니다.");
		}
	}

	// Clearing the reference makes a second call do nothing.
	private void dismissListLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	// Reconciles stored contents and file nodes in both directions, matching the storage through
	// the disk index and the MD5 key without regard to case. A content with no node gets one at
	// the root, and a node with no content is removed. With contents {A, B} and nodes {A, C}, B is
	// added, C is removed and the tree is saved once. files is taken before any addition, so new
	// nodes are not checked again in the second pass.
	private void syncFileManagerWithContents() {
		Vector<FileManager> files = new Vector<>();
		rootFileManager.findAllFile(files);
		Vector<FileManager> toAdd = new Vector<>();
		boolean changed = false;
		for (ContentItem item : allContents) {
			boolean found = false;
			for (FileManager fm : files) {
				if (bratetixContents.getStorageByDiskIndex(fm.getDiskIndex()) == item.getStorage()
						&& fm.getKey().compareToIgnoreCase(item.getContent().getMediaContentKeyMD5()) == 0) {
					found = true;
					break;
				}
			}
			if (!found) {
				rootFileManager.addFile(bratetixContents.getDiskIndex(item.getStorage()), item.getContent().getMediaContentKeyMD5());
				changed = true;
			}
		}
		for (FileManager fm : files) {
			boolean found = false;
			for (ContentItem item : allContents) {
				if (bratetixContents.getStorageByDiskIndex(fm.getDiskIndex()) == item.getStorage()
						&& fm.getKey().compareToIgnoreCase(item.getContent().getMediaContentKeyMD5()) == 0) {
					found = true;
					break;
				}
			}
			if (!found) {
				rootFileManager.removeFiles(fm.getDiskIndex(), fm.getKey());
				changed = true;
			}
		}
		if (changed) saveDirectoryJson();
	}

	// Finds the entry with the same storage and MD5 key in allContents and in completedContents,
	// and passes each one with the incoming content to copyContent. A list without a match is
	// skipped.
	private void syncContentSizes(ContentItem item) {
		ContentItem sel = findContent(allContents, item.getStorage(), item.getContent().getMediaContentKeyMD5());
		if (sel != null) {
			BratetixContentUtil.copyContent(sel.getContent(), item.getContent());
		}
		ContentItem copy = findContent(completedContents, item.getStorage(), item.getContent().getMediaContentKeyMD5());
		if (copy != null) {
			BratetixContentUtil.copyContent(copy.getContent(), item.getContent());
		}
	}

	// Without a connection the activity shows an error and closes instead of loading.
	private void loadVodList() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (NetworkUtils.isNetworkConnected(cm)) {
			new DownloadLessonTask().execute();
		} else {
			showErrorAndExit("서버와 통신중에 오류가 발생하였습니다.");
		}
	}

	// Redraws the list, then in mode 1 updates the download-all controls. If every lesson in the
	// course is downloaded, the panel collapses to height 0. Otherwise an open panel gets
	// (int)(longSide / 9.74), 197 px at 1920, and a closed one only changes its button image.
	// Other modes leave the controls untouched.
	private void refreshLessonListUi() {
		listAdapter.notifyDataSetChanged();
		((ListView) lessonView.findViewById(Resources2.Id.lessonList)).invalidateViews();
		((ListView) lessonView.findViewById(Resources2.Id.lessonList)).refreshDrawableState();
		// The "Setting" preference keyed "vod" + footer.url + footer.text holds the mode. 0 hides
		// both download controls, and in onClick 1 routes taps to downloading and 2 to streaming.
		// parseInt throws on anything that is not a number.
		if (Integer.parseInt(PreferenceUtils.getString2(this, "Setting", "vod" + footer.url + footer.text, "0")) == 1) {
			int downloaded = 0;
			for (int idx = 0; idx < getVodGroups().get(selectedCourseIndex).items.size(); idx++) {
				if (CommonUtil.isVideoDownloaded(this,
						getVodGroups().get(selectedCourseIndex).items.get(idx).token)) {
					downloaded++;
				}
			}
			if (getVodGroups().get(selectedCourseIndex).items.size() == downloaded) {
				((ImageButton) lessonView.findViewById(Resources2.Id.downloadAllButton))
						.setImageResource(Resources2.Drawable2.h0);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.0F);
				lessonView.findViewById(Resources2.Id.downloadLayout).setLayoutParams(lp);
			} else if (isExpanded) {
				((ImageButton) lessonView.findViewById(Resources2.Id.downloadAllButton))
						.setImageResource(Resources2.Drawable2.j0);
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (longSide / 9.74), 0.0F);
				lessonView.findViewById(Resources2.Id.downloadLayout).setLayoutParams(layoutParams);
			} else {
				((ImageButton) lessonView.findViewById(Resources2.Id.downloadAllButton))
						.setImageResource(Resources2.Drawable2.b8);
			}
		}
	}

	private ContentItem findContentByFile(FileManager fm) {
		for (ContentItem item : allContents) {
			if (bratetixContents.getDiskIndex(item.getStorage()) == fm.getDiskIndex()
					&& item.getContent().getMediaContentKeyMD5().equalsIgnoreCase(fm.getKey())) {
				return item;
			}
		}
		return null;
	}

	// Returns the first entry with the same storage instance and the same key ignoring case, or
	// null.
	private ContentItem findContent(ArrayList<ContentItem> list, BratetixStorage storage, String key) {
		for (ContentItem item : list) {
			if (item.getStorage() == storage && item.getContent().getMediaContentKeyMD5().equalsIgnoreCase(key)) {
				return item;
			}
		}
		return null;
	}

	// Sizes the drawer from longSide; at 1920 the header is 145 px, the profile area 320 px and
	// each of the nine menu rows 150 px, all sharing one LayoutParams. A row whose counter (the
	// first record's title) is null or 0 is hidden with its icon. An empty list or a non-numeric
	// title throws, and initActivity's catch then closes the activity.
	private void initNavigationView(){
		drawerLayout = ((DrawerLayout) findViewById(Resources2.Id.l2));
		navigationRoot = navigationView = (NavigationView) findViewById(Resources2.Id.N9);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (longSide / 13.2), 0.0F);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.H9)).setLayoutParams(layoutParams);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, longSide/6, 0.0F);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.E9)).setLayoutParams(layoutParams);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (longSide / 12.8), 0.0F);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.O6)).setLayoutParams(layoutParams);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.Y6)).setLayoutParams(layoutParams);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.Q6)).setLayoutParams(layoutParams);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.W6)).setLayoutParams(layoutParams);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.m6)).setLayoutParams(layoutParams);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.U6)).setLayoutParams(layoutParams);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.V6)).setLayoutParams(layoutParams);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.X6)).setLayoutParams(layoutParams);
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.N6)).setLayoutParams(layoutParams);

		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.N6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.O6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.Y6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.Q6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.W6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.m6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.U6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.V6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)navigationRoot.findViewById(Resources2.Id.X6)).setOnClickListener(new DrawerMenuClickListener());

		if(getTiers().get(0).title == null || Integer.parseInt(getTiers().get(0).title) ==0){
			((RelativeLayout)navigationRoot.findViewById(Resources2.Id.Y6)).setVisibility(View.GONE);
			((ImageView)navigationRoot.findViewById(Resources2.Id.c4)).setVisibility(View.GONE);
		}
		if(getSubtopics().get(0).title == null || Integer.parseInt(getSubtopics().get(0).title) ==0){
			((RelativeLayout)navigationRoot.findViewById(Resources2.Id.Q6)).setVisibility(View.GONE);
			((ImageView)navigationRoot.findViewById(Resources2.Id.T3)).setVisibility(View.GONE);
		}
		if(getTopics().get(0).title == null || Integer.parseInt(getTopics().get(0).title) ==0){
			navigationRoot.findViewById(Resources2.Id.W6).setVisibility(View.GONE);
			navigationRoot.findViewById(Resources2.Id.p4).setVisibility(View.GONE);
		}
		if(getUnits().get(0).title == null || Integer.parseInt(getUnits().get(0).title) ==0){
			((RelativeLayout)navigationRoot.findViewById(Resources2.Id.U6)).setVisibility(View.GONE);
			((ImageView)navigationRoot.findViewById(Resources2.Id.W3)).setVisibility(View.GONE);
		}
		if(getSections().get(0).title == null || Integer.parseInt(getSections().get(0).title) ==0){
			((RelativeLayout)navigationRoot.findViewById(Resources2.Id.V6)).setVisibility(View.GONE);
			((ImageView)navigationRoot.findViewById(Resources2.Id.Y3)).setVisibility(View.GONE);
		}
		if(getChapters().get(0).title == null || Integer.parseInt(getChapters().get(0).title) ==0){
			((RelativeLayout)navigationRoot.findViewById(Resources2.Id.N6)).setVisibility(View.GONE);
			((ImageView)navigationRoot.findViewById(Resources2.Id.M3)).setVisibility(View.GONE);
		}

		((TextView)navigationRoot.findViewById(Resources2.Id.id)).setText("\t" + getExamInfos().get(0).author);
		((TextView)navigationRoot.findViewById(Resources2.Id.jd)).setText(Html.fromHtml("<font color='#404499'>\tURL : </font>" + footer.url));
		((TextView)navigationRoot.findViewById(Resources2.Id.hd)).setText(Html.fromHtml("<font color='#404499'>\tID : </font>" + footer.text));

		TextSizeHelper.setLargeText(((TextView)navigationRoot.findViewById(Resources2.Id.id)), true);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.jd)), false);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.hd)), false);

		((TextView)navigationRoot.findViewById(Resources2.Id.md)).setTextColor(Color.parseColor("#404499"));
		TextSizeHelper.setLargeText(((TextView)navigationRoot.findViewById(Resources2.Id.K9)), true);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.ld)), false);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.gd)), false);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.ud)), false);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.md)), true);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.Rd)), false);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.Xc)), false);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.rd)), false);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.sd)), false);
		TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.td)), false);
	}

	// The text that holds a lesson back (its message from the lesson list); "" lets it download.
	private String getVodMessage(int courseIndex, int lessonIndex) {
		return getVodGroups().get(courseIndex).items.get(lessonIndex).note;
	}

	// Renders the full stack trace into a string for lastErrorLog.
	public static String getStackTraceString(Exception localException) {
		StringWriter localStringWriter = new StringWriter();
		localException.printStackTrace(new PrintWriter(localStringWriter));
		return localStringWriter.toString();
	}

	// The header spans the short side and each toolbar button a ninth of it; with shortSide 1080
	// and longSide 1920 a button is 120 × 145 px. Any exception records the trace and closes the
	// activity with RESULT_OK.
	private void initToolbarButtons() {
		try{
			layoutParams = new LayoutParams(shortSide, (int) (longSide / 13.2), 0.0F);
			headerLayout.setLayoutParams(layoutParams);
			titleView.setLayoutParams(layoutParams);
			
			layoutParams = new LayoutParams(shortSide/9, (int) (longSide / 13.2), 0.0F);
			menuButton.setLayoutParams(layoutParams);
			((ImageButton)findViewById(Resources2.Id.q1)).setLayoutParams(layoutParams);
			((ImageButton)findViewById(Resources2.Id.r1)).setLayoutParams(layoutParams);
			((ImageButton)findViewById(Resources2.Id.s1)).setLayoutParams(layoutParams);
			
			menuButton.setVisibility(View.VISIBLE);
			menuButton.setImageResource(Resources2.Drawable2.p9);
			closeButton.setVisibility(View.GONE);
			((LinearLayout)findViewById(Resources2.Id.H6)).setVisibility(View.GONE);
			((LinearLayout)findViewById(Resources2.Id.N8)).setVisibility(View.VISIBLE);
			
			((ImageButton)findViewById(Resources2.Id.q1)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The manager screen returns under 2006, and onActivityResult reloads the
					// lesson list for it.
					Intent intent = new Intent(activity_Vod.this, activity_ManagerVod.class);
					startActivityForResult(intent, 2006);
				}
			});
			
			((ImageButton)findViewById(Resources2.Id.s1)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Dialog dlg = new VodOptionDialog(activity_Vod.this);
					dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							// After the option dialog closes, the saved mode is applied to the
							// download controls again. Entering mode 1 clears every batch flag, so
							// no lesson stays selected, and a new adapter redraws the rows.
							if (Integer.parseInt(PreferenceUtils.getString2(activity_Vod.this, "Setting", "vod" + footer.url + footer.text, "0")) == 0) {
								lessonView.findViewById(Resources2.Id.z3).setVisibility(View.GONE);
								lessonView.findViewById(Resources2.Id.downloadAllButton).setVisibility(View.GONE);
							} else if(Integer.parseInt(PreferenceUtils.getString2(activity_Vod.this, "Setting", "vod" + footer.url + footer.text, "0")) == 1){
								lessonView.findViewById(Resources2.Id.z3).setVisibility(View.GONE);
								lessonView.findViewById(Resources2.Id.downloadAllButton).setVisibility(View.VISIBLE);
								for(int i=0; i<AppState.flags.length; i++){
									AppState.flags[i] = false;
								}
							} else {
								lessonView.findViewById(Resources2.Id.z3).setVisibility(View.VISIBLE);
								lessonView.findViewById(Resources2.Id.downloadAllButton).setVisibility(View.GONE);
							}

							listAdapter = new VodLessonAdapter(activity_Vod.this, lessonView, selectedCourseIndex, cdnPath);
							((ListView) lessonView.findViewById(Resources2.Id.lessonList)).setAdapter(listAdapter);
						}
					});
					dlg.show();
				}
			});
			
			menuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opening the drawer also starts ServerStatusTask, whose results arrive in
					// onResults to fill the status panel.
					if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
						drawerLayout.closeDrawer(GravityCompat.START);
					} else {
						new ServerStatusTask(activity_Vod.this, activity_Vod.this).execute();
						drawerLayout.openDrawer(GravityCompat.START);
					}
				}
			});
			
			titleView.setText("동영상");
			TextSizeHelper.setLargeText(titleView, true);
		}catch(Exception e){
			lastErrorLog = getStackTraceString(e);
			setResult(RESULT_OK);
			finish();
		}
		
	}

	// Rebuilds the whole lesson screen from a fresh inflation on every call. This is the one place
	// where listeners, mode-dependent controls and the adapter are set up. removeAllViews runs
	// first so repeated calls do not stack screens.
	private void initLessonView() {
		contentLayout.removeAllViews();
		lessonView = getLayoutInflater().inflate(Resources2.Layout.O0, null);
		LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.0F);
		lessonView.setLayoutParams(lp2);

		findViewById(Resources2.Id.r1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (longSide / 12.72), 0.0F);
		((RelativeLayout) lessonView.findViewById(Resources2.Id.f9)).setLayoutParams(headerParams);
		LayoutParams noticeParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (longSide / 10.66), 0.0F);
		((LinearLayout)lessonView.findViewById(Resources2.Id.g9)).setLayoutParams(noticeParams);

		LayoutParams imageParams = new LayoutParams(shortSide/4, (int) (longSide / 21.33), 0.0F);
		((ImageView)lessonView.findViewById(Resources2.Id.N4)).setLayoutParams(imageParams);

		((TextView) lessonView.findViewById(Resources2.Id.ff)).setText("지정된 기간 내에만 학습이 가능하며,");
		((TextView) lessonView.findViewById(Resources2.Id.gf)).setText("연장기간이 있는 경우에는 파란색으로 표시됩니다.");

		// An empty course shows only its placeholder panel; the list, adapter and buttons are
		// skipped.
		if(isEmptyCourse){
			((RelativeLayout)lessonView.findViewById(Resources2.Id.T8)).setVisibility(View.VISIBLE);
			TextSizeHelper.setHugeText(((TextView)lessonView.findViewById(Resources2.Id.bf)), true);
		}else{
			((TextView) lessonView.findViewById(Resources2.Id.hf)).setText(getVodGroups().get(selectedCourseIndex).name);
			((TextView) lessonView.findViewById(Resources2.Id.ef)).setText(new StringBuilder().append("강의 선택(").append(AppState.currentIndex + 1).append(")")
							.toString());
			// The row that opens the lecture dialog becomes visible only after the first course,
			// but its click listener is set either way.
			if (AppState.currentIndex > 0) {
				((RelativeLayout)lessonView.findViewById(Resources2.Id.V8)).setVisibility(View.VISIBLE);
			}

			((RelativeLayout)lessonView.findViewById(Resources2.Id.V8)).setOnClickListener(this);
			if (Integer.parseInt(PreferenceUtils.getString2(this, "Setting", "vod" + footer.url + footer.text, "0")) == 0) {
				lessonView.findViewById(Resources2.Id.z3).setVisibility(View.GONE);
				lessonView.findViewById(Resources2.Id.downloadAllButton).setVisibility(View.GONE);
			} else if(Integer.parseInt(PreferenceUtils.getString2(this, "Setting", "vod" + footer.url + footer.text, "0")) == 1){
				lessonView.findViewById(Resources2.Id.z3).setVisibility(View.GONE);
				lessonView.findViewById(Resources2.Id.downloadAllButton).setVisibility(View.VISIBLE);
			} else {
				lessonView.findViewById(Resources2.Id.z3).setVisibility(View.VISIBLE);
				lessonView.findViewById(Resources2.Id.downloadAllButton).setVisibility(View.GONE);
			}

			cdnPath = getExternalFilesDir(null) + "/.CDN/ybm/";
			listAdapter = new VodLessonAdapter(this, lessonView, selectedCourseIndex, cdnPath);
			((ListView)lessonView.findViewById(Resources2.Id.lessonList)).setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();

			lessonView.findViewById(Resources2.Id.e6).setOnClickListener(this);
			((ImageButton)lessonView.findViewById(Resources2.Id.downloadAllButton)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling the panel recomputes AppState.flags: while open, each lesson not
					// yet downloaded is flagged, and while closed all flags are cleared. With
					// three lessons where the second is downloaded, opening gives [true, false,
					// true]. The loop runs to flags.length, which layoutRefreshHandler set to the
					// lesson count.
					if (lessonView.findViewById(Resources2.Id.downloadAllButton).getVisibility() == View.VISIBLE) {
						isExpanded = !isExpanded;

						if (isExpanded) {
							((ImageButton) lessonView.findViewById(Resources2.Id.downloadAllButton)).setImageResource(Resources2.Drawable2.j0);
							LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (longSide / 9.74), 0.0F);
							lessonView.findViewById(Resources2.Id.downloadLayout).setLayoutParams(lp);

						} else {
							((ImageButton) lessonView.findViewById(Resources2.Id.downloadAllButton)).setImageResource(Resources2.Drawable2.b8);
							LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.0F);
							lessonView.findViewById(Resources2.Id.downloadLayout).setLayoutParams(lp);
						}

						for(int i=0; i<AppState.flags.length; i++){
							if(CommonUtil.isVideoDownloaded(activity_Vod.this, getVodGroups().get(selectedCourseIndex).items.get(i).token)){
								AppState.flags[i] = false;
							}else{
								AppState.flags[i] = true;
							}

							if (!isExpanded) {
								AppState.flags[i] = false;
							}
						}

						cdnPath = getExternalFilesDir(null) + "/.CDN/ybm/";
						listAdapter = new VodLessonAdapter(activity_Vod.this, lessonView, selectedCourseIndex, cdnPath);
						((ListView) lessonView.findViewById(Resources2.Id.lessonList)).setAdapter(listAdapter);
					}
				}
			});

			refreshLessonListUi();

			// For a group whose mime is "0", the group's token text is shown in large type, and
			// both the panel toggle and the batch button lose their listeners.
			if(getVodGroups().get(selectedCourseIndex).mime.equals("0")){
				((TextView)lessonView.findViewById(Resources2.Id.vd)).setVisibility(View.VISIBLE);
				((TextView)lessonView.findViewById(Resources2.Id.vd)).setText(getVodGroups().get(selectedCourseIndex).token);
				TextSizeHelper.setHugeText(((TextView)lessonView.findViewById(Resources2.Id.vd)), true);

				((ImageButton)lessonView.findViewById(Resources2.Id.downloadAllButton)).setOnClickListener(null);
				lessonView.findViewById(Resources2.Id.e6).setOnClickListener(null);
			}
		}

		((WebView)lessonView.findViewById(Resources2.Id.Mf)).getSettings().setJavaScriptEnabled(true);
		((WebView)lessonView.findViewById(Resources2.Id.Mf)).getSettings().setPluginState(WebSettings.PluginState.ON);
		((WebView)lessonView.findViewById(Resources2.Id.Mf)).getSettings().setAllowFileAccess(true);
		
		((WebView)lessonView.findViewById(Resources2.Id.Mf)).setDownloadListener(new DownloadListener() {
			// Every other WebView download is saved in Downloads under the name guessed from its URL,
			// content disposition and MIME type.
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));

				DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				dm.enqueue(request);
			}
		});

		((WebView)lessonView.findViewById(Resources2.Id.Mf)).setWebViewClient(new WebViewClient(){
			// Links ending in .jpg or .png, checked on the lowercased URL, are saved to Downloads
			// under their last path segment, so ".../img/a.png" becomes "a.png". Every other link
			// loads in this WebView. Returning true stops the WebView from also loading the link
			// itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".PNG")){
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					String[] temp = url.split("/");
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, temp[temp.length-1]);

					DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					dm.enqueue(request);
				}else{
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		
		contentLayout.addView(lessonView);

		// Signals CommonUtil.dismissHandler once the view is in place; reloadHandler calls
		// CommonUtil.showLoadingDialog before the lesson list is fetched.
		CommonUtil.dismissHandler.sendEmptyMessage(0);
	}

	private void showRetryMessage(String message) {
		showRetryDialog(message);
	}

	// Path 0 is the primary storage, and its directory JSON is loaded into rootFileManager. Any
	// other storage with a directory.db file is read, the file is deleted, its tree is merged into
	// the root and the result is saved to the primary path, so each such file is absorbed once. A
	// JSONException returns at once and leaves currentFileManager as it was.
	private void loadFileManagers(boolean updateCurrent) {
		Vector<String> paths = BratetixHelper.getStoragePaths(this);
		for (int i = 0; i < paths.size(); i++) {
			String dbPath = paths.get(i) + "/directory.db";
			if (i == 0) {
				String json = Utils.getDirectoryJSONByPath(this, paths.get(i), getResources().getString(Resources2.String2.directoryKey));
				try {
					rootFileManager.load(json, i);
				} catch (JSONException e) {
					return;
				}
			} else {
				File dbFile = new File(dbPath);
				if (dbFile.exists()) {
					String json = Utils.getDirectoryJSONByPath(this, paths.get(i), getResources().getString(Resources2.String2.directoryKey));
					dbFile.delete();
					FileManager temp = new FileManager(1);
					temp.setName("/");
					try {
						temp.load(json, i);
					} catch (JSONException e) {
						return;
					}
					FileManager.merge(temp, rootFileManager);
					saveDirectoryJson();
				}
			}
		}
		rootFileManager.dump();
		// true only repoints currentFileManager; false also resets the stack to hold just the
		// root.
		if (updateCurrent) {
			currentFileManager = rootFileManager;
		} else {
			fileManagerStack.clear();
			fileManagerStack.add(rootFileManager);
			currentFileManager = fileManagerStack.lastElement();
			if (currentFileManager == null) currentFileManager = rootFileManager;
		}
	}

	// With [U1, U2] queued, U1 is removed and U2 is posted as MSG_DOWNLOAD_START 200 ms later. An
	// empty queue stays empty.
	private void dequeuePendingUrl() {
		if (pendingUrls != null) {
			if (!pendingUrls.isEmpty()) pendingUrls.remove(0);
			if (!pendingUrls.isEmpty()) {
				Message msg = downloadMessageHandler.obtainMessage(MSG_DOWNLOAD_START, pendingUrls.get(0));
				downloadMessageHandler.sendMessageDelayed(msg, 200);
			}
		}
	}

	// Reloads every item from storage, then re-links the in-flight list to the fresh objects by
	// media key, because later matches compare storage by identity; keys no longer stored drop
	// out. The file tree is then reloaded and reconciled with the new list.
	private void reloadContents() {
		allContents.clear();
		allContents = bratetixContents.loadContents(-1);
		ArrayList<String> completedKeys = new ArrayList<>();
		for (ContentItem item : completedContents) {
			completedKeys.add(item.getContent().getMediaContentKey());
		}
		completedContents.clear();
		for (String key : completedKeys) {
			for (ContentItem item : allContents) {
				if (key.equals(item.getContent().getMediaContentKey())) {
					completedContents.add(item);	break;
				}
			}
		}
		loadFileManagers(true);
		syncFileManagerWithContents();
	}

	// Does nothing on an empty queue; otherwise it fetches a JWT for the head item.
	private void startBatchDownload() {
		if (pendingItems.size() > 0) {
			new FetchVodUrlTask().execute();
		}
	}

	// If the selected lesson has a file node and a stored item with the same MD5 key is fully
	// received, it plays at once from that node's disk. Otherwise a JWT is fetched to start the
	// download. Without a matching node, targetFile is a newly created FileManager of type 2.
	private void startSingleDownload(int lessonIdx) {
		FileManager targetFile = new FileManager(2);
		for (FileManager fm : currentFileManager.getFileList()) {
			if (CommonUtil.md5(getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).token).equals(fm.getKey())) {
				targetFile = fm;
				break;
			}
		}
		for (ContentItem item : allContents) {
			if (CommonUtil.md5(item.getContent().getMediaContentKey()).equalsIgnoreCase(targetFile.getKey())
					&& item.getContent().getReceivedSize() == item.getContent().getFileSize()) {
				openPlayer(targetFile.getDiskIndex(), targetFile.getKey());
				return;
			}
		}
		new FetchVodInfoTask().execute();
	}

	// Serializes the whole tree and writes it to the first path from getStoragePaths. A
	// JSONException only prints a trace.
	private void saveDirectoryJson() {
		JSONObject root = new JSONObject();
		try {
			FileManager.save(root, rootFileManager);
			String path = Utils.getStoragePath(this);
			path = BratetixHelper.getStoragePaths(this).get(0);
			Utils.saveDirectoryJSON(this, path, root.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// OK removes the saved course index, so the next start falls back to course 0, and then closes
	// with RESULT_OK.
	private void showErrorDialog(String message) {
		alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				PreferenceUtils.remove(activity_Vod.this, "vod", footer.url + footer.text);
				setResult(RESULT_OK);
				finish();
			}
		});
		alertDialog.show();
	}

	// OK posts ResetLessonProgressTask for the selected lesson; cancel only dismisses.
	private void showRedownloadConfirm() {
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
		dialog.setTitle("알림");
		dialog.setMessage("부정한 방법으로 수강한 강의입니다.\n[확인] 버튼을 클릭하여 강의를 초기화 한 후 정상적인 방법으로 재수강하시면 Finish 처리 가능합니다.\n(최초 수강시 위치이동, 빨리감기 등 금지)\n\n강의를 수강 전 상태로 초기화 후 재수강하시겠습니까?");
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new ResetLessonProgressTask().execute();
			}
		});
		dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// OK reloads the lesson list 10 ms later, so a reset lesson reappears with its new state.
	private void showRetryDialog(String message) {
		alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						reloadHandler.sendEmptyMessageDelayed(0, 10);
						dialog.dismiss();
					}
				}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		alertDialog.show();
	}

	// The view tag holds the lesson index. A non-empty note is treated as a notice and shown
	// instead of playing. Otherwise the order is: an invalid lesson offers a reset, a downloaded
	// one plays locally, and with any network type the storage check runs. Without a network a
	// message is shown.
	public void StartVod(View view) {
		try {
			// A tag that is not a decimal number throws here. The catch below records it and
			// nothing else happens.
			selectedLessonIndex = Integer.parseInt(view.getTag().toString());
			// Despite its name, lastUrl holds the lesson's note here, not an address.
			lastUrl = getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).note;
			if (lastUrl.equals("")) {
				if (getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).finished) {
					showRedownloadConfirm();
				} else if (CommonUtil.isVideoDownloaded(this, getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).token)) {
					playLocalLesson(selectedLessonIndex);
				} else if (CommonUtil.getNetworkType((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)) != -1) {
					checkStorageAndDownload(selectedLessonIndex);		
				} else {
					showMessageDialog("네트워크 연결상태에서만 동영상 수강이 가능합니다.");
				}
			} else {
				showMessageDialog(lastUrl);
			}
		} catch (Exception e) {
			lastErrorLog = getStackTraceString(e);
		}	
	}

	// unbindService is called only after bindService, since it throws IllegalArgumentException otherwise.
	@Override
	public void onDestroy(){
		ViewRecycler.recycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();

		if (bindRequested) {
			unbindService(serviceConnection);
			bindRequested = false;
		}
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		if (downloadThread != null && downloadThread.isAlive()) {
			downloadThread.interrupt();
		}
	}

	// Called from reply 50 after completedContents was emptied. Both branches find the lesson
	// whose token equals the media key, pass AppState.currentTrack.removeVod a BaseRecord built
	// from it and clear its flag. A batch then moves to the next item, or resets its counters and
	// rebuilds the view when none remain. A single download schedules refreshLesson 500 ms later,
	// which plays it.
	public void onContentDownloaded(ContentItem item) {
		System.gc();
		if (batchDownloading) {
			if (downloadProgressDialog.isShowing()) downloadProgressDialog.dismiss();
			for (int i = 0; i < AppState.flags.length; i++) {
				if (item.getContent().getMediaContentKey().equals(getVodGroups().get(selectedCourseIndex).items.get(i).token)) {
					EslsData.BaseRecord v = new EslsData.BaseRecord();
					v.code = getVodGroups().get(selectedCourseIndex).items.get(i).code;
					v.path = getVodGroups().get(selectedCourseIndex).items.get(i).token;
					v.name = getVodGroups().get(selectedCourseIndex).name;
					v.type = item.getContent().getSubCourse();

					AppState.currentTrack.removeVod(v);

					AppState.flags[i] = false;
					break;
				}
			}
			// The head is taken to be the item that just finished, since FetchVodUrlTask always
			// started index 0.
			pendingItems.remove(0);
			if (pendingItems.size() > 0) {
				startBatchDownload();				
			} else {
				batchDownloading = false;
				batchTotal = 0;
				batchDone = 0;
				pendingItems.clear();
				
				layoutRefreshHandler.sendEmptyMessageDelayed(0, 0);
			}
		} else {
			for (int i = 0; i < AppState.flags.length; i++) {
				EslsData.BaseRecord v = new EslsData.BaseRecord();

				if (item.getContent().getMediaContentKey().equals(getVodGroups().get(selectedCourseIndex).items.get(i).token)) {
					v.code = getVodGroups().get(selectedCourseIndex).items.get(i).code;
					v.path = getVodGroups().get(selectedCourseIndex).items.get(i).token;
					v.name = getVodGroups().get(selectedCourseIndex).name;
					v.type = item.getContent().getSubCourse();
					AppState.currentTrack.removeVod(v);
					AppState.flags[i] = false;
					break;
				}			
			}
			if (downloadProgressDialog.isShowing()) downloadProgressDialog.dismiss();
			refreshLessonHandler.sendEmptyMessageDelayed(0, 500);
		}
	}

	// Dismisses whichever download dialogs exist, shows the message briefly and rebuilds the
	// lesson view.
	public void onDownloadFailed(String msg) {
		if (preparingDialog != null) preparingDialog.dismiss();
		if (downloadProgressDialog != null) downloadProgressDialog.dismiss();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		this.initLessonView();
	}

	// requestCode 4000 is checked first, so that screen only rebuilds the view whatever it
	// returns. Otherwise a 3004 result is passed on to the caller and this screen closes. Every
	// other return, including the player's 3005 and the manager's 2006, reloads the lesson list 10
	// ms later.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4000) {
			layoutRefreshHandler.sendEmptyMessageDelayed(0, 0);
		}else if(resultCode == 3004){
			setResult(3004);
			finish();
		} else {

			refreshPending = true;
			reloadHandler.sendEmptyMessageDelayed(0, 10);
		}
	}

	// Always closes with RESULT_OK.
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}
	
	// Gives AppState.flags one false entry per lesson of the selected course before the rebuild,
	// so any earlier batch selection is lost.
	public Handler layoutRefreshHandler = new Handler() {
		public void handleMessage(Message m) {
			refreshPending = !refreshPending;
			dataLoaded = true;
			if (!isEmptyCourse) {
				AppState.flags = new boolean[getVodGroups().get(selectedCourseIndex).items.size()];
			}
			initLessonView();
		}
	};
	
	// Reloads the selected course's lessons: its items are cleared first and
	// DownloadLessonListTask refills them. Offline, the loading dialog is closed and the activity
	// ends with an error.
	private Handler reloadHandler = new Handler() {
		public void handleMessage(Message m) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
			if (NetworkUtils.isNetworkConnected(cm)) {
				dataLoaded = true;
				CommonUtil.showLoadingDialog(activity_Vod.this);
				refreshPending = false;
				getVodGroups().get(selectedCourseIndex).items.clear();
				new DownloadLessonListTask().execute();
			} else {
				CommonUtil.dismissHandler.sendEmptyMessage(0);
				showErrorAndExit("데이터를 가져오는데 실패하였습니다.\nError Code : 1019");
			}
		}
	};
	
	// m.obj carries the message text. OK clears the saved course index and closes the activity.
	private Handler errorDialogHandler = new Handler() {
		public void handleMessage(Message m) {
			showErrorDialog(m.obj.toString());
		}
	};
	// m.obj carries the message text. OK reloads the lesson list.
	private Handler retryDialogHandler = new Handler() {
		public void handleMessage(Message m) {
			showRetryDialog(m.obj.toString());
		}
	};
	
	// Chosen in onClick. true fetches a JWT and streams through moviePlayHandler, and false takes
	// the download path.
	boolean streamMode = false;
	// lastUrl holds a lesson's note; when it is not empty, that text is shown instead of playing
	// or downloading.
	String lastUrl = "", lastUrl2 = "";
	// Batch step: builds the streaming address from the JWT and the head item's title and appends
	// it to pendingUrls. The title is URL-encoded with the platform default charset. The start is
	// posted 200 ms later only while bound, and it always takes the queue head.
	private Handler urlBuildHandler = new Handler() {
		public void handleMessage(Message m) {
			String jwt = m.obj.toString();
			String urlStr = "https://v.kr.bratetix.com/si?jwt=" + jwt + "&custom_key=YOUR_BRATETIX_CUSTOM_KEY&title=" + URLEncoder.encode(pendingItems.get(0).get("title"));
			pendingUrls.add(urlStr);

			if (!pendingUrls.isEmpty() && serviceBound) {
				Message msgStart = downloadMessageHandler.obtainMessage(MSG_DOWNLOAD_START, pendingUrls.get(0));
				downloadMessageHandler.sendMessageDelayed(msgStart, 200);
			}
		}
	};
	
	File cacheFileA = null, cacheFileB = null;
	// Drives the local address queue. It is separate from the DownloadMessageHandler class, which
	// receives the service's replies.
	private Handler downloadMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			switch (msg.what) {
			case MSG_DOWNLOAD_START:
				startDownload((String) msg.obj);
				break;
			case MSG_DOWNLOAD_CANCEL_DONE:
				stopAllDownloads(msg.arg1 == 1);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	// Single-download step: builds the same address as urlBuildHandler, titled with the selected
	// lesson's file name. An address already queued is not added again, so repeated taps queue it
	// once.
	private Handler playUrlHandler = new Handler(){
		public void handleMessage(Message m){
			String jwt = m.obj.toString();
			String urlStr = "https://v.kr.bratetix.com/si?jwt=" + jwt + "&custom_key=YOUR_BRATETIX_CUSTOM_KEY&title=" + URLEncoder.encode(getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).fileName);

			if (!pendingUrls.contains(urlStr)) pendingUrls.add(urlStr);

			if (!pendingUrls.isEmpty() && serviceBound) {
				Message msgStart = downloadMessageHandler.obtainMessage(MSG_DOWNLOAD_START, pendingUrls.get(0));
				downloadMessageHandler.sendMessageDelayed(msgStart, 200);
			}
		}
	};
	
	// Streaming step: the address goes into the intent's data with only the course and lesson
	// indices. openPlayer, by contrast, passes a media key and disk index for a stored file.
	private Handler moviePlayHandler = new Handler(){
		public void handleMessage(Message m){
			final Uri BRATETIX_URL = Uri.parse("https://v.kr.bratetix.com/si?jwt="+m.obj.toString()+"&custom_key=YOUR_BRATETIX_CUSTOM_KEY&title="+URLEncoder.encode(getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).fileName));
			Intent i;
			i = new Intent(activity_Vod.this, MovieActivity.class);
			i.setData(BRATETIX_URL);
			i.putExtra("nItemIndex", selectedCourseIndex);
			i.putExtra("nVodItemIndex", selectedLessonIndex);
			activity_Vod.this.startActivityForResult(i, 3005);
		}
	};

	// Stored contents are loaded and the file tree is built and reconciled before any view is set
	// up. The network loading starts later, from onResume.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for
		// setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		window.setStatusBarColor(Color.parseColor("#064aa0"));
		activityDelegate = new VodInfoStore(activity_Vod.this);
		completedContents = new ArrayList<>();
		allContents = bratetixContents.loadContents(-1);
		rootFileManager = new FileManager(1);
		rootFileManager.setName("/");
		fileManagerStack = new Vector<>();
		fileManagerStack.add(rootFileManager);
		loadFileManagers(false);
		syncFileManagerWithContents();
		currentFileManager = rootFileManager;
		initActivity();
	}
	// Restores the saved course index, clears the stored play-position preference and resets the
	// load flags, so the first onResume downloads the course list. Any exception records the trace
	// and closes the activity.
	private void initActivity() {
		try {
			setContentView(Resources2.Layout.m0);
			cdnPath = getExternalFilesDir(null) + "/.CDN/ybm/";
			AppState.retryLimit = 2002;
			selectedCourseIndex = Integer.parseInt(PreferenceUtils.getString2(this, "vod", footer.url + footer.text, "0"));
			displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();

			isEmptyCourse = false;

			headerLayout = ((RelativeLayout)findViewById(Resources2.Id.l));
			contentLayout = ((LinearLayout)findViewById(Resources2.Id.k));
			titleView = ((AutoTextView)findViewById(Resources2.Id.m));
			menuButton = ((ImageButton)findViewById(Resources2.Id.m1));
			closeButton = (ImageButton)findViewById(Resources2.Id.t1);

			// 초기화
			PreferenceUtils.putString(this, "nVODCurrentPos", "AQUAWEBPLAY", "");

			startedOnce = false;
			dataLoaded = false;
			refreshPending = false;

			initToolbarButtons();
			initNavigationView();
		} catch (Exception e) {
			lastErrorLog = this.getStackTraceString(e);
			finish();
		}
	}

	// vodButton always downloads and extraButton always streams. Row-level views follow the saved
	// mode: 1 downloads, 2 streams, and 0 keeps whatever streamMode the last tap left.
	@Override
	public void onClick(View view) {
		int id = view.getId();

		if(id == Resources2.Id.vodButton){
			streamMode = false;
			StartVod(view);
		}else if(id == Resources2.Id.extraButton){
			streamMode = true;
			StartVod(view);
		}else if(id == Resources2.Id.playLayout || id == Resources2.Id.downloadedIcon || id == Resources2.Id.c5 || id == Resources2.Id.b0){
			int temp = Integer.parseInt(PreferenceUtils.getString2(this, "Setting", "vod" + footer.url + footer.text, "0"));

			if(temp == 0){
				StartVod(view);
			}else if(temp == 1){
				streamMode = false;
				StartVod(view);
			}else if(temp == 2){
				streamMode = true;
				StartVod(view);
			}
		}else if(id == Resources2.Id.e6) {
			// Builds the batch from the flagged lessons in order. The first flagged lesson with a
			// note stops the scan, and its note is shown instead of downloading.
			pendingItems.clear();
			for (int c = 0; c < AppState.flags.length; c++) {
				if (AppState.flags[c]) {
					// Both sides of the conditional yield the lesson's note, since getVodMessage
					// also returns note.
					lastUrl = getVodGroups().get(selectedCourseIndex).items.get(c).note.equals("") ? getVodMessage(selectedCourseIndex, c) : getVodGroups().get(selectedCourseIndex).items.get(c).note;
					if (lastUrl.equals("")) {
						HashMap<String, String> item = new HashMap<>();
						item.put("mckey", getVodGroups().get(selectedCourseIndex).items.get(c).token);
						item.put("title", getVodGroups().get(selectedCourseIndex).items.get(c).fileName);

						pendingItems.add(item);
					} else {
						break;
					}
				}
			}
			if (!lastUrl.equals("")) {
				showMessageDialog(lastUrl);
			} else {
				// With a network, the batch starts at the first queued item. batchTotal fixes the
				// total shown in the progress dialog.
				downloadQueueIndex = 0;
				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				if (CommonUtil.getNetworkType(cm) != -1) {
					batchDownloading = true;
					batchTotal = pendingItems.size();
					startBatchDownload();
				} else {
					showMessageDialog("네트워크 연결상태에서만 동영상 수강이 가능합니다.");
				}
			}
		}else if(id == Resources2.Id.V8){
			showLectureSelectDialog();
		}else if(id == Resources2.Id.i0){
			refreshLessonListUi();
		}
	}
	
	// If the lesson database file is missing, the cached video folder is emptied. A failure
	// creating VodManager sets AppState.paused. The first resume downloads the course list, and
	// the content manager is recreated on every resume.
	@Override
	public void onResume() {
		super.onResume();

		if (ToeicDatabase.voddbDir == null) {
			ToeicDatabase.getInstance().init(this);
		}
		if (!new File(ToeicDatabase.voddbDir + "esls_toeic.db").exists()) {
			FileUtils.deleteContents(getExternalFilesDir(null) + "/.CDN/ybm/");
		}

		try {
			if (AppState.currentTrack == null) {
				AppState.currentTrack = new VodManager(activity_Vod.this);
			}
		} catch (Exception e) {
			lastErrorLog = this.getStackTraceString(e);
			AppState.paused = true;
		}
		
		if (!isEmptyCourse) {
			loadCourseData();
			selectedCourseIndex = Integer.parseInt(PreferenceUtils.getString2(this, "vod", footer.url + footer.text, "0"));
		}
		bratetixContents = ContentManager.create(getApplicationContext());

		// When already bound, the service gets a what 70 message instead of a second bind.
		// bindRequested keeps bindService to one call per instance. The file tree is reloaded
		// afterwards.
		if (serviceBound) {
			try {
				Message m = Message.obtain(null, 70);
				serviceMessenger.send(m);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (!bindRequested) {
			bindService(new Intent(this, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
			bindRequested = true;
		}
		loadFileManagers(true);
	}

	// A first value of "empty", in any case, hides the status panel. Otherwise, when the first
	// list has more than one entry, the two lines are joined from both lists, so
	// [["A","B"],["C","D"]] shows "A C" and "C D". With a single entry, each line is the first
	// entry of its list.
	@Override
	public void onResults(ArrayList<ArrayList<String>> results) {
		if (results.get(0).get(0).equalsIgnoreCase("empty")) {
			((RelativeLayout)navigationRoot.findViewById(Resources2.Id.P6)).setVisibility(View.GONE);
		} else {
			((RelativeLayout)navigationRoot.findViewById(Resources2.Id.P6)).setVisibility(View.VISIBLE);

			if (results.get(0).size() > 1) {
				String temp1 = results.get(0).get(0) + " " + results.get(1).get(0);
				String temp2 = results.get(1).get(0) + " " + results.get(1).get(1);

				((TextView) navigationRoot.findViewById(Resources2.Id.O4)).setText(temp1);
				((TextView) navigationRoot.findViewById(Resources2.Id.P4)).setText(temp2);
			} else {
				((TextView) navigationRoot.findViewById(Resources2.Id.O4)).setText(results.get(0).get(0));
				((TextView) navigationRoot.findViewById(Resources2.Id.P4)).setText(results.get(1).get(0));
			}

			TextSizeHelper.setLargeText(((TextView) navigationRoot.findViewById(Resources2.Id.Q4)), true);
			TextSizeHelper.setNormalText(((TextView) navigationRoot.findViewById(Resources2.Id.O4)), false);
			TextSizeHelper.setNormalText(((TextView) navigationRoot.findViewById(Resources2.Id.P4)), false);
		}
	}

	// Receives replies from DownloadService.
	@SuppressLint("HandlerLeak")
	public class DownloadMessageHandler extends Handler {
		
		/**
		 * Each case follows the service's what code and runs on the main thread, so it can change
		 * views and the shared lists directly.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Starts the head of pendingUrls, so an address queued before the service answered is
			// not left waiting.
			case 0: {
				if (!pendingUrls.isEmpty()) {
					Message fwd = downloadMessageHandler.obtainMessage(MSG_DOWNLOAD_START, pendingUrls.get(0));
					downloadMessageHandler.sendMessageDelayed(fwd, 200);
				}
				break;
			}
			// The service accepted a request. Content not yet known by storage identity and media
			// key gets a file node under the request's folder path, or at the root when that path
			// is null. It is then appended to allContents, and the progress dialog replaces the
			// preparing spinner.
			case 11: {
				DownloadRequest request = (DownloadRequest) msg.obj;
				final ContentItem contentItem = request.getContentItem();
				boolean isNewContent = true;
				for (ContentItem item : allContents) {
					if (item.getStorage() == contentItem.getStorage() && item.getContent().getMediaContentKey().equals(contentItem.getContent().getMediaContentKey())) {
						isNewContent = false;
						break;
					}
				}
				
				if (isNewContent) {
					FileManager parent = rootFileManager;
					if (request.getPath() != null) {
						String path = request.getPath();
						String[] folders = path.split("/");
						for (String folder : folders) {
							parent = parent.addDirectory(folder);
						}
					}
					parent.addFile(BratetixHelper.getStorageIndex(activity_Vod.this), contentItem.getContent().getMediaContentKeyMD5());
					saveDirectoryJson();
					allContents.add(contentItem);
				}
				
				contentItem.getContent().setDownloading(true);
				if (preparingDialog != null) preparingDialog.dismiss();
				downloadProgressDialog = new ProgressDialog(activity_Vod.this);
				// In a batch the text counts items, so batchDone 1 with batchTotal 3 shows (2/3).
				if (batchDownloading) {
					downloadProgressDialog.setMessage("다운로드가 진행 중입니다. (" + (batchDone + 1) + "/" + batchTotal + ")");
				} else {
					downloadProgressDialog.setMessage("다운로드가 진행 중입니다.");
				}
				downloadProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				downloadProgressDialog.setCancelable(false);
				downloadProgressDialog.setCanceledOnTouchOutside(false);
				// Cancel closes the dialog and asks for confirmation. The confirmation's OK posts
				// MSG_DOWNLOAD_CANCEL_DONE 500 ms later, so stopAllDownloads runs after the alert
				// is gone.
				downloadProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog();
		
						alertDialog = new AlertDialog.Builder(activity_Vod.this, android.R.style.Theme_DeviceDefault_Light_Dialog).create();
						alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						alertDialog.setMessage("다운로드를 취소하였습니다.");
		
						alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Message msg = downloadMessageHandler.obtainMessage();
								msg.what = MSG_DOWNLOAD_CANCEL_DONE;
								msg.arg1 = 0;
								downloadMessageHandler.sendMessageDelayed(msg, 500);
								dialog.dismiss();
							}
						});
						alertDialog.setCancelable(false);
						alertDialog.setCanceledOnTouchOutside(false);
						alertDialog.show();
					}
				});
				downloadProgressDialog.show();
				
				boolean alreadyExists = false;
				for (ContentItem item : completedContents) {
					if (item.getStorage() == contentItem.getStorage() && item.getContent().getMediaContentKey().equals(contentItem.getContent().getMediaContentKey())) {
						alreadyExists = true;
						break;
					}
				}
				
				// The item joins the in-flight list once, then the queue moves on to the next
				// address.
				if (!alreadyExists) {
					completedContents.add(contentItem);
				}
				dequeuePendingUrl();
				break;
			}
			// Only advances the address queue.
			case 12: {
				dequeuePendingUrl();
				break;
			}
			// Counts a finished batch item for the next progress text.
			case 13: {
				batchDone++;
				break;
			}
			// obj is a media key. The first in-flight item with that key is cancelled and removed
			// from both lists, from its storage and from the file tree on disk 0. Its unfetched
			// bytes leave pendingBytes, 60 MB for a 100 MB file with 40 MB received. Any batch is
			// dropped and contents are reloaded. The loop ends right after the removal, and the
			// view is rebuilt whether or not a key matched.
			case 21: {
				String key = (String) msg.obj;
				for (ContentItem contentItem : completedContents) {
					if (!contentItem.getContent().getMediaContentKey().equals(key)) {
						continue;
					}
					contentItem.getContent().setDownloadCanceled();
					contentItem.getContent().setDownloading(false);

					completedContents.remove(contentItem);
					pendingBytes -= contentItem.getContent().getFileSize() - contentItem.getContent().getReceivedSize();
					contentItem.getStorage().remove(contentItem.getContent().getMediaContentKey());
					allContents.remove(contentItem);

					currentFileManager.removeFiles(0, contentItem.getContent().getMediaContentKeyMD5());
					saveDirectoryJson();
					loadFileManagers(false);

					if (pendingItems.size() > 0) {
						pendingItems.clear();
					}

					batchDownloading = false;
					batchDone = 0;
					batchTotal = 0;
					reloadContents();
					break;
				}
				layoutRefreshHandler.sendEmptyMessageDelayed(0, 0);
				break;
			}
			// Progress for an item. It is added to the in-flight list if missing, so later updates
			// reach the dialog.
			case 40: {
				ContentItem contentItem = (ContentItem) msg.obj;
				updateContentProgress(contentItem, false);
				boolean exists = false;
				for (ContentItem item : completedContents) {
					if (item.getStorage() == contentItem.getStorage() && item.getContent().getMediaContentKey().equals(contentItem.getContent().getMediaContentKey())) {
						exists = true;
						break;
					}
				}
				
				if (!exists) {
					completedContents.add(contentItem);
				}
				break;
			}
			case 60: {
				DownloadEvent event = (DownloadEvent) msg.obj;
				break;
			}
			// Completion: the item's metadata is saved, the final size goes to the dialog, the
			// in-flight list is emptied, and onContentDownloaded decides what follows.
			case 50: {
				ContentItem contentItem = (ContentItem) msg.obj;
				bratetixContents.saveContent(bratetixContents.getDiskIndex(contentItem.getStorage()), contentItem.getContent(), contentItem.getContent().getMediaContentKey());
				updateContentProgress(contentItem, false);
				completedContents.clear();
				onContentDownloaded(contentItem);				
				break;
			}
			// A removal result. On result 0 the item is dropped from allContents, matched by disk
			// index and key, and from the in-flight list, matched by key only. Reconciliation then
			// removes its orphaned file node and saves the tree. Any other result changes nothing.
			case 61: {
				int diskIndex = msg.arg1;
				int resultCode = msg.arg2;
				BratetixContent content = (BratetixContent) msg.obj;
				String serviceMessage = content.getServiceProviderMessage();
				if (resultCode == 0) {				
					synchronized (allContents) {
						for (ContentItem item : allContents) {
							if (bratetixContents.getDiskIndex(item.getStorage()) == diskIndex && item.getContent().getMediaContentKey().equals(content.getMediaContentKey())) {
								allContents.remove(item);
								break;
							}
						}
					}
					synchronized (completedContents) {
						for (ContentItem item : completedContents) {
							if (item.getContent().getMediaContentKey().equals(content.getMediaContentKey())) {
								completedContents.remove(item);
								break;
							}
						}
					}					
					syncFileManagerWithContents();
				}
				break;
			}
			// Failure replies. 30 first tears down the item in obj with the same steps as
			// cancellation by key. The message shown is the content manager's text for the disk
			// when there is one, otherwise the ErrorCodes text for resultCode.
			case 14:
			case 30: {
				int diskIndex = msg.arg1;
				int resultCode = msg.arg2;
				
				if (msg.what == 30) {			
					ContentItem contentItem = (ContentItem) msg.obj;
					contentItem.getContent().setDownloadCanceled();
					contentItem.getContent().setDownloading(false);
					
					completedContents.remove(contentItem);
					pendingBytes -= contentItem.getContent().getFileSize() - contentItem.getContent().getReceivedSize();
					contentItem.getStorage().remove(contentItem.getContent().getMediaContentKey());
					allContents.remove(contentItem);

					currentFileManager.removeFiles(0, contentItem.getContent().getMediaContentKeyMD5());
					saveDirectoryJson();
					loadFileManagers(false);
					
					if (pendingItems.size() > 0) {
						pendingItems.clear();
					}
					
					batchDownloading = false;
					batchDone = 0;
					batchTotal = 0;
					reloadContents();
					
				}

				Resources resources = getResources();
				String errMsg = bratetixContents.getErrorMessage(diskIndex);
				String netErr = resources.getString(Resources2.String2.I2);

				if (resultCode != -1631 && resultCode != -8631) {
					netErr = resources.getString(Resources2.String2.I2);
				}
				String displayMsg = (errMsg == null) ? ErrorCodes.getInstance(activity_Vod.this).getErrorString(resultCode) : errMsg;
				// Only 14 leaves the failed URL at the head; for 30, case 11 has already dequeued it.
				if (msg.what == 14) dequeuePendingUrl();
				onDownloadFailed(displayMsg);
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}		
	}

	// Loads the course list. The cached test infos and groups are cleared, then the member,
	// curriculum and course codes are posted. The course code is plain when the first exam info's
	// count is 0 and encrypted otherwise, and the newtoeic flag is sent only for 0. The XML is
	// saved under the external files directory and parsed from there; any exception yields false.
	public class DownloadLessonTask extends AsyncTask<Void, Void, Boolean> {
		NetworkRequest request;
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				if (getTestInfos() != null || getVodGroups() != null) {
					getTestInfos().clear();
					getVodGroups().clear();
				}
				
				if (getVodGroups() != null || getTestInfos() != null) {
					request.addParam("membersn", getCourses().get(0).code);
					request.addParam("currcode", getExamInfos().get(0).publisher);
					if (null != getExamInfos().get(0).edition && !getExamInfos().get(0).edition.trim().equals("")) {
						if (getExamInfos().get(0).count == 0) {
							request.addParam("coursecode", getExamInfos().get(0).edition);
						} else {
							request.addEncryptedParam("coursecode", getExamInfos().get(0).edition, true);
						}
					}
					if (getExamInfos().get(0).count == 0) {
						request.addEncryptedParam("newtoeic", "Y", true);
					}
					boolean xmlDownSuccess = request.downloadVodXml("https://www.lecture-server.example/vodmobile/vod_lecture.asp", getExternalFilesDir(null).getPath() + "/");

					if (xmlDownSuccess) {
						xmlDownSuccess = VodDataParser.parseVodData(getExternalFilesDir(null).getPath() + "/");
					}
					return xmlDownSuccess;
				}
				
				return false;
			} catch (Exception e) {
				lastErrorLog = getStackTraceString(e);
				return false;
			}
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// With both lists filled, the lesson-list load follows. A successful but empty answer
			// marks the course empty and rebuilds the view. A failure shows the error dialog that
			// clears the saved index and closes the activity.
			if (result) {
				if (getVodGroups().size() > 0 && getTestInfos().size() > 0) {
					selectedLectureIndex = 0;
					dataLoaded = true;
					reloadHandler.sendEmptyMessage(0);
				} else {
					dismissLoadingHandler.sendEmptyMessage(0);
					isEmptyCourse = true;
					layoutRefreshHandler.sendEmptyMessage(0);
				}
			} else {
				dismissLoadingHandler.sendEmptyMessage(0);
				Message msg = new Message();
				msg.obj = "데이터 다운로드 실패하였습니다.";
				errorDialogHandler.sendMessageDelayed(msg, 100);
			}

		}

		/**
		 * Runs on the main thread before doInBackground, so request exists when the background
		 * step uses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			request = new NetworkRequest();
		}

	}

	// Loads the lessons of the selected course, sending its group url as code and the first test
	// info's path as student. The service value is sent plain with the newtoeic flag when count is
	// 0, and encrypted otherwise. The result is whatever VodProgressParser.loadCheckpoints returns
	// for the download outcome and selectedLectureIndex; an exception leaves it false.
	public class DownloadLessonListTask extends AsyncTask<Void, Void, Boolean> {
		NetworkRequest request;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			request = new NetworkRequest();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean loaded = false;
			
			try {
				request.addParam("membersn", getCourses().get(0).code);
				request.addParam("currcode", getExamInfos().get(0).publisher);
				if (null != getExamInfos().get(0).edition && !getExamInfos().get(0).edition.trim().equals("")) {
					request.addParam("coursecode", getExamInfos().get(0).edition);
				}
				request.addParam("code", getVodGroups().get(selectedCourseIndex).url);
				request.addParam("student", getTestInfos().get(0).path);

				if (getExamInfos().get(0).count == 0) {
					request.addParam("service", getVodGroups().get(selectedCourseIndex).mediaSource);
					request.addEncryptedParam("newtoeic", "Y", true);
				} else {
					request.addEncryptedParam("service", getVodGroups().get(selectedCourseIndex).mediaSource, true);
				}

				boolean xmlSuccess = request.downloadVodXml("https://www.lecture-server.example/vodmobile/vod_lesson.asp", getExternalFilesDir(null).getPath() + "/");
				loaded = VodProgressParser.loadCheckpoints(xmlSuccess, selectedCourseIndex, selectedLectureIndex, getExternalFilesDir(null).getPath() + "/");
			} catch (Exception e) {
				lastErrorLog = getStackTraceString(e);
			}
			
			return loaded;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Success rebuilds the view through layoutRefreshHandler. Failure closes both loading
			// dialogs and shows the error dialog that closes the activity.
			if (result) {
				request.disconnect();
				dismissLoadingHandler.sendEmptyMessage(0);
				layoutRefreshHandler.sendEmptyMessage(0);
			} else {
				dismissLoadingHandler.sendEmptyMessage(0);
				CommonUtil.dismissHandler.sendEmptyMessage(0);
				Message msg = new Message();
				msg.obj = "데이터 다운로드 실패하였습니다.";
				errorDialogHandler.sendMessageDelayed(msg, 100);
			}
		}
	}

	// Asks the server to clear the selected lesson's progress. The lesson's own sourceUrl is the
	// code when present, otherwise the group's url, and seq is the lesson's index field.
	// ServerResponseChecker judges success from the text reply.
	public class ResetLessonProgressTask extends AsyncTask<Void, Void, Boolean> {
		NetworkRequest request;		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				boolean resetSuccess = false;

				if (getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).sourceUrl != null) {
					request.addParam("code", getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).sourceUrl);
				} else {
					request.addParam("code", getVodGroups().get(selectedCourseIndex).url);
				}

				request.addParam("seq", String.valueOf(getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).index));
				request.addParam("univ_code", getTestInfos().get(0).code);
				request.addParam("curricode", getExamInfos().get(0).publisher);
				request.addParam("coursecnt", getExamInfos().get(0).grade);
				request.addEncryptedParam("student", getTestInfos().get(0).path, true);
				String resetResponse = request.postText("https://www.lecture-server.example/vodmobile/app_vod_setpoint_clear.asp");
				resetSuccess = ServerResponseChecker.isSuccessResponse(resetResponse);
				return resetSuccess;
			} catch (Exception e) {
				lastErrorLog = getStackTraceString(e);
				return false;
			}
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// Either way a retry dialog follows, and its OK reloads the list. On success its text
			// numbers the lesson from 1, so selectedLessonIndex 2 reads as 3. On failure it shows
			// the checker's error message.
			if (result) {
				Message msg = new Message();
				msg.obj = (selectedLessonIndex + 1) + "회차 강의가 초기화되었습니다.";
				retryDialogHandler.sendMessageDelayed(msg, 100);
			} else {
				Message msg = new Message();
				msg.obj = ServerResponseChecker.errorMessage;
				retryDialogHandler.sendMessageDelayed(msg, 100);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			request = new NetworkRequest();
		}
	}

	// Streaming: fetches the JWT for the selected lesson's token, sending the user as footer.text
	// + "_" + status. A null or empty JWT ends the flow without a message; otherwise
	// moviePlayHandler opens the player.
	public class FetchLessonInfoTask extends AsyncTask<Void, Void, String> {
		NetworkRequest request;
		@Override
		protected String doInBackground(Void... params) {
			request.addParam("mckey", getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).token);
			request.addParam("userid", footer.text + "_" + getExamInfos().get(0).status);
			request.addEncryptedParam("encrypt", "1", true);
			String responseXml = request.postText("https://www.lecture-server.example/vodlesson/vodinfo.asp");
			return JwtXmlParser.extractJwt(responseXml);
		}

		protected void onPostExecute(String jwt) {
			super.onPostExecute(jwt);

			if (!TextUtils.isEmpty(jwt)) {
				Message msg = new Message();
				msg.obj = jwt;
				moviePlayHandler.sendMessageDelayed(msg, 100);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			request = new NetworkRequest(activity_Vod.this);
		}

	}

	// Sends the same request as FetchLessonInfoTask, but the JWT goes to playUrlHandler to queue a
	// download of the selected lesson.
	public class FetchVodInfoTask extends AsyncTask<Void, Void, String> {
		NetworkRequest request;
		@Override
		protected String doInBackground(Void... params) {
			request.addParam("mckey", getVodGroups().get(selectedCourseIndex).items.get(selectedLessonIndex).token);
			request.addParam("userid", footer.text + "_" + getExamInfos().get(0).status);
			request.addEncryptedParam("encrypt", "1", true);
			String responseXml = request.postText("https://www.lecture-server.example/vodlesson/vodinfo.asp");
			return JwtXmlParser.extractJwt(responseXml);
		}

		protected void onPostExecute(String jwt) {
			super.onPostExecute(jwt);

			if (!TextUtils.isEmpty(jwt)) {
				Message msg = new Message();
				msg.obj = jwt;
				playUrlHandler.sendMessageDelayed(msg, 100);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			request = new NetworkRequest(activity_Vod.this);
		}
	}

	// Batch variant: the token comes from the head of pendingItems, and the JWT goes to
	// urlBuildHandler. An empty JWT stops the batch at this item without a message.
	public class FetchVodUrlTask extends AsyncTask<Void, Void, String> {
		NetworkRequest request;
		@Override
		protected String doInBackground(Void... params) {
			request.addParam("mckey", pendingItems.get(0).get("mckey"));
			request.addParam("userid", footer.text + "_" + getExamInfos().get(0).status);
			request.addEncryptedParam("encrypt", "1", true);
			String responseXml = request.postText("https://www.lecture-server.example/vodlesson/vodinfo.asp");
			return JwtXmlParser.extractJwt(responseXml);
		}

		protected void onPostExecute(String jwt) {
			super.onPostExecute(jwt);

			if (!TextUtils.isEmpty(jwt)) {
				Message msg = new Message();
				msg.obj = jwt;
				urlBuildHandler.sendMessageDelayed(msg, 100);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			request = new NetworkRequest(activity_Vod.this);
		}
	}

}
